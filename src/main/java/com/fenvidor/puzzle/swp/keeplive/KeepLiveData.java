/*
 * Wraps one SharedPreferences file named by SAVE_PATH, opened in mode 0, which is MODE_PRIVATE.
 * Writes use apply, so they return before the disk write finishes, and reads give the default when
 * the key is absent. The instance holds no state of its own.
 */
package com.fenvidor.puzzle.swp.keeplive;

import android.content.Context;

/**
 * 统一 SharedPreferences 存储地方
 */
public final class KeepLiveData {

    private static final String SAVE_PATH = "com.search.word.keepliv";

    private KeepLiveData() {

    }

    /**
     * volatile makes the instance written inside the lock visible to threads that check it outside
     * the lock.
     */
    private static volatile KeepLiveData sData;

    public static KeepLiveData getInstance() {
        if (sData == null) {
            synchronized (KeepLiveData.class) {
                if (sData == null) {
                    sData = new KeepLiveData();
                }
            }
        }
        return sData;
    }

    public void removeAll(Context cxt) {
        cxt.getSharedPreferences(SAVE_PATH, 0).edit().clear().apply();
    }
    public void putBoolean(Context cxt, String key,boolean value) {
        cxt.getSharedPreferences(SAVE_PATH, 0).edit().putBoolean(key,value).apply();
    }
    /**
     * Reading a key stored under another type throws ClassCastException, as SharedPreferences
     * does.
     */
    public boolean getBoolean(Context cxt, String key,boolean defaultValue) {
        return cxt.getSharedPreferences(SAVE_PATH, 0).getBoolean(key,defaultValue);
    }
    public void putLong(Context cxt, String key,long value) {
        cxt.getSharedPreferences(SAVE_PATH, 0).edit().putLong(key,value).apply();
    }
    public long getLong(Context cxt, String key,long defaultValue) {
        return cxt.getSharedPreferences(SAVE_PATH, 0).getLong(key,defaultValue);
    }

    public void putString(Context cxt, String key, String value) {
        cxt.getSharedPreferences(SAVE_PATH, 0).edit().putString(key,value).apply();
    }

    public String getString(Context cxt, String key, String defaultValue) {
        return cxt.getSharedPreferences(SAVE_PATH, 0).getString(key,defaultValue);
    }


}
