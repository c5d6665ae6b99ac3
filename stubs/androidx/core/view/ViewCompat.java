// Stand-in for androidx.core's ViewCompat: the nested-scrolling constants the app passes to RecyclerView.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static final int SCROLL_AXIS_VERTICAL = View.SCROLL_AXIS_VERTICAL;
    public static final int TYPE_NON_TOUCH = 1;
}
