/*
 * Reads, writes and removes string values in the app's private SharedPreferences file named
 * musicideo, which each call looks up again.
 */
package com.briretec.user4.musicideo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in one SharedPreferences file.
 */
public class PreferenceStore {

    private static final String FILE = "musicideo";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // a getString that follows straight after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /** Returns "" when the key is absent. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
