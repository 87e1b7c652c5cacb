/*
 * Answers string-keyed requests from the game bridge, split by kind into actions, yes/no queries,
 * integer queries, string queries and launches. Each method compares the key case-insensitively
 * against bridge constants in a fixed order, returns the result of the first match, and hands any
 * unmatched key to the parent handler. Most branches work on the current bridge activity and fall
 * back to the application context when no activity is set.
 */
package com.android.content.bridge

import android.content.A1
import android.content.Intent
import android.content.NotchUtils
import android.content.AppContextHolder
import android.content.GameBridgeHandler
import android.content.NetworkUtil
import android.content.g1
import android.util.Log

import com.android.content.BasementManager
import com.android.content.log.LogUtil
import com.android.content.network.NetworkManager
import com.android.content.utils.LaunchUtil
import com.android.content.utils.blankj_util.AppUtils
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants

import okhttp3.Headers.Companion.toHeaders

import org.json.JSONObject

class UtilLane : GameBridgeHandler() {

	/**
	 * Handles calls that return nothing. For the print key, intValue picks the log level using
	 * android.util.Log priority numbers, so 5 (Log.WARN) logs a warning, while any other number,
	 * such as 0, logs at debug level.
	 */
	override fun Do(key: String, intValue: Int, boolValue: Boolean, strValue: String?) {

		if (BridgeConstants.PRINTLN_STRING.equals(key, ignoreCase = true)) {
			when (intValue) {
				Log.VERBOSE -> LogUtil.v(BridgeConstants.BRIDGE_TAG, strValue)

				Log.DEBUG -> LogUtil.d(BridgeConstants.BRIDGE_TAG, strValue)

				Log.INFO -> LogUtil.i(BridgeConstants.BRIDGE_TAG, strValue)

				Log.WARN -> LogUtil.w(BridgeConstants.BRIDGE_TAG, strValue)

				Log.ERROR -> LogUtil.e(BridgeConstants.BRIDGE_TAG, strValue)

				else -> LogUtil.d(BridgeConstants.BRIDGE_TAG, strValue)

			}
		}
		else if (key.equals(BridgeConstants.ENTER_GAME, ignoreCase = true)) {
			// The enter-game key only notifies BasementManager, and intValue, boolValue and
			// strValue are ignored.
			BasementManager.onEnterHomePage()
		}
		else {
			// Delegating keeps keys this lane does not handle working through the base handler.
			super.Do(key, intValue, boolValue, strValue)
		}

	}

	override fun Is(key: String, intValue: Int, strValue: String?): Boolean? {
		// The context is resolved once before any key is checked, so branches that never use it
		// still evaluate this fallback.
		val activity = Bridge.activity ?: AppContextHolder.application
		if (key.equals(BridgeConstants.IS_BUNDLE_EXISTED, ignoreCase = true)) {
			// strValue is the package name to look up and is passed on unchanged, even when it is
			// null.
			return AppUtils.isAppInstalled(strValue)
		} else if (key.equals(BridgeConstants.IS_UPGRADE, ignoreCase = true)) {
			return BasementManager.isUpdateUser()
		} else if (key.equals(BridgeConstants.IS_NETWORK_CONNECTED, ignoreCase = true)) {
			return NetworkUtil.isNetworkConnected(activity)
		} else if (key.equals(BridgeConstants.IS_PROXY_NETWORK, ignoreCase = true)) {
			return NetworkUtil.isProxyNetwork(activity)
		} else if (key.equals(BridgeConstants.IS_VPN_NETWORK, ignoreCase = true)) {
			// Unlike the proxy check, the VPN check looks only at interface state and takes no
			// context.
			return NetworkUtil.hasUpNetworkInterface()
		}
		return super.Is(key, intValue, strValue)
	}

	override fun get_int(key: String, intValue: Int, strValue: String?): Int? {
		if (key.equals(BridgeConstants.GET_NOTCH_HEIGHT_PX, ignoreCase = true)) {
			// This branch passes Bridge.activity without the application fallback, so a null
			// activity reaches NotchUtils unchanged.
			return NotchUtils.getNotchHeight(Bridge.activity)
		} else if (key.equals(BridgeConstants.GET_VERSION_CODE, ignoreCase = true)) {
			// The version code is read for this app's own package, taken from the activity or the
			// application.
			return AppUtils.getAppVersionCode((Bridge.activity ?: AppContextHolder.application).packageName)
		} else if (key.equals(BridgeConstants.GET_INSTALLED_DAYS, ignoreCase = true)) {
			return BasementManager.getActivateDay()
		}
		return super.get_int(key, intValue, strValue)
	}

