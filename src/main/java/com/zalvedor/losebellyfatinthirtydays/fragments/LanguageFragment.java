/*
 * Shows a vertical list of language names and flags taken from two resource arrays, and goes back
 * to the previous screen when the toolbar's navigation icon is tapped.
 */
package com.zalvedor.losebellyfatinthirtydays.fragments;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.adapters.LanguageAdapter;

public class LanguageFragment extends Fragment {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private LanguageAdapter languageAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_language, container, false);

        Toolbar toolbar = rootView.findViewById(R.id.language_toolbar);
        // Goes through the activity's back handling, so the navigation icon acts exactly like the
        // system back button.
        toolbar.setNavigationOnClickListener(view -> requireActivity().onBackPressed());

        recyclerView = rootView.findViewById(R.id.recycler_language);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        // Both arrays come from resources, so the list shows whatever languages those arrays
        // declare, in their order.
        String[] languages = getResources().getStringArray(R.array.languagenames);
        TypedArray flags = getResources().obtainTypedArray(R.array.languageflags);

        // Create an instance of LanguageAdapter and pass the languages and flags arrays
        languageAdapter = new LanguageAdapter(languages, flags,getActivity(),false);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(languageAdapter);

        return rootView;
    }
}
