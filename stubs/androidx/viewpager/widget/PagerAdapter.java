// Stand-in for androidx.viewpager's PagerAdapter: the page-supplying contract that ViewPager drives (startUpdate, instantiateItem/destroyItem, setPrimaryItem, finishUpdate).
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class PagerAdapter {

    public abstract int getCount();

    public void startUpdate(@NonNull ViewGroup container) {
    }

    /**
     * Abstract here; in androidx it has a default that throws UnsupportedOperationException unless
     * overridden.
     */
    @NonNull
    public abstract Object instantiateItem(@NonNull ViewGroup container, int position);

    public abstract void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object);

    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    public void finishUpdate(@NonNull ViewGroup container) {
    }

    public abstract boolean isViewFromObject(@NonNull View view, @NonNull Object object);
}
