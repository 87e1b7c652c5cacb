package com.android.content.core.common

import android.content.AppContextHolder
import android.content.Context
import android.content.SharedPreferences

/** A named key-value cache kept in the app's preferences; each value type has its own key space. */
class CacheEncryptWrapper @JvmOverloads constructor(name: String, context: Context? = null) {
    private val prefs: SharedPreferences by lazy {
        (context ?: AppContextHolder.application).getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private fun typed(type: Char, key: String) = "$type:$key"

    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> return remove(key)
            is Int -> editor.putInt(typed('I', key), value)
            is Long -> editor.putLong(typed('L', key), value)
            else -> editor.putString(typed('S', key), value.toString())
        }
        editor.apply()
    }

    fun getString(key: String, def: String): String = prefs.getString(typed('S', key), def) ?: def

    fun getInt(key: String, def: Int): Int = prefs.getInt(typed('I', key), def)

    fun getLong(key: String, def: Long): Long = prefs.getLong(typed('L', key), def)

    fun contains(key: String): Boolean = "SIL".any { prefs.contains(typed(it, key)) }

    fun remove(key: String) {
        prefs.edit().apply { "SIL".forEach { remove(typed(it, key)) } }.apply()
    }
}
