// Stand-in for the auto image slider: shows one adapter page at a time and can cycle through the pages.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;

public class SliderView extends FrameLayout {

    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private SliderViewAdapter<SliderViewAdapter.ViewHolder> adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int current, step = 1, direction;
    private long scrollTimeMs = 2000;
    private boolean autoCycle, started;
    private final Runnable cycle = this::nextPage;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        removeAllViews();
        holder = null;
        adapter = (SliderViewAdapter<SliderViewAdapter.ViewHolder>) sliderAdapter;
        adapter.sliderView = this;
        showPage(0);
    }

    void showPage(int position) {
        int count = adapter == null ? 0 : adapter.getCount();
        current = Math.max(0, Math.min(position, count - 1));
        if (count == 0) {
            removeAllViews();
            holder = null;
            return;
        }
        if (holder == null) {
            holder = adapter.onCreateViewHolder(this);
            addView(holder.itemView);
        }
        adapter.onBindViewHolder(holder, current);
    }

    private void nextPage() {
        int count = adapter == null ? 0 : adapter.getCount();
        boolean bounce = direction == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH;
        if (count > 1) {
            if (bounce && (current + step < 0 || current + step >= count)) {
                step = -step;
            }
            showPage(bounce ? current + step : (current + 1) % count);
        }
        scheduleCycle();
    }

    private void scheduleCycle() {
        removeCallbacks(cycle);
        if (autoCycle && started) {
            postDelayed(cycle, scrollTimeMs);
        }
    }

    // This stand-in draws no page indicator and swaps pages without animation, so these settings have nothing to act on.
    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setIndicatorSelectedColor(int color) {
    }

    public void setIndicatorUnselectedColor(int color) {
    }

    public void setOnIndicatorClickListener(DrawController.ClickListener listener) {
    }

    public void setAutoCycleDirection(int autoCycleDirection) {
        direction = autoCycleDirection;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeMs = seconds * 1000L;
        scheduleCycle();
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        scheduleCycle();
    }

    public void startAutoCycle() {
        started = true;
        scheduleCycle();
    }

    public int getCurrentPagePosition() {
        return current;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
