package com.android.content.core.common

import android.content.AppContextHolder
import android.content.Context
import android.content.SharedPreferences

/** A named key-value cache kept in the app's preferences. */
class CacheEncryptWrapper @JvmOverloads constructor(name: String, context: Context? = null) {
    private val prefs: SharedPreferences by lazy {
        (context ?: AppContextHolder.application).getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def

    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)

    fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)

    fun contains(key: String): Boolean = prefs.contains(key)

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
