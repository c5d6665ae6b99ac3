/*
 * Shows a time picker seeded from the stored reminder time. On save, it writes the chosen hour and
 * minute to the default preferences, asks CommonMethods to set the alarm, and closes. Both the
 * toolbar arrow and saving leave through onBackPressed, so returning to the previous screen is
 * left to the activity's back handling.
 */
package com.zalvedor.losebellyfatinthirtydays.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;

/**
 * Reminder time setting, opened from the settings row "reminder_setting". The chosen time is
 * stored and the daily alarm set the way Main2Activity's first-run picker does it.
 */
public class ExerciseTimeFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise_time, container, false);
        // The same default store that the hour and minute are read from the next time this screen
        // opens.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        CommonMethods commonMethods = new CommonMethods(requireActivity());

        Toolbar toolbar = view.findViewById(R.id.reminder_toolbar);
        // Leaving by the arrow stores nothing, so changes made in the picker are dropped.
        toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());

        TimePicker timePicker = view.findViewById(R.id.reminder_time_picker);
        // The current reminder time is shown when one is stored.
        if (preferences.contains("notification_hour")) {
            // Only the hour key is checked; the minute falls back to 0 if that key alone is
            // missing.
            timePicker.setCurrentHour(preferences.getInt("notification_hour", 0));
            timePicker.setCurrentMinute(preferences.getInt("notification_minute", 0));
        }

        view.findViewById(R.id.reminder_save).setOnClickListener(v -> {
            int hour = timePicker.getCurrentHour();
            int minute = timePicker.getCurrentMinute();
            // user_selection is set true alongside the time. apply writes in the background, so
            // the values are visible in memory at once but may reach disk after the screen has
            // closed.
            preferences.edit()
                    .putBoolean("user_selection", true)
                    .putInt("notification_hour", hour)
                    .putInt("notification_minute", minute)
                    .apply();
            // The alarm is set after the preferences are updated, so the stored time and the
            // scheduled alarm agree.
            commonMethods.setAlarm(hour, minute, 0, true);
            requireActivity().onBackPressed();
        });
        return view;
    }
}
