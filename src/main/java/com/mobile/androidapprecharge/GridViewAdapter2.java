/*
 * Fills a list with GridItem2 transaction rows from a chosen layout. getView inflates or reuses a
 * row and hands it to bind, which subclasses extend to fill extra fields. The list can be replaced
 * with setGridData.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapter2 extends ArrayAdapter<GridItem2> {

    private final Context mContext;
    private final int layoutResourceId;
    /**
     * Replaceable through setGridData; getCount and getItem read this field rather than the list
     * passed to super.
     */
    private ArrayList<GridItem2> mGridData;

    public GridViewAdapter2(Context mContext, int layoutResourceId, ArrayList<GridItem2> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;
    }

    public void setGridData(ArrayList<GridItem2> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public GridItem2 getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(layoutResourceId, parent, false);
        }
        // bind runs for every row, new or recycled, so every text is overwritten.
        bind(row, mGridData.get(position));
        return row;
    }

    /**
     * Overridable hook; the layout must contain all seven IDs. Amount "100" appears as "₹ 100".
     */
    protected void bind(View row, GridItem2 item) {
        setText(row, R.id.tvOperator, item.getOpname());
        setText(row, R.id.tvNumber, item.getNumber());
        setText(row, R.id.tvAmount, "₹ " + item.getAmount());
        setText(row, R.id.tvStatus, item.getStatus());
        setText(row, R.id.tvDate, item.getRechargedate());
        setText(row, R.id.tvRechargeId, "ID: " + item.getRechargeid());
        setText(row, R.id.tvBalance, "Closing Bal: ₹ " + item.getBalance());
    }

    /**
     * Assumes the ID exists in the row and is a TextView; otherwise the cast or the call throws.
     */
    protected static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
