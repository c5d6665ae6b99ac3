/*
 * Scales each ViewPager page according to its offset from the centre, leaving its position and
 * opacity unchanged.
 */
package com.zalvedor.losebellyfatinthirtydays.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;
    private static final float MAX_SCALE = 1.f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        // Clamping keeps farther pages at MIN_SCALE. For example, an offset of 0.5 gives 0.8 + 0.2
        // × 0.5 = 0.9.
        if (position < -1f)
            position = -1f;
        if (position > 1f)
            position = 1f;
        // Full scale at the center, shrinking towards MIN_SCALE at the edges
        float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (position < 0 ? 1 + position : 1 - position);
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
    }
}
