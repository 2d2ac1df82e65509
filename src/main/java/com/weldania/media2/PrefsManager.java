/*
 * A single enum instance wraps one SharedPreferences file. Every typed getter and setter goes
 * through prefs(), which looks the file up through the application context on each call, so the
 * application must be created before any access. Getters return a fixed default for missing keys,
 * and writes use apply.
 */
package com.weldania.media2;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldania.ChatApplication;
import com.weldania.StringResourceIds;

/**
 * The app's settings store: one private SharedPreferences file named by the db_name string (the
 * file LocaleManager reads the saved language from), reached through the application context.
 */
public enum PrefsManager {
    INSTANCE;

    /**
     * Looked up on every call instead of kept in a field; Android caches SharedPreferences by
     * name, so repeated lookups return the same object.
     */
    private SharedPreferences prefs() {
        Context context = ChatApplication.getAppContext();
        return context.getSharedPreferences(context.getString(StringResourceIds.db_name), Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Missing keys give "" rather than null, so callers can compare without null checks.
        return prefs().getString(key, "");
    }

    public boolean getBoolean(String key) {
        // Missing keys give false, and the number getters give 0, so "never set" and "set to the
        // default" cannot be told apart.
        return prefs().getBoolean(key, false);
    }

    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * The signed-in user's own chat address, stored at sign in.
     */
    public String getUserJid() {
        // Empty after clear(), so "" means nobody is signed in.
        return getString("sender_user_jid");
    }

    /**
     * Clears every stored setting (sign out).
     */
    public void clear() {
        prefs().edit().clear().apply();
    }
}
