// Stand-in for PushDownAnim: shrinks the given views while pressed and grows them back on release; clicks still go to their click listeners.
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Scales each view down on touch-down and back to 1 on up or cancel; the listener returns false so
 * clicks still reach the view.
 */
public class PushDownAnim implements PushDown {
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private static final int MODE_STATIC_DP = 1;

    private final View[] views;
    private int mode;
    private float scale;
    private long durationPush;
    private long durationRelease;
    private TimeInterpolator interpolatorPush;
    private TimeInterpolator interpolatorRelease;

    private PushDownAnim(View[] views) {
        this.views = views;
        for (View view : views) {
            view.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    animate(v, pressedScale(v), durationPush, interpolatorPush);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    animate(v, 1f, durationRelease, interpolatorRelease);
                }
                return false;
            });
        }
    }

    /**
     * Settings start at zero or null in this stub, so without setScale a press shrinks to scale 0
     * instantly; the library starts with a slight shrink and short nonzero durations.
     */
    public static PushDown setPushDownAnimTo(View... views) {
        return new PushDownAnim(views);
    }

    // Mode 1 shrinks the view by `scale` dp on each side; otherwise `scale` is the pressed scale factor.
    private float pressedScale(View v) {
        if (mode != MODE_STATIC_DP) return scale;
        if (v.getWidth() == 0) return 1f;
        float px = scale * v.getResources().getDisplayMetrics().density;
        return Math.max(0f, (v.getWidth() - 2 * px) / v.getWidth());
    }

    private static void animate(View v, float to, long duration, TimeInterpolator interpolator) {
        v.animate().scaleX(to).scaleY(to).setDuration(duration).setInterpolator(interpolator);
    }

    @Override
    public PushDown setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    @Override
    public PushDown setDurationPush(long duration) {
        durationPush = duration;
        return this;
    }

    @Override
    public PushDown setDurationRelease(long duration) {
        durationRelease = duration;
        return this;
    }

    @Override
    public PushDown setInterpolatorPush(TimeInterpolator interpolator) {
        interpolatorPush = interpolator;
        return this;
    }

    @Override
    public PushDown setInterpolatorRelease(TimeInterpolator interpolator) {
        interpolatorRelease = interpolator;
        return this;
    }

    @Override
    public PushDown setOnClickListener(View.OnClickListener listener) {
        for (View view : views) view.setOnClickListener(listener);
        return this;
    }
}
