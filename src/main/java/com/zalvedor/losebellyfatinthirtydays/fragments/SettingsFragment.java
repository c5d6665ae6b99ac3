/*
 * Runs a settings screen: a sound switch and two number pickers for rest and countdown seconds are
 * loaded from a private timer preferences file, and each change is written back at once. onCreate
 * prepares the time format and stores default wake and sleep times, and onCreateView reads the
 * preferences, wires every row and registers the shared billing client as a lifecycle observer.
 * The rows open the language or reminder screens, a restart confirmation, sharing, feedback mail,
 * store rating, policy pages and subscription management. onStart and onResume run after
 * onCreateView and push the stored values back into the pickers, so those methods depend on the
 * pickers created there.
 */
package com.zalvedor.losebellyfatinthirtydays.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;
import com.zalvedor.losebellyfatinthirtydays.utils.AbsWomenApplication;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.travijuu.numberpicker.library.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Used twice: to test whether Gmail is installed and to aim the feedback intent at it.
     */
    private final String GMAIL_PACKAGE = "com.google.android.gm";
    private NumberPicker restTimeNumberPicker, countdownNumberPicker;
    private SharedPreferences mPreferences, launchDataPreferences;
    private SimpleDateFormat timeFormat;
    private CommonMethods commonMethods;
    private DatabaseOperations databaseOperations;
    /**
     * Overwritten from preferences in onCreateView and onResume before any picker shows them, so
     * these starting values are never displayed.
     */
    private int rest_time_shared_pref = 25, ready_togo_shared_pref = 15;
    private BillingClientLifecycle billingClientLifecycle;
    /**
     * Shared by both default-time branches in onCreate; each branch sets hour, minute and second
     * itself, so the sleep default does not depend on the wake branch having run.
     */
    private Calendar calendar = Calendar.getInstance();
    private String MAIL_TO = "feedback@mail.example";


    public SettingsFragment() {
    }

    /**
     * Returns the instance's billing client, which stays null until onCreateView has run for that
     * instance.
     */
    public static BillingClientLifecycle getBillingClientLifecycle2(SettingsFragment fragmentOne) {
        return fragmentOne.billingClientLifecycle;
    }

    private void launchDialogue() {
        // Full-screen, untitled dialog; requireNonNull throws if the dialog has no window.
        final Dialog confirm_dialog = new Dialog(requireActivity(), R.style.Theme_Dialog);
        confirm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(confirm_dialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        confirm_dialog.setContentView(R.layout.repeat_confirm_addialog_layout);
        Objects.requireNonNull(confirm_dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) confirm_dialog.findViewById(R.id.btnYes)).setOnClickListener(view -> {
            try {
                // Dismissed before the writes, so the dialog closes even if a write throws.
                confirm_dialog.dismiss();
                // Makes both database calls with 0 for each key from "Day 1" to "Day 31", 31 keys
                // in all; an exception ends the loop and is only printed, leaving earlier days
                // written and later ones not.
                for (int i = 1; i <= 31; i++) {
                    String day = "Day " + i;
                    databaseOperations.insertExcDayData(day, 0);
                    databaseOperations.insertExcCounter(day, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        ((TextView) confirm_dialog.findViewById(R.id.btnNo)).setOnClickListener(view -> confirm_dialog.dismiss());
        confirm_dialog.show();
    }

    private void launchExerciseTimeFrag() {
        ExerciseTimeFragment exerciseTimeFragment = new ExerciseTimeFragment();
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        // add, not replace, keeps this fragment's view under the new one, and the back-stack entry
        // lets Back remove the new screen again.
        fragmentTransaction.add(R.id.lang_frag, exerciseTimeFragment, null);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void launchLanguageFrag() {
        LanguageFragment languageFragment = new LanguageFragment();
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        // Same add-plus-back-stack pattern as the reminder screen, in the same container.
        fragmentTransaction.add(R.id.lang_frag, languageFragment, null);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    private void shareApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, requireActivity().getResources().getString(R.string.app_name));
        // The store link is built from the running package name, so it follows the installed
        // application id.
        String appLink = "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName();
        // Joins five string resources and the link, with blank lines between the sections, into
        // the plain text that is shared.
        String shareText = getResources().getString(R.string.amazingapp) + " " + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.awesome) + "\n\n" + getResources().getString(R.string.keepsfit) + "\n\n" + getResources().getString(R.string.download) + " \n" + appLink;
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.putExtra(Intent.EXTRA_STREAM, shareText);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share image by..."));
    }

    private void updateSleepTimeEdit(Date time) {
        // Depends on timeFormat from onCreate, so a date at 10:00 is saved as "10:00 AM".
        String mSleepTime = timeFormat.format(time);
        commonMethods.saveString("getSleepTime", mSleepTime, requireActivity().getApplicationContext());
    }

    private void updateWakeTimeEdit(Date time) {
        String mWakeUpTime = timeFormat.format(time);
        commonMethods.saveString("getWakeUpTime", mWakeUpTime, requireActivity().getApplicationContext());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
        // mPreferences is set in onCreateView, which is also where this listener is attached, so
        // it is never null here.
        SharedPreferences.Editor editor = mPreferences.edit();
        switch (compoundButton.getId()) {
            case R.id.sound_switch:
                // Stores 1 for on and 0 for off, the same encoding onCreateView reads with a
                // default of 1.
                if (!status) {
                    editor.putInt("sound", 0);
                    Toast.makeText(getActivity(), getResources().getString(R.string.off), Toast.LENGTH_SHORT).show();
                } else {
                    editor.putInt("sound", 1);
                    Toast.makeText(getActivity(), getResources().getString(R.string.on), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Applied for every id; ids other than the sound switch commit an empty edit.
        editor.apply();
    }

    /**
     * Stores 10:00 AM and 06:00 PM as the wake and sleep times where none is stored yet, so times
     * the user has set are kept.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An English locale keeps the "AM"/"PM" marker in English whatever the device language,
        // and "hh" gives a 12-hour clock, so 18:00 becomes "06:00 PM".
        timeFormat = new SimpleDateFormat("hh:mm a", new Locale("en"));
        commonMethods = new CommonMethods(getActivity());
        // The presence checks read the default preferences file, not the timer file used for sound
        // and pickers.
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(requireActivity().getApplicationContext());
        if (!stored.contains("getWakeUpTime")) {
            // Milliseconds are left as they are, which does not matter because the format shows
            // only hours and minutes.
            calendar.set(Calendar.HOUR_OF_DAY, 10);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Date wakeTimeDate = calendar.getTime();
            updateWakeTimeEdit(wakeTimeDate);
        }
        if (!stored.contains("getSleepTime")) {
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Date sleepTimeDate = calendar.getTime();
            updateSleepTimeEdit(sleepTimeDate);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        launchDataPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getApplicationContext());
        int version_code = 0;
        Context context = getActivity();
        commonMethods = new CommonMethods(context);
        // Called before the layout is inflated below.
        commonMethods.updateLocale();
        // Sound, rest and countdown values all live in this private named file, not in the default
        // preferences.
        mPreferences = requireActivity().getSharedPreferences(getResources().getString(R.string.timer_fref_file_name), Context.MODE_PRIVATE);
        // Defaults to 1 so the switch starts on when nothing has been stored.
        int soundTimer = mPreferences.getInt("sound", 1);
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        AbsWomenApplication application = ((AbsWomenApplication) getContext().getApplicationContext());
        billingClientLifecycle = application.getBillingClientLifecycle();
        // Ties the shared billing client to this fragment's lifecycle events; the unsubscribe row
        // later reads its purchases.
        getLifecycle().addObserver(billingClientLifecycle);
        databaseOperations = new DatabaseOperations(getActivity());
        SwitchCompat soundSwitch = v.findViewById(R.id.sound_switch);
        if (soundTimer == 1) {
            soundSwitch.setChecked(true);
        } else {
            soundSwitch.setChecked(false);
        }
        // Attached after the initial state is set, so only the user's changes reach
        // onCheckedChanged.
        soundSwitch.setOnCheckedChangeListener(this);

        // Falls back to 25 s rest and 10 s countdown when nothing has been stored yet, as the
        // workout player does.
        rest_time_shared_pref = mPreferences.getInt("resttime", 25);
        ready_togo_shared_pref = mPreferences.getInt("readytimer", 10);
        restTimeNumberPicker = v.findViewById(R.id.restTimeNumberPicker);
        restTimeNumberPicker.setValue(rest_time_shared_pref);

        try {
            // If the package lookup fails, version_code stays 0 and the 5–60 range below is
            // skipped.
            version_code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (version_code >= 10) {
            restTimeNumberPicker.setMin(5);
            restTimeNumberPicker.setMax(60);
            // A stored value above 60 is only shown as 60; the stored value stays unchanged until
            // the picker reports a change.
            if (this.rest_time_shared_pref > 60) {
                restTimeNumberPicker.setValue(60);
            }
            // A stored value below 5 is rewritten as 5; e.g. a stored 3 is first pushed to the
            // picker by onStart, then onResume rereads 5 and shows it.
            if (this.rest_time_shared_pref < 5) {
                Log.e("TAG", "rest_time_shared_pref is < 5");
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putInt("resttime", 5);
                editor.apply();
            }
        }

        // Every change is saved at once under "resttime", the key onResume rereads.
        restTimeNumberPicker.setValueChangedListener((newValue, direction) -> {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putInt("resttime", newValue);
            editor.apply();
        });

        countdownNumberPicker = v.findViewById(R.id.countdownNumberPicker);
        // The countdown always gets a 5–35 range, unlike the rest picker, whose range depends on
        // the version code.
        countdownNumberPicker.setMax(35);
        countdownNumberPicker.setMin(5);
        countdownNumberPicker.setBackgroundColor(getResources().getColor(R.color.background));
        countdownNumberPicker.setValue(ready_togo_shared_pref);
        countdownNumberPicker.setValueChangedListener((newValue, direction) -> {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putInt("readytimer", newValue);
            editor.apply();
        });

        v.findViewById(R.id.rllanguage).setOnClickListener(view -> launchLanguageFrag());
        v.findViewById(R.id.rlFeedback).setOnClickListener(view -> {
            try {
                // Throws NameNotFoundException when Gmail is not installed, which sends control to
                // the chooser branch below.
                getActivity().getPackageManager().getApplicationInfo(GMAIL_PACKAGE, PackageManager.GET_META_DATA);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/email");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                        MAIL_TO
                });
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on " + getActivity().getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
                // Pinning the package sends the mail straight to Gmail with no app chooser.
                intent.setPackage(GMAIL_PACKAGE);
                getActivity().startActivity(intent);
                // Ends the handler so the chooser in the catch branch runs only when the Gmail
                // lookup failed.
                return;
            } catch (PackageManager.NameNotFoundException e) {
                Intent intent2 = new Intent(Intent.ACTION_SEND);
                intent2.setType("text/email");
                intent2.putExtra(Intent.EXTRA_EMAIL, new String[]{MAIL_TO});
                intent2.putExtra(Intent.EXTRA_SUBJECT, "Feedback on Office Workout");
                intent2.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
                // Without a package set, the chooser lets the user choose any app that handles the
                // intent.
                getActivity().startActivity(Intent.createChooser(intent2, "Send Feedback:"));
            }
        });

        v.findViewById(R.id.rlRateUs).setOnClickListener(view -> {
            try {
                // The market scheme opens the store app; if nothing handles it, the catch opens
                // the web store page instead.
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zalvedor.losebellyfatinthirtydays")));
            } catch (ActivityNotFoundException e) {
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zalvedor.losebellyfatinthirtydays")));
            }
        });
        v.findViewById(R.id.rlShareApp).setOnClickListener(view -> shareApp());
        v.findViewById(R.id.reminder_setting).setOnClickListener(view -> launchExerciseTimeFrag());
        v.findViewById(R.id.restartProgress_setting).setOnClickListener(view -> launchDialogue());
        v.findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policies.example/p/privacy-policy.html")));
            }
        });

        v.findViewById(R.id.terms_n_condn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policies.example/p/terms-and-conditions.html")));
            }
        });

        v.findViewById(R.id.unsubscribe).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Offers subscription management only when "dialog_flag_custom" is true in the
                // default preferences; otherwise it shows a toast.
                if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("dialog_flag_custom", false)) {
                    // A null purchase list leads to the "Not purchased" toast instead of opening
                    // the store.
                    if (getBillingClientLifecycle2(SettingsFragment.this).purchases != null) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        String packageName = getContext().getApplicationContext().getPackageName();
                        String str = "https://play.google.com/store/account/subscriptions";
                        // With a known product id the link adds package and sku parameters;
                        // without one it opens the general subscriptions page.
                        if (BillingClientLifecycle.productID != null) {
                            str = "http://play.google.com/store/account/subscriptions?package=" + packageName + "&sku=" + BillingClientLifecycle.productID;
                        }
                        intent.setData(Uri.parse(str));
                        getContext().startActivity(intent);
                        return;
                    }
                    Toast.makeText(getContext().getApplicationContext(), "Not purchased", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(requireContext(), "you have not subscribed", Toast.LENGTH_SHORT).show();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads both values on every resume, so changes saved elsewhere, such as the rest-time
        // correction to 5, reach the pickers.
        this.rest_time_shared_pref = this.mPreferences.getInt("resttime", 25);
        this.ready_togo_shared_pref = this.mPreferences.getInt("readytimer", 10);
        this.restTimeNumberPicker.setValue(this.rest_time_shared_pref);
        this.countdownNumberPicker.setValue(this.ready_togo_shared_pref);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pushes the cached fields into the pickers; the pickers exist here because onCreateView
        // runs before onStart.
        this.restTimeNumberPicker.setValue(this.rest_time_shared_pref);
        this.countdownNumberPicker.setValue(this.ready_togo_shared_pref);
    }
}
