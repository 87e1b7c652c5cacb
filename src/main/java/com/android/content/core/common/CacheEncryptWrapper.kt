package com.android.content.core.common

import android.content.AppContextHolder
import android.content.Context
import android.content.SharedPreferences

/** A named key-value cache kept in the app's preferences; every value is kept as text, as an encrypted cache keeps it. */
class CacheEncryptWrapper @JvmOverloads constructor(name: String, context: Context? = null) {
    private val prefs: SharedPreferences by lazy {
        (context ?: AppContextHolder.application).getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        if (value == null) editor.remove(key) else editor.putString(key, value.toString())
        editor.apply()
    }

    fun getString(key: String, def: String): String = prefs.getString(key, null) ?: def

    fun getInt(key: String, def: Int): Int = prefs.getString(key, null)?.toIntOrNull() ?: def

    fun getLong(key: String, def: Long): Long = prefs.getString(key, null)?.toLongOrNull() ?: def

    fun contains(key: String): Boolean = prefs.contains(key)

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
