/*
 * Loads one JSON object from a raw resource in init, copies four fields into properties, and
 * serves other keys through opt lookups. init must run before any read: until then configData and
 * testValues are empty objects, LOG_ENABLE is false, the ids are 0 and HOST is empty. The test
 * checks read testValues, a sub-object of the same JSON.
 */
package com.android.content.config

import android.app.Application
import com.mimenex.peace.word.puzzle.gp.R
import org.json.JSONObject

/**
 * The app's settings, read from the raw settings file (R.raw.puzzleswp) at start.
 * `testValues` are the tester's overrides under the key "testValues"; [reload] reads them again.
 */
object ConfigSettings {
    private var application: Application? = null

    var LOG_ENABLE: Boolean = false
        private set
    var PRODUCT_ID: Int = 0
        private set
    var RELEASE_PRODUCT_ID: Int = 0
        private set
    var HOST: String = ""
        private set
    var configData: JSONObject = JSONObject()
        private set
    var testValues: JSONObject = JSONObject()
        private set

    fun init(app: Application) {
        application = app
        // A missing resource or invalid JSON throws here, before any field is assigned, so every
        // property keeps its previous value.
        configData = app.resources.openRawResource(R.raw.puzzleswp).bufferedReader().use { JSONObject(it.readText()) }
        LOG_ENABLE = configData.optBoolean("logEnable")
        PRODUCT_ID = configData.optInt("productId")
        // Falls back to PRODUCT_ID, set on the line above, so releaseProductId equals productId
        // when the file does not contain it.
        RELEASE_PRODUCT_ID = configData.optInt("releaseProductId", PRODUCT_ID)
        HOST = configData.optString("host")
        reload()
    }

    /** Reads the test values again. */
    fun reload() {
        // Reads from the configData loaded in init rather than from the resource again, so a
        // changed file is not picked up; a missing key gives an empty object.
        testValues = configData.optJSONObject("testValues") ?: JSONObject()
    }

    /**
     * Changes only the in-memory flag; the next init resets it from the file.
     */
    fun setLog(enable: Boolean) {
        LOG_ENABLE = enable
    }

    /**
     * These lookups never return null: a missing key gives an empty string, 0 or an empty object.
     */
    fun optString(key: String?): String = configData.optString(key ?: "")

    fun optInt(key: String?): Int = configData.optInt(key ?: "")

    fun optJSONObject(key: String?): JSONObject = configData.optJSONObject(key ?: "") ?: JSONObject()

    /** A test value switched on for [key]. */
    fun isTestable(key: String): Boolean = testValues.optBoolean(key)

    /** A test value for [key] switched on, where the build allows testing (logging on). */
    fun isTestableWhenSupport(key: String): Boolean = LOG_ENABLE && isTestable(key)
}