	override fun get_string(key: String, intValue: Int, strValue: String?): String? {
		// Language and country come from BasementManager, and the title, version name and bundle
		// name are all read for this app's own package.
		val activity = Bridge.activity ?: AppContextHolder.application
		if (key.equals(BridgeConstants.GET_LANG_CODE, ignoreCase = true)) {
			return BasementManager.getSystemLanguage(activity)
		} else if (key.equals(BridgeConstants.GET_COUNTRY_CODE, ignoreCase = true)) {
			return BasementManager.getSystemCountry(activity)
		} else if (key.equals(BridgeConstants.GET_APP_TITLE, ignoreCase = true)) {
			return AppUtils.getAppName(activity.packageName)
		} else if (key.equals(BridgeConstants.GET_VERSION_NAME, ignoreCase = true)) {
			return AppUtils.getAppVersionName(activity.packageName)
		} else if (key.equals(BridgeConstants.GET_BUNDLE_NAME, ignoreCase = true)) {
			return activity.packageName
		} else if (key.equals(BridgeConstants.GET_HTTP_HEADER, ignoreCase = true)) {
			// Builds signed header pairs from strValue, turns them into OkHttp Headers with
			// toHeaders, and returns the text form of that object.
			return NetworkManager.createHeaderWithSign(strValue).toHeaders().toString()
		} else if (key.equals(BridgeConstants.GET_HTTP_BODY, ignoreCase = true)) {
			return NetworkManager.createFormBodyString(strValue)
		} else if (key.equals(BridgeConstants.V1API, ignoreCase = true)) {
			// The three older API keys share one body: each logs a warning built from the key, a
			// decoded text and the V4API constant, then returns an empty string instead of data.
			LogUtil.w(BridgeConstants.BRIDGE_TAG, A1.a(byteArrayOf(), byteArrayOf(), StringBuilder(), key).append(g1.a(byteArrayOf(), byteArrayOf())).append(BridgeConstants.V4API).toString())
			return ""
		} else if (key.equals(BridgeConstants.V2API, ignoreCase = true)) {
			LogUtil.w(BridgeConstants.BRIDGE_TAG, A1.a(byteArrayOf(), byteArrayOf(), StringBuilder(), key).append(g1.a(byteArrayOf(), byteArrayOf())).append(BridgeConstants.V4API).toString())
			return ""
		} else if (key.equals(BridgeConstants.V3API, ignoreCase = true)) {
			LogUtil.w(BridgeConstants.BRIDGE_TAG, A1.a(byteArrayOf(), byteArrayOf(), StringBuilder(), key).append(g1.a(byteArrayOf(), byteArrayOf())).append(BridgeConstants.V4API).toString())
			return ""
		} else if (key.equals(BridgeConstants.V4API, ignoreCase = true) ) {
			// Only a non-empty argument is resolved. The result must parse as a JSON object, and
			// any exception becomes an empty string, so this key never returns null.
			if (!strValue.isNullOrEmpty()) {
				return kotlin.runCatching { JSONObject(BasementManager.dynamicUrl(strValue)).toString() }.getOrNull() ?: ""
			}
			// A null or empty argument logs a warning and yields an empty string.
			LogUtil.w(BridgeConstants.BRIDGE_TAG, g1.a(byteArrayOf(), byteArrayOf()))
			return ""
		}
		return super.get_string(key, intValue, strValue)
	}

	override fun open(key: String, strValue: String?, intValue: Int): Boolean? {
		val activity = Bridge.activity ?: AppContextHolder.application
		if (key.equals(BridgeConstants.OPEN_PRIVACY_LINK, ignoreCase = true)) {
			return BasementManager.launchPrivacyAgreement(strValue)
		} else if (key.equals(BridgeConstants.OPEN_TERMS_LINK, ignoreCase = true)) {
			return BasementManager.launchUserAgreement(strValue)
		} else if (key.equals(BridgeConstants.OPEN_MAIL_FEEDBACK, ignoreCase = true)) {
			// A null address or text becomes an empty string before the email launch.
			return BasementManager.launchEmailWithFeedback(strValue ?: "")
		} else if (key.equals(BridgeConstants.OPEN_MAIL, ignoreCase = true)) {
			return LaunchUtil.launchEmail(activity, "", "", strValue ?: "")
		} else if (key.equals(BridgeConstants.GOTO_STORE_RATING, ignoreCase = true)) {
			// Both rating keys only log the key with a decoded prefix and report false, without
			// launching anything.
			LogUtil.w(BridgeConstants.BRIDGE_TAG, g1.a(byteArrayOf(), byteArrayOf()) + key)
			return false
		} else if (key.equals(BridgeConstants.GOTO_INAPP_RATING, ignoreCase = true)) {
			LogUtil.w(BridgeConstants.BRIDGE_TAG, g1.a(byteArrayOf(), byteArrayOf()) + key)
			return false
		} else if (key.equals(BridgeConstants.GOTO_STORE_DETAILS, ignoreCase = true)) {
			return BasementManager.launchGoogleMarket(strValue)
		} else if (key.equals(BridgeConstants.OPEN_WITH_BROWSER, ignoreCase = true)) {
			return LaunchUtil.launchBrowser(activity, strValue)
		} else if (key.equals(BridgeConstants.OPEN_BUNDLE_APP, ignoreCase = true)) {
			return LaunchUtil.launchApp(activity, strValue)
		} else if (key.equals(BridgeConstants.GOTO_SETTINGS, ignoreCase = true)) {
			// The intent action comes from a decoded text. Any exception from startActivity is
			// caught and reported as false, so the caller gets a plain result.
			val intent = Intent(g1.a(byteArrayOf(), byteArrayOf()))
			return kotlin.runCatching {
				activity.startActivity(intent)
				return@runCatching true
			}.getOrElse { false }
		}
		// Keys not matched above fall through to the parent's open.
		return super.open(key, strValue, intValue)
	}

}
