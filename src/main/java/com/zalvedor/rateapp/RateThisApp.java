package com.zalvedor.rateapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.zalvedor.losebellyfatinthirtydays.R;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Shows a "Rate this app" dialog until the user opts out.
 */
public class RateThisApp {
    /**
     * Callback of RateThisApp.
     */
    public interface Callback {
        /**
         * Called when user selected "Yes".
         */
        public abstract void onYesClicked();

        /**
         * Called when user selected "No".
         */
        public abstract void onNoClicked();

        /**
         * Called when user selected "Cancel".
         */
        public abstract void onCancelClicked();
    }


    /**
     * Configuration for RateDialog Dialog.
     *
     */
    public static class Config {
        /**
         * Uses BACK key or touching outside of the dialog.
         */
        public static final int CANCEL_MODE_BACK_KEY_OR_TOUCH_OUTSIDE = 0;
        /**
         * Uses only BACK key.
         */
        public static final int CANCEL_MODE_BACK_KEY = 1;
        /**
         * Does not allow to cancel.
         */
        public static final int CANCEL_MODE_NONE = 2;


        private String mUrl = null;
        private int mTitleId = 0;
        private int mMessageId = 0;
        private int mYesButtonId = 0;
        private int mNoButtonId = 0;
        private int mCancelButton = 0;
        private int mCancelMode = CANCEL_MODE_BACK_KEY_OR_TOUCH_OUTSIDE;

        private int mCriteriaInstallDays;
        private int mCriteriaLaunchTimes;

        /**
         * Constructs this configuration for rta with default criteria.
         * <ul>
         * <li>
         * The number of days elapsed since it was installed. : 7 days
         * </li>
         * <li>
         * The number of times the app is launched. : 10 times
         * </li>
         * </ul>
         */
        public Config() {
            this(7, 10);
        }

        /**
         * Constructs this configuration for rta.
         *
         * @param criteriaInstallDays
         *            The number of days elapsed since it was installed.
         * @param criteriaLaunchTimes
         *            The number of times the app is launched.
         */
        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            mCriteriaInstallDays = criteriaInstallDays;
            mCriteriaLaunchTimes = criteriaLaunchTimes;
        }

        /**
         * @param id
         *            String resource id of the button on RateDialog Dialog, 'YES'.
         */
        public void setYesButtonText(@StringRes int id) {
            mYesButtonId = id;
        }

        /**
         * @param id
         *            String resource id of the button on RateDialog Dialog, 'NO'.
         */
        public void setNoButtonText(@StringRes int id) {
            mNoButtonId = id;
        }

        /**
         * @param id
         *            String resource id of the button on RateDialog Dialog,
         *            'Cancel'.
         */
        public void setCancelButtonText(@StringRes int id) {
            mCancelButton = id;
        }

        /**
         * @param mode Cancel mode.
         * @see #CANCEL_MODE_NONE
         * @see #CANCEL_MODE_BACK_KEY
         * @see #CANCEL_MODE_BACK_KEY_OR_TOUCH_OUTSIDE
         */
        public void setCancelMode(int mode) {
            mCancelMode = mode;
        }

        /**
         * @param id
         *            String resource id of the message in RateDialog Dialog.
         */
        public void setMessage(@StringRes int id) {
            mMessageId = id;
        }

        /**
         * @param id
         *            String resource id of the title on RateDialog Dialog.
         */
        public void setTitle(@StringRes int id) {
            mTitleId = id;
        }

