/*
 * Feeds a pager with ten tip pages, building a new TipsAdvancedFragment for each position and
 * handing it the index under the key "pos" in its arguments, so a fragment recreated from saved
 * state still knows its page.
 */
package com.zalvedor.losebellyfatinthirtydays.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvedor.losebellyfatinthirtydays.fragments.TipsAdvancedFragment;

public class PagerAdapterAdvancedTips extends FragmentStatePagerAdapter {

    public PagerAdapterAdvancedTips(FragmentManager fm) {
        // Only the page on screen is moved to RESUMED, and the neighbouring pages the pager keeps
        // stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }


    @Override
    public int getCount() {
        // Fixed page count, so getItem only ever receives positions 0 to 9.
        return 10;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        TipsAdvancedFragment fragment = new TipsAdvancedFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        fragment.setArguments(args);
        return fragment;
    }
}
