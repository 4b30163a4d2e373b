/*
 * Feeds an auto image slider from a list of SliderItem, reporting the list size as the page count.
 * Each page is inflated from one image layout, and its image URL is loaded through
 * GridViewAdapter.loadImage. Items swaps in a new list and notifies the slider so the pages are
 * rebuilt.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {

    private final Context context;
    /**
     * Starts as an empty list, so getCount returns 0 until Items is called.
     */
    private List<SliderItem> mSliderItems = new ArrayList<>();

    public SliderAdapter(Context context) {
        this.context = context;
    }

    public void Items(List<SliderItem> sliderItems) {
        // Keeps a reference to the caller's list, not a copy.
        mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        return new SliderAdapterVH(LayoutInflater.from(context).inflate(R.layout.image_slider_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // Reads the URL of the item at this page position; the holder's image view is reused
        // across pages.
        GridViewAdapter.loadImage(viewHolder.imageViewBackground, mSliderItems.get(position).getImageUrl());
    }

    /**
     * Caches the page's ImageView so that binding does not look it up again.
     */
    public static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        final ImageView imageViewBackground;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
        }
    }
}
