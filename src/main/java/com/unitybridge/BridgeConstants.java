/*
 * Holds the key strings that name the calls between the game and the lanes. As compile-time
 * constants they are inlined into every class that uses them, so changing a value means rebuilding
 * those classes, not only this one. A key that reaches UnityLane.on becomes the method name on the
 * game object, so such a key must match that method's name exactly.
 */
package com.unitybridge;

/** The names of the calls between the game and the lanes; each value is its name. */
public final class BridgeConstants {
    /**
     * Carries the same text as UnityLane.GAME_OBJECT, but the two are separate constants, so
     * changing one leaves the other as it was.
     */
    public static final String BRIDGE_TAG = "UnityBridge";

    /**
     * Sorted by value in ASCII order, where digits and capitals come before the underscore:
     * AD_DISPLAYED sits before AD_DISPLAY_FAIL, and LOAD2SHOW_AD before LOAD_AD. A new key goes in
     * its sorted place, and its value must differ from every other one, because a lane receives
     * only the String and can tell keys apart by their text alone.
     */
    public static final String AD_CLICKED = "AD_CLICKED";
    public static final String AD_CLOSED = "AD_CLOSED";
    public static final String AD_DISPLAYED = "AD_DISPLAYED";
    public static final String AD_DISPLAY_FAIL = "AD_DISPLAY_FAIL";
    public static final String AD_LOADED = "AD_LOADED";
    public static final String AD_PAGE_CLICK = "AD_PAGE_CLICK";
    public static final String AD_PAGE_SHOW = "AD_PAGE_SHOW";
    public static final String AD_REWARDED = "AD_REWARDED";
    public static final String DESTROY_AD = "DESTROY_AD";
    public static final String ENTER_GAME = "ENTER_GAME";
    public static final String GET_ADG = "GET_ADG";
    public static final String GET_ADS = "GET_ADS";
    public static final String GET_ALL_TEST_VALUES = "GET_ALL_TEST_VALUES";
    public static final String GET_APP_ID = "GET_APP_ID";
    public static final String GET_APP_TITLE = "GET_APP_TITLE";
    public static final String GET_BUNDLE_NAME = "GET_BUNDLE_NAME";
    public static final String GET_CAM = "GET_CAM";
    public static final String GET_COUNTRY_CODE = "GET_COUNTRY_CODE";
    public static final String GET_HTTP_BODY = "GET_HTTP_BODY";
    public static final String GET_HTTP_HEADER = "GET_HTTP_HEADER";
    public static final String GET_INSTALLED_DAYS = "GET_INSTALLED_DAYS";
    public static final String GET_JSON_FILE_INT_VALUE = "GET_JSON_FILE_INT_VALUE";
    public static final String GET_JSON_FILE_STRING_VALUE = "GET_JSON_FILE_STRING_VALUE";
    public static final String GET_JSON_FILE_VALUES = "GET_JSON_FILE_VALUES";
    public static final String GET_LANG_CODE = "GET_LANG_CODE";
    public static final String GET_MS = "GET_MS";
    public static final String GET_NOTCH_HEIGHT_PX = "GET_NOTCH_HEIGHT_PX";
    public static final String GET_PLATFORM_ID = "GET_PLATFORM_ID";
    public static final String GET_REMOTE_AB_ID = "GET_REMOTE_AB_ID";
    public static final String GET_REMOTE_COUNTRY_CODE = "GET_REMOTE_COUNTRY_CODE";
    public static final String GET_REMOTE_FLOAT_VALUE = "GET_REMOTE_FLOAT_VALUE";
    public static final String GET_REMOTE_INT_VALUE = "GET_REMOTE_INT_VALUE";
    public static final String GET_REMOTE_STRING_VALUE = "GET_REMOTE_STRING_VALUE";
    public static final String GET_REMOTE_TIMESTAMP = "GET_REMOTE_TIMESTAMP";
    public static final String GET_VERSION_CODE = "GET_VERSION_CODE";
    public static final String GET_VERSION_NAME = "GET_VERSION_NAME";
    public static final String GOTO_INAPP_RATING = "GOTO_INAPP_RATING";
    public static final String GOTO_SETTINGS = "GOTO_SETTINGS";
    public static final String GOTO_STORE_DETAILS = "GOTO_STORE_DETAILS";
    public static final String GOTO_STORE_RATING = "GOTO_STORE_RATING";
    public static final String HAS_AD_CACHE = "HAS_AD_CACHE";
    public static final String HAS_AD_CACHE_FOR_FREQUENTLY = "HAS_AD_CACHE_FOR_FREQUENTLY";
    public static final String HAS_GOT_SERVER_TIMESTAMP = "HAS_GOT_SERVER_TIMESTAMP";
    public static final String INIT_GAME = "INIT_GAME";
    public static final String IS_BUNDLE_EXISTED = "IS_BUNDLE_EXISTED";
    public static final String IS_NETWORK_CONNECTED = "IS_NETWORK_CONNECTED";
    public static final String IS_PROXY_NETWORK = "IS_PROXY_NETWORK";
    public static final String IS_TARGET = "IS_TARGET";
    public static final String IS_UPGRADE = "IS_UPGRADE";
    public static final String IS_VPN_NETWORK = "IS_VPN_NETWORK";
    public static final String JSON_FILE_BOOL_VALUE = "JSON_FILE_BOOL_VALUE";
    public static final String LOAD2SHOW_AD = "LOAD2SHOW_AD";
    public static final String LOAD_AD = "LOAD_AD";
    public static final String LOGGABLE = "LOGGABLE";
    public static final String LOG_EVENT = "LOG_EVENT";
    public static final String LOG_FIREBASE_EVENT = "LOG_FIREBASE_EVENT";
    public static final String OPEN_BUNDLE_APP = "OPEN_BUNDLE_APP";
    public static final String OPEN_MAIL = "OPEN_MAIL";
    public static final String OPEN_MAIL_FEEDBACK = "OPEN_MAIL_FEEDBACK";
    public static final String OPEN_PRIVACY_LINK = "OPEN_PRIVACY_LINK";
    public static final String OPEN_TERMS_LINK = "OPEN_TERMS_LINK";
    public static final String OPEN_WITH_BROWSER = "OPEN_WITH_BROWSER";
    public static final String PRINTLN_STRING = "PRINTLN_STRING";
    public static final String REMOTE_BOOL_VALUE = "REMOTE_BOOL_VALUE";
    public static final String SET_LOGGABLE = "SET_LOGGABLE";
    public static final String SHOW_AD = "SHOW_AD";
    public static final String SUC_GET_REMOTE_CONFIG = "SUC_GET_REMOTE_CONFIG";
    public static final String SUC_UPDATE_SERVER_TIMESTAMP = "SUC_UPDATE_SERVER_TIMESTAMP";
    /**
     * These four keys differ only in their digit, so a slip between them still compiles and
     * reaches a lane as a different call.
     */
    public static final String V1API = "V1API";
    public static final String V2API = "V2API";
    public static final String V3API = "V3API";
    public static final String V4API = "V4API";
    public static final String VISIBLE_BANNER = "VISIBLE_BANNER";

    /**
     * Private and empty, so the class can't be instantiated from outside and only holds constants.
     */
    private BridgeConstants() {
    }
}
