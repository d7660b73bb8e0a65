package com.lanvivel.memory2.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept in the default SharedPreferences, the store that L.checkAndMovePictures reads directly.
 */
public class Lanvivel2Pref {

    private SharedPreferences getPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(Context context, String key, int defValue) {
        return getPref(context).getInt(key, defValue);
    }

    public void putInt(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).apply();
    }

    public long getLong(Context context, String key, long defValue) {
        return getPref(context).getLong(key, defValue);
    }

    public void putLong(Context context, String key, long value) {
        getPref(context).edit().putLong(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }
}
