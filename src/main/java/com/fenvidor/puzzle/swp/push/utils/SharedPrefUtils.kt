/*
 * Wraps one private SharedPreferences file with typed save, read, remove and clear calls. Each
 * save and delete goes through edit().apply(), so it returns before the write reaches disk. Reads
 * see the in-memory value at once.
 */
package com.fenvidor.puzzle.swp.push.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 通用封装类
 * @param context 上下文
 */
class SharedPrefUtils(context: Context) {

    /**
     * Every instance opens the same file, so data saved through one instance is visible to all
     * others.
     */
    private val PREF_NAME = "AppPreferences"

    /**
     * Opened once at construction. The context is used only here.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)


    // ==================== 存储方法 ====================

    /** 存储字符串 */
    fun saveString(key: String, value: String) {
        // apply writes asynchronously and reports no failure. A value saved with one type and read
        // with another getter throws ClassCastException.
        sharedPreferences.edit().putString(key, value).apply()
    }

    /** 获取字符串（带默认值） */
    fun getString(key: String, defaultValue: String? = null): String? {
        // Returns defaultValue only when the key is absent. A stored value wins even if it differs
        // from the default.
        return sharedPreferences.getString(key, defaultValue)
    }

    /** 存储整数 */
    fun saveInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    /** 获取整数（带默认值） */
    fun getInt(key: String, defaultValue: Int = 0): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    /** 存储布尔值 */
    fun saveBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    /** 获取布尔值（带默认值） */
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    /** 存储浮点数 */
    fun saveFloat(key: String, value: Float) {
        sharedPreferences.edit().putFloat(key, value).apply()
    }

    /** 获取浮点数（带默认值） */
    fun getFloat(key: String, defaultValue: Float = 0f): Float {
        return sharedPreferences.getFloat(key, defaultValue)
    }

    /** 存储长整型 */
    fun saveLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    /** 获取长整型（带默认值） */
    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    // ==================== 通用方法 ====================

    /** 删除单个键值对 */
    fun remove(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    /** 清空所有数据 */
    fun clear() {
        // Removes every key in AppPreferences, including those written by other callers.
        sharedPreferences.edit().clear().apply()
    }
}
