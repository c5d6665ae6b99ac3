/*
 * Reschedules the reminder alarm after the device boots, quick-boots or changes locale. It first
 * makes sure a reminder hour and minute exist in the default shared preferences. It then passes
 * them to CommonMethods.setAlarm, so a reminder set before the event keeps its time.
 */
package com.zalvedor.losebellyfatinthirtydays.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;

import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

public class DailyBrodcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action, or a null one, is ignored; Objects.equals avoids a null pointer when
        // the intent carries no action.
        if (Objects.equals(intent.getAction(), "android.intent.action.BOOT_COMPLETED") || Objects.equals(intent.getAction(), "android.intent.action.QUICKBOOT_POWERON")
                || Objects.equals(intent.getAction(), "android.intent.action.LOCALE_CHANGED")) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // A saved reminder hour and minute are kept; only without one is the current time
            // stored, so the alarm is set from now.
            editor.putInt("notification_hour", sharedPreferences.getInt("notification_hour", calendar.get(Calendar.HOUR_OF_DAY)));
            editor.putInt("notification_minute", sharedPreferences.getInt("notification_minute", calendar.get(Calendar.MINUTE)));
            editor.apply();
            // These reads see the values just put, because apply() updates the in-memory
            // preferences at once and writes to disk later. Example: a saved 7:30 stays 7:30,
            // while with nothing saved, a boot at 21:05 schedules 21:05.
            new CommonMethods(context).setAlarm(sharedPreferences.getInt("notification_hour", calendar.get(Calendar.HOUR_OF_DAY)), sharedPreferences.getInt("notification_minute", calendar.get(Calendar.MINUTE)), 0, false);
        }
    }
}
