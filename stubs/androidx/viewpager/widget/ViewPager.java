// Stand-in for androidx.viewpager's ViewPager: a FrameLayout that keeps the current page and its neighbours from the adapter, shows only the current one and runs the PageTransformer on each page.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface PageTransformer {
        void transformPage(@NonNull View page, float position);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final class Page {
        final Object object;
        final int position;

        Page(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private PagerAdapter adapter;
    private int currentItem;
    private boolean populated;
    private PageTransformer transformer;
    private final List<Page> pages = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final Runnable firstPopulate = () -> {
        populate();
        for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageScrolled(currentItem, 0f, 0);
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pages are created once the pager is attached, on the main looper, as the real pager does on its first layout. */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        populated = false;
        pages.clear();
        removeCallbacks(firstPopulate);
        if (adapter != null) post(firstPopulate);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Unlike the real pager, which scrolls over several frames and reports fractional offsets, the
     * change here is immediate: with smoothScroll the listeners get settling, selected, one
     * scrolled call at offset 0 and then idle, all before this method returns.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem) return;
        currentItem = item;
        if (populated) populate();
        List<OnPageChangeListener> ls = new ArrayList<>(listeners);
        if (smoothScroll) for (OnPageChangeListener l : ls) l.onPageScrollStateChanged(SCROLL_STATE_SETTLING);
        for (OnPageChangeListener l : ls) l.onPageSelected(item);
        for (OnPageChangeListener l : ls) l.onPageScrolled(item, 0f, 0);
        if (smoothScroll) for (OnPageChangeListener l : ls) l.onPageScrollStateChanged(SCROLL_STATE_IDLE);
    }

    /** Only one page is on screen at a time, so there is no gap between pages to draw. */
    public void setPageMargin(int marginPixels) {
    }

    /**
     * reverseDrawingOrder is ignored here, whereas the real pager uses it to choose the order in
     * which children are drawn.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
        showPages();
    }

    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        listeners.add(listener);
    }

    // Keeps current-1..current+1 instantiated, like the real default off-screen limit of 1.
    private void populate() {
        if (adapter == null) return;
        populated = true;
        int count = adapter.getCount();
        adapter.startUpdate(this);
        for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
            Page p = it.next();
            if (Math.abs(p.position - currentItem) > 1) {
                it.remove();
                adapter.destroyItem(this, p.position, p.object);
            }
        }
        for (int pos = Math.max(0, currentItem - 1); pos <= Math.min(count - 1, currentItem + 1); pos++) {
            if (pageAt(pos) == null) pages.add(new Page(adapter.instantiateItem(this, pos), pos));
        }
        Page current = pageAt(currentItem);
        if (current != null) adapter.setPrimaryItem(this, currentItem, current.object);
        adapter.finishUpdate(this);
        showPages();
    }

    private Page pageAt(int position) {
        for (Page p : pages) if (p.position == position) return p;
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showPages();
    }

    // The current page is visible at position 0; its neighbours are hidden at -1/+1.
    private void showPages() {
        if (adapter == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (Page p : pages) {
                if (adapter.isViewFromObject(child, p.object)) {
                    child.setVisibility(p.position == currentItem ? VISIBLE : INVISIBLE);
                    // The position passed is only ever a whole offset of -1, 0 or 1, never the
                    // fractional values the real pager gives while a scroll is under way.
                    if (transformer != null) transformer.transformPage(child, p.position - currentItem);
                    break;
                }
            }
        }
    }
}
