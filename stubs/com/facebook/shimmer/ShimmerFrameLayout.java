// Stand-in for Facebook Shimmer's ShimmerFrameLayout: a FrameLayout that draws a light veil over its placeholder children until stopShimmer().
package com.facebook.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerFrameLayout extends FrameLayout {
    private static final int VEIL = 0x55FFFFFF;
    private boolean shimmering = true;

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopShimmer() {
        shimmering = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shimmering) canvas.drawColor(VEIL);
    }
}
