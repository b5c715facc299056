/*
 * Reads and writes one SharedPreferences file, named after the app's package and private to it,
 * through static get, put and remove calls. Each call looks the file up again from the given
 * context, so the class keeps no state of its own. Writes use apply, which changes the in-memory
 * values at once and saves them to disk in the background.
 */
package com.beldavel.LLActivity.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Reads and writes the app's SharedPreferences.
 */
public class LLCustomPreferences {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Bundle-free like the rest: when the key is absent, the given default comes back as it was
     * passed.
     */
    public static Set<String> getStringSet(Context context, String key, Set<String> defaultValue) {
        return preferences(context).getStringSet(key, defaultValue);
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        preferences(context).edit().putStringSet(key, value).apply();
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
