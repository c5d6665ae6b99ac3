// Stand-in for the smarteist slider's SliderView: a FrameLayout showing its adapter's current slide; startAutoCycle moves to the next slide every few seconds on the main looper while attached.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {
    private static final long CYCLE_MS = 2000;

    private SliderViewAdapter adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int current;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            show();
        }
    };
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                current = (current + 1) % adapter.getCount();
                show();
            }
            postDelayed(this, CYCLE_MS);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterObserver(observer);
        this.adapter = adapter;
        holder = null;
        current = 0;
        if (adapter != null) adapter.registerObserver(observer);
        show();
    }

    /** Slides are swapped in place, so there is no transition to animate. */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    /** No page indicator is drawn. */
    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    // View.postDelayed waits for attachment, and onDetachedFromWindow stops the cycle.
    public void startAutoCycle() {
        removeCallbacks(cycle);
        postDelayed(cycle, CYCLE_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    @SuppressWarnings("unchecked")
    private void show() {
        if (adapter == null || adapter.getCount() == 0) {
            removeAllViews();
            holder = null;
            return;
        }
        if (current >= adapter.getCount()) current = 0;
        if (holder == null) {
            holder = adapter.onCreateViewHolder(this);
            addView(holder.itemView);
        }
        adapter.onBindViewHolder(holder, current);
    }
}
