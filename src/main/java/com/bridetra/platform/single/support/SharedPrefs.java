/*
 * Wraps one private SharedPreferences file behind a singleton for the whole process. Writes go
 * through apply, so they return at once and reach disk in the background.
 */
package com.bridetra.platform.single.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, in one preferences file of the app.
 */
public final class SharedPrefs {

    private static final String FILE_NAME = "dk_platform";

    private static SharedPrefs instance;

    private final Context context;

    private final SharedPreferences prefs;

    private SharedPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefs getInstance(Context ctx) {
        // The application context is used when available, so the singleton does not hold an
        // Activity.
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // A different context replaces the instance, so the singleton follows whichever context
        // was passed most recently.
        if (instance == null || instance.context != app) {
            instance = new SharedPrefs(app);
        }
        return instance;
    }

    // "" for a missing key
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * SharedPreferences.getInt throws ClassCastException if the key holds a value that is not an
     * int.
     */
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
