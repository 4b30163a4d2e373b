/*
 * Fills a GridView with GridItem tiles that show a title and a remotely loaded image. The list can
 * be swapped with setGridData, and the count, lookup and view methods all read the current list.
 * It also provides the Picasso loader that DataAdapterUpi reuses.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridViewAdapter extends ArrayAdapter<GridItem> {

    private final Context mContext;
    private final int layoutResourceId;
    /**
     * Not final, so setGridData can replace it; the list given to super stays the first one, which
     * is why the count and lookup below are overridden.
     */
    private ArrayList<GridItem> mGridData;

    public GridViewAdapter(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;
    }

    /**
     * Replaces the list and redraws; the owner's later changes to the new list show only after
     * another notify.
     */
    public void setGridData(ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public GridItem getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Rows are reused; title and image are set again on every call, so no earlier item's
            // data remains.
            row = LayoutInflater.from(mContext).inflate(layoutResourceId, parent, false);
        }
        GridItem item = mGridData.get(position);
        ((TextView) row.findViewById(R.id.grid_item_title)).setText(item.getTitle());
        loadImage(row.findViewById(R.id.grid_item_image), item.getImage());
        return row;
    }

    /**
     * Loads asynchronously: an animated placeholder is shown first and nopreview on failure.
     * Reusing the view for another URL replaces the earlier request.
     */
    static void loadImage(ImageView imageView, String url) {
        Picasso.get()
                .load(url)
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .into(imageView);
    }
}
