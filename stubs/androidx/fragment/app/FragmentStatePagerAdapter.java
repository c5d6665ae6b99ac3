// Stand-in for androidx.fragment's FragmentStatePagerAdapter: each page is a Fragment from getItem, shown in the pager and destroyed when the pager drops it.
package androidx.fragment.app;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    public static final int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = 1;

    private final FragmentManager manager;
    private final int behavior;
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private Fragment primary;

    public FragmentStatePagerAdapter(FragmentManager fm, int behavior) {
        manager = fm;
        this.behavior = behavior;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        fragment = getItem(position);
        fragments.put(position, fragment);
        // The page's view goes straight into the pager, whose view may not be attached to the activity yet.
        fragment.pageContainer = container;
        if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            fragment.maxState = Fragment.STARTED;
        }
        // The fragment is added at once, not through a transaction committed in finishUpdate as in
        // androidx.
        manager.addFragment(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        fragments.remove(position);
        if (fragment == primary) {
            primary = null;
        }
        // No Fragment.SavedState is kept for the page, so a page built again starts fresh, unlike
        // androidx, which restores it.
        manager.removeFragment(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == primary) {
            return;
        }
        if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            if (primary != null) {
                primary.maxState = Fragment.STARTED;
                manager.addFragment(primary);
            }
            fragment.maxState = Fragment.RESUMED;
            manager.addFragment(fragment);
        }
        primary = fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
