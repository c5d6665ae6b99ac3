/*
 * Inflates one tip page and fills its title and text from two parallel string arrays, using the
 * same index into both.
 */
package com.zalvedor.losebellyfatinthirtydays.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zalvedor.losebellyfatinthirtydays.R;

/**
 * One page of the tips pager: shows tip number "pos" (0 to 9, set by PagerAdapterAdvancedTips).
 */
public class TipsAdvancedFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tips_advanced, container, false);
        // Arguments must be set. Without a bundle this call throws, and a pos outside either
        // array's range throws when indexing.
        int pos = getArguments().getInt("pos");
        // The title is numbered from 1 for display: pos 0 shows as "1. " followed by the first
        // title.
        String title = getResources().getStringArray(R.array.home_tip_titles)[pos];
        ((TextView) view.findViewById(R.id.tip_title)).setText((pos + 1) + ". " + title);
        ((TextView) view.findViewById(R.id.tip_text)).setText(getResources().getStringArray(R.array.home_tip_texts)[pos]);
        return view;
    }
}
