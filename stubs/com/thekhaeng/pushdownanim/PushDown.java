// Stand-in for PushDownAnim's PushDown: the chainable settings of a press-to-shrink effect on some views.
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.view.View;

public interface PushDown {
    PushDown setScale(int mode, float scale);

    PushDown setDurationPush(long duration);

    PushDown setDurationRelease(long duration);

    PushDown setInterpolatorPush(TimeInterpolator interpolator);

    PushDown setInterpolatorRelease(TimeInterpolator interpolator);

    PushDown setOnClickListener(View.OnClickListener listener);
}