        /**
         * @param url
         *            the url to rate it
         */
        public void setUrl(String url) {
            mUrl = url;
        }
    }





    private View dialogView;
    public final String PREF_NAME = "RateThisApp";

    private final String KEY_INSTALL_DATE = "rta_install_date";
    private final String KEY_LAUNCH_TIMES = "rta_launch_times";
    public final String KEY_OPT_OUT = "rta_opt_out";
    private final String KEY_ASK_LATER_DATE = "rta_ask_later_date";
    private String MAIL_TO = "feedback@mail.example";

    private Date mInstallDate = new Date();
    private int mLaunchTimes = 0;
    private boolean mOptOut = false;
    private Date mAskLaterDate = new Date();

    private final static String TAG = "RateThisApp";

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    public RateThisApp(Context con) {
        preferences = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mOptOut = preferences.getBoolean(KEY_OPT_OUT, false);
        context=con;
    }

    private void activateBtn(TextView but) {
        but.setBackgroundResource(R.drawable.shape_rectangle);
        but.setTextColor(Color.WHITE);
    }


    private void deActivateBtn(TextView but) {
        but.setBackgroundResource(R.drawable.shape_rectangle_filters);
        but.setTextColor(Color.BLACK);
    }

    /**
     * Show the dialog, unless one is already showing.
     *
     * @param context
     *            Context
     * @param pkgName
     *            package name of the app to rate on Google Play
     */
    public void showRateDialog(final Context context, final String pkgName) {
        if (dialogRef != null && dialogRef.get() != null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView = LayoutInflater.from(context).inflate(R.layout.rate_app_dailog,  null));

        View suggestion = dialogView.findViewById(R.id.suggestion);
        suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // throws if Gmail is not installed
                    context.getPackageManager().getApplicationInfo(GMAIL_PACKAGE,
                            PackageManager.GET_META_DATA);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/email");
                    intent.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{MAIL_TO}); // feedback e-mail address
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on LoseBellyFat workout");
                    intent.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
                    intent.setPackage(GMAIL_PACKAGE);
                    context.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/email");
                    intent.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{MAIL_TO}); // feedback e-mail address
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                    intent.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
                    context.startActivity(Intent.createChooser(intent, "Send Feedback:"));
                }
                setOptOut(context, true);

            }
        });
        builder.setView(dialogView);

        View rateus = dialogView.findViewById(R.id.rateus);
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "market://details?id=" + pkgName;
                if (!TextUtils.isEmpty(config.mUrl)) {
                    url = config.mUrl;
                }
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // if there's no Google Play on device
                    // open web browser with google play url
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName)));
                }
                setOptOut(context, true);

            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogRef.clear();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && config.mCancelMode != Config.CANCEL_MODE_NONE) {

                    dialog.cancel();
                    dialogRef.clear();

                    return true;
                }
                return false;
            }
        });


        builder.setCancelable(config.mCancelMode != Config.CANCEL_MODE_NONE);
        dialogRef = new WeakReference<>(builder.show());
        dialogRef.get().setCanceledOnTouchOutside(config.mCancelMode == Config.CANCEL_MODE_BACK_KEY_OR_TOUCH_OUTSIDE);
        dialogRef.get().getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context,R.color.rate_us_color));
        dialogRef.get().getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context,R.color.rate_us_color));


    }

    /**
     * @return The number of times the rateus's been clicked.
     */
    public int getRateUsCount() {
        return preferences.getInt("rate_us_counts", 0);
    }
    public void setRateUsCount(int counts) {
        editor = preferences.edit();
        editor.putInt("rate_us_counts", counts);
        editor.apply();
    }
    public boolean isOptedOut() {

        mOptOut = preferences.getBoolean(KEY_OPT_OUT, false);


        return mOptOut;
    }

    public boolean shouldShowRateDialog(Context con){
        boolean shouldShow=true;

        preferences = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        boolean optOut = preferences.getBoolean(KEY_OPT_OUT, false);
        if(optOut){
            shouldShow=false;
            Log.i(TAG,""+optOut);

        }
        else {
            Log.i(TAG,""+optOut);
        }
        return shouldShow;
    }
    private void setOptOut(Context context, boolean optOut) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_OPT_OUT, optOut);
        editor.apply();
    }


    private WeakReference<AlertDialog> dialogRef = null;
    private Context context;

    private Config config = new Config();
    private Callback callback = null;
    public final String GMAIL_PACKAGE = "com.google.android.gm";


}
