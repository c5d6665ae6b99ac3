/*
 * Holds app-wide mutable static keys and flags that any class can read or reassign. The values
 * live as long as the process, so every flag returns to its initial value after a restart.
 * INTER_AD_SHOWN starts true and the other flags start false.
 */
package com.zalvedor.losebellyfatinthirtydays.utils;

public class AppUtils {
    public static String APP_PACKAGE_NAME = "app_package_name";
    public static String APP_BANNER_URL = "app_banner_url";
    public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
    public static boolean adDismissed = false;
    public static boolean videoOfTheDay = false;
    public static boolean inappvideoOfTheDay = false;
    public static String WORKOUT_BROADCAST_FILTER = "com.android.absworkout";
    /**
     * The only final field here, so callers compile its value in directly.
     */
    public static final String SETALARM = "SetAlarm";
    public static String KEY_PROGRESS = "Progress";
    public static boolean ifTipWatched = false;
    public static boolean ifTipUnlocked = false;
    public static boolean INTER_AD_SHOWN = true;
}
