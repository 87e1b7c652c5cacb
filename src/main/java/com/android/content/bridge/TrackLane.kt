/*
 * Routes bridge calls to event tracking. Do sends LOG_EVENT JSON payloads to compatTrack, which
 * takes out the event name and commits the remaining fields as a 512 or 513 event built by
 * BasementManager. set sends LOG_FIREBASE_EVENT to Firebase Analytics, with the JSON parameters
 * turned into a Bundle, and hands every other key to attributeTracker.
 */
package com.android.content.bridge

import android.content.A1
import android.content.ContextWrapper
import android.content.AttributeEventTracker
import android.content.AppContextHolder
import android.content.g1
import android.os.Bundle

import com.android.content.BasementManager
import com.android.content.log.LogUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants
import com.unitybridge.ILane

import org.json.JSONObject

class TrackLane : ILane {

    override fun Do(key: String, intValue: Int, boolValue: Boolean, strValue: String?) {
        compatTrack(key, intValue, boolValue, strValue)
    }

    /**
     * The key match ignores case. Any other key, even an unknown one, goes to attributeTracker
     * with all of its arguments unchanged.
     */
    override fun set(key: String, intValue: Int, boolValue: Boolean, strValue: String, anyValue: Any?) {
        if (BridgeConstants.LOG_FIREBASE_EVENT.equals(key, ignoreCase = true)) {
            trackFirebase(key, intValue, boolValue, strValue, anyValue)
        } else {
            attributeTracker.track(key, intValue, boolValue, strValue, anyValue)
        }
    }

    private fun compatTrack(function: String, i: Int, flag: Boolean, json: String?) {
        if (!BridgeConstants.LOG_EVENT.equals(function, ignoreCase = true)) return
        if (json == null) return
        // Returns silently for any other key or for null JSON. A parse exception is swallowed by
        // runCatching, so malformed JSON records nothing.
        val obj = runCatching { JSONObject(json) }.getOrNull() ?: return

        val event = obj.optString(EVENT_NAME) ?: ""
        if (event.isEmpty()) return

        // Removing the name field leaves only the event parameters in obj before it is put into
        // the event.
        obj.remove(EVENT_NAME)

        // The int picks the builder: 512 or 513. Any other value gives null, so the let is skipped
        // and nothing is committed; for example, i = 514 records no event.
        when (i) {
            512 -> BasementManager.create512Event(event)
            513 -> BasementManager.create513Event(event)
            else -> null
        }?.let {
            it.put(obj)
                .commit()
        }
    }

    private fun trackFirebase(function: String, i: Int, flag: Boolean, event: String, param: Any?) {
        // An empty event name is logged as an error and nothing is sent to Firebase.
        if (event.isEmpty()) {
            LogUtil.e(
                BridgeConstants.BRIDGE_TAG,
                A1.a(byteArrayOf(), byteArrayOf(), StringBuilder().append('[').append(function), event)
                    .append(g1.a(byteArrayOf(), byteArrayOf())).append(param)
                    .append(g1.a(byteArrayOf(), byteArrayOf()))
                    .toString()
            )
            return
        }
        // Prefers the current Bridge activity and falls back to the application when none is set.
        val context: ContextWrapper = (Bridge.activity ?: AppContextHolder.application)

        // Each top-level field is copied by its runtime type; for example, {"lvl":3,"ok":true}
        // gives putInt(lvl, 3) and putBoolean(ok, true). Nested values are stored as strings. If
        // param is null or not JSON, parsing fails, only a warning is logged, and bundle stays
        // null.
        val bundle = runCatching {
            Bundle().apply {
                val obj = JSONObject(param?.toString() ?: "")
                for (key in obj.keys()) {
                    val value = obj.opt(key) ?: continue
                    when (value) {
                        is Boolean -> putBoolean(key, value)
                        is String -> putString(key, value)
                        is Int -> putInt(key, value)
                        is Long -> putLong(key, value)
                        is Double -> putDouble(key, value)
                        else -> putString(key, value.toString())
                    }
                }
            }
        }.onFailure {
            LogUtil.w(
                BridgeConstants.BRIDGE_TAG,
                A1.a(byteArrayOf(), byteArrayOf(), StringBuilder().append('[').append(function), event)
                    .append(g1.a(byteArrayOf(), byteArrayOf())).append(param)
                    .append(g1.a(byteArrayOf(), byteArrayOf())).append(it.message)
                    .toString()
            )
        }.getOrNull()

        // The event is still logged with a null bundle when conversion failed. Firebase errors are
        // caught and logged, not thrown.
        runCatching {
            FirebaseAnalytics.getInstance(context)
                .logEvent(event, bundle)
        }.onSuccess {
            LogUtil.d(
                BridgeConstants.BRIDGE_TAG,
                A1.a(byteArrayOf(), byteArrayOf(), StringBuilder().append('[').append(function), event)
                    .append(g1.a(byteArrayOf(), byteArrayOf())).append(param)
                    .toString()
            )
        }.onFailure {
            LogUtil.e(
                BridgeConstants.BRIDGE_TAG,
                A1.a(byteArrayOf(), byteArrayOf(), StringBuilder().append('[').append(function), event)
                    .append(g1.a(byteArrayOf(), byteArrayOf())).append(param)
                    .append(g1.a(byteArrayOf(), byteArrayOf())).append(it.message)
                    .toString()
            )
        }
    }

    private companion object {
        /**
         * The key of the event name field that compatTrack reads and then removes from the
         * payload.
         */
        @JvmField
        val EVENT_NAME: String = g1.a(byteArrayOf(), byteArrayOf())
    }

    /**
     * One tracker per TrackLane, which receives every set call that is not a Firebase event.
     */
    private val attributeTracker = AttributeEventTracker()
}
