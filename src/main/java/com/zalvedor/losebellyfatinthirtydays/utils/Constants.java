/*
 * Shared static settings, mostly ad unit ID strings grouped by where they are used, plus two
 * numeric values and one flag. The final strings are compile-time constants that callers inline,
 * so changing one requires recompiling its users. The non-final fields, including REST_TIME,
 * TOTAL_DAYS, inter_adOverlap and the later ad unit strings, can be reassigned at runtime by any
 * class, and that change is seen process-wide until restart.
 */
package com.zalvedor.losebellyfatinthirtydays.utils;

public class Constants {
    /**
     * Both numbers start at 30 and are mutable, so the current value depends on any earlier
     * reassignment.
     */
    public static int REST_TIME = 30;
    public static int TOTAL_DAYS = 30;
    public static boolean inter_adOverlap = false;
    public static final String INTERSTITIAL_AT_LAUNCH = "YOUR_INTERSTITIAL_AT_LAUNCH_AD_UNIT_ID";
    public static final String INTER_SPLASH_BACKUP = "YOUR_INTER_SPLASH_BACKUP_AD_UNIT_ID";
    public static final String Inter_Splash = "YOUR_INTER_SPLASH_AD_UNIT_ID";

    public static final String INTERSTITIAL_AT_START_EXE = "YOUR_INTERSTITIAL_AT_START_EXE_AD_UNIT_ID";
    public static final String INTERSTITIAL_ADV_BACKPRESS = "YOUR_INTERSTITIAL_ADV_BACKPRESS_AD_UNIT_ID";
    public static final String INTERSTITIAL_AT_MAIN_EXE_BACK_PRESS = "YOUR_INTERSTITIAL_AT_MAIN_EXE_BACK_PRESS_AD_UNIT_ID";
    public static final String INTERSTITIAL_AT_DAY_EXE_COMPLETE = "YOUR_INTERSTITIAL_AT_DAY_EXE_COMPLETE_AD_UNIT_ID";
    public static final String INTERSTITIAL_MAIN_BACKPRESS = "YOUR_INTERSTITIAL_MAIN_BACKPRESS_AD_UNIT_ID";
    public static final String INTERSTITIAL_MAIN2_BACKPRESS = "YOUR_INTERSTITIAL_MAIN2_BACKPRESS_AD_UNIT_ID";
    public static final String INTERSTITIAL_FITNESS_BACKPRESS = "YOUR_INTERSTITIAL_FITNESS_BACKPRESS_AD_UNIT_ID";
    public static final String INTERSTITIAL_TEST_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String OPEN_AD = "YOUR_OPEN_AD_AD_UNIT_ID";
    public static final String ADMOB_TEST_AD = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Unlike the final IDs above, the fields from here on are mutable, so readers get the current
     * value at runtime rather than a compiled-in copy.
     */
    public static String ADMOB_AD_UNIT_EXE_IN_DETAIL_AD_ID = "YOUR_EXE_IN_DETAIL_AD_UNIT_ID";
    public static String ADMOB_AD_UNIT_SINGLE_EXE_COMPLETED_AD_ID = "YOUR_SINGLE_EXE_COMPLETED_AD_UNIT_ID";
    public static String ADMOB_AD_UNIT_ALL_EXE_COMPLETED_AD_ID = "YOUR_ALL_EXE_COMPLETED_AD_UNIT_ID";
    public static String ADMOB_AD_native_language = "YOUR_NATIVE_LANGUAGE_AD_UNIT_ID";
    public static String ADMOB_AD_native_language_backup = "YOUR_NATIVE_LANGUAGE_BACKUP_AD_UNIT_ID";
    public static String ADMOB_AD_native_home = "YOUR_NATIVE_HOME_AD_UNIT_ID";
    public static String REWARD_VIDEO_AD = "YOUR_REWARD_VIDEO_AD_UNIT_ID";
    public static String TEST_VIDEO_AD_ID = "ca-app-pub-3940256099942544/5224354917";
    public static String CHALLENGE_ADMOB = "YOUR_CHALLENGE_AD_UNIT_ID";
}
