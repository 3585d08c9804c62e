package com.tortavio.pdfcreatorin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the rate prompt's start counter and the ads consent choice in SharedPreferences.
 */
public class SharedPrefUtils {

    private static final String PREFS_NAME = "pdf_converter";
    private static final String KEY_RATE_COUNTER = "rateCounter";
    private static final String KEY_RATE_STOPPED = "rateStopped";
    private static final String KEY_NPA = "npa";

    /**
     * The rate prompt shows on every RATE_INTERVAL-th start.
     */
    private static final int RATE_INTERVAL = 5;

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Counts this start and says whether the rate prompt is due, until stopRateCounter stops it.
     */
    public static boolean isRate(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs.getBoolean(KEY_RATE_STOPPED, false)) {
            return false;
        }
        int counter = prefs.getInt(KEY_RATE_COUNTER, 0) + 1;
        prefs.edit().putInt(KEY_RATE_COUNTER, counter).apply();
        return counter % RATE_INTERVAL == 0;
    }

    public static void stopRateCounter(Context context) {
        getPrefs(context).edit().putBoolean(KEY_RATE_STOPPED, true).apply();
    }

    /**
     * True once the user has answered the ads consent question.
     */
    public static boolean hasConsent(Context context) {
        return getPrefs(context).contains(KEY_NPA);
    }

    /**
     * The kept consent choice: true for non-personalised ads.
     */
    public static boolean isNpa(Context context) {
        return getPrefs(context).getBoolean(KEY_NPA, false);
    }

    public static void setNpa(Context context, boolean npa) {
        getPrefs(context).edit().putBoolean(KEY_NPA, npa).apply();
    }
}
