/*
 * Holds a fixed set of named string constants, each produced by passing a g1.a result through
 * decrypt and cached in its own lazy holder. The public properties only read those holders, so
 * nothing is decoded until a property is first accessed, and each value is decoded at most once
 * after that. print reads every property in turn, which forces all the holders, and it does so
 * only when ConfigSettings.LOG_ENABLE is set. decrypt is the single decoding path shared by every
 * holder, and it never throws: on failure it hands back the string it was given.
 */
package com.android.content.core.common.constant

import android.content.CryptoKeys
import android.content.g1
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import com.android.content.utils.blankj_util.EncryptUtils
import com.android.content.utils.decrypt.Base64

/**
 * Being a Kotlin object, there is one instance per process, and every holder below lives for as
 * long as that instance does.
 */
object Attribute {

    /**
     * Each holder uses the default lazy mode, which is synchronized, so two threads reading the
     * same property for the first time still run decrypt only once and see the same string.
     */
    private val adjustLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val appsFlyerLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val afMediaSourceLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }

    private val afAdSetLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val afAdGroupLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val afAdImpressionLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }

    /**
     * Any holder whose decrypt fails caches the unchanged g1.a result instead, and that fallback
     * is not retried on later reads.
     */
    private val mediaSourceLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val mediaSourceDefaultLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }

    private val campaignLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }

    private val attGetCampaignValueLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val attGetCampaignLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val attOnGotCampaignDataLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val attGetAdSetIdLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val attGetAdGroupIdLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val attIsUserBuyLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val attRegisterLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val attUnregisterLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }

    /**
     * The holders and the properties that read them are matched one to one; a new constant needs
     * both a holder here and a getter below.
     */
    private val adSetLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val adGroupLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val adjustActiveBuyLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val adjustAppTokenLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val attributionIdLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val activeBuyLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val attrUrlLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val usrAbsLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }

    private val channelLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val clickLabelLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val creativeLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val adjustIdLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val ascribeInfoLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val adjustCacheLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }

    private val trackAdjustEventLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val trackAdjustRevenueEventLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }
    private val trackAppsFlyerEventLazy = lazy { decrypt(g1.a(byteArrayOf(), byteArrayOf())) }


    /**
     * Each property has a custom getter with no backing field, so every read goes through the
     * holder's value and gets the cached string after the first read.
     */
    val ADJUST: String get() = adjustLazy.value
    val APPSFLYER: String get() = appsFlyerLazy.value
    val AF_MEDIA_SOURCE: String get() = afMediaSourceLazy.value
    val AF_AD_SET: String get() = afAdSetLazy.value
    val AF_AD_GROUP: String get() = afAdGroupLazy.value
    val AF_AD_IMPRESSION: String get() = afAdImpressionLazy.value
    val MEDIA_SOURCE: String get() = mediaSourceLazy.value
    val MEDIA_SOURCE_DEFAULT: String get() = mediaSourceDefaultLazy.value
    val CAMPAIGN: String get() = campaignLazy.value

    /**
     * These properties behave exactly like the ones above; only the holder each one reads differs.
     */
    val ATT_GET_CAMPAIGN_VALUE: String get() = attGetCampaignValueLazy.value
    val ATT_GET_CAMPAIGN: String get() = attGetCampaignLazy.value
    val ATT_ON_GOT_CAMPAIGN_DATA: String get() = attOnGotCampaignDataLazy.value
    val ATT_GET_AD_SET_ID: String get() = attGetAdSetIdLazy.value
    val ATT_GET_ADGROUP_ID: String get() = attGetAdGroupIdLazy.value
    val ATT_IS_USER_BUY: String get() = attIsUserBuyLazy.value
    val ATT_REGISTER: String get() = attRegisterLazy.value
    val ATT_UNREGISTER: String get() = attUnregisterLazy.value
    val AD_SET: String get() = adSetLazy.value

    val ADGROUP: String get() = adGroupLazy.value

    val ADJUST_ACTIVE_BUY: String get() = adjustActiveBuyLazy.value

    val ADJUST_APP_TOKEN: String get() = adjustAppTokenLazy.value
    val ATTRIBUTION_ID: String get() = attributionIdLazy.value
    val ACTIVE_BUY: String get() = activeBuyLazy.value
    val ATTR_URL: String get() = attrUrlLazy.value
    val USR_ABS: String get() = usrAbsLazy.value

    val CHANNEL: String get() = channelLazy.value
    val CLICK_LABEL: String get() = clickLabelLazy.value
    val CREATIVE: String get() = creativeLazy.value
    val ADJUST_ID: String get() = adjustIdLazy.value
    val ASCRIBE_INFO: String get() = ascribeInfoLazy.value
    val ADJUST_CACHE: String get() = adjustCacheLazy.value

    /**
     * These are the last three constants, and print logs them last.
     */
    val TRACK_ADJUST_EVENT_V2: String get() = trackAdjustEventLazy.value
    val TRACK_ADJUST_REVENUE_EVENT_V2: String get() = trackAdjustRevenueEventLazy.value
    val TRACK_APPSFLYER_EVENT: String get() = trackAppsFlyerEventLazy.value

    /**
     * Reading the properties here initializes their holders, so calling print decodes every
     * constant at once rather than on first use elsewhere.
     */
    fun print() {

        // The early return happens before any property is touched, so with logging disabled this
        // call decodes nothing and leaves every holder uninitialized.
        if (!ConfigSettings.LOG_ENABLE) {
            return
        }

        // For each constant, the first argument is a g1.a result and the second is the property
        // value, which triggers that constant's decrypt if it has not run yet.
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ADJUST)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), APPSFLYER)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), AF_MEDIA_SOURCE)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), AF_AD_SET)

        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), AF_AD_GROUP)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), AF_AD_IMPRESSION)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), MEDIA_SOURCE)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), MEDIA_SOURCE_DEFAULT)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), CAMPAIGN)

        // The calls follow the same order as the property declarations, so the log lines appear in
        // declaration order.
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ATT_GET_CAMPAIGN_VALUE)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ATT_GET_CAMPAIGN)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ATT_ON_GOT_CAMPAIGN_DATA)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ATT_GET_AD_SET_ID)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ATT_GET_ADGROUP_ID)

        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ATT_IS_USER_BUY)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ATT_REGISTER)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ATT_UNREGISTER)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), AD_SET)

        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ADGROUP)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ADJUST_ACTIVE_BUY)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ADJUST_APP_TOKEN)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ATTRIBUTION_ID)

        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ACTIVE_BUY)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ATTR_URL)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), USR_ABS)

        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), CHANNEL)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), CLICK_LABEL)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), CREATIVE)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ADJUST_ID)

        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ASCRIBE_INFO)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), ADJUST_CACHE)

        // After this final group, every holder in the object has been initialized, whether its
        // decrypt succeeded or fell back to its input.
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), TRACK_ADJUST_EVENT_V2)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), TRACK_ADJUST_REVENUE_EVENT_V2)
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), TRACK_APPSFLYER_EVENT)
    }


    // Base64-decodes and AES-decrypts the value; on any failure the input is returned unchanged.
    internal fun decrypt(data: String): String {
        // runCatching traps any Throwable raised by decoding, decryption or string building, and
        // getOrDefault then returns data itself. For example, input that Base64.decode rejects
        // comes back exactly as it was passed in.
        return runCatching {
            val cipherText = Base64.decode(data)
            // The third argument is a g1.a result placed between the key and the IV, and all four
            // arguments are passed in this order to EncryptUtils.decryptAES.
            val decryptedBytes = EncryptUtils.decryptAES(
                cipherText,
                CryptoKeys.aesKey,
                g1.a(byteArrayOf(), byteArrayOf()),
                CryptoKeys.aesIv
            )
            // The String constructor that takes a Charset replaces malformed UTF-8 sequences
            // instead of throwing. Bytes that decrypt but are not valid UTF-8 therefore still
            // produce a string here, and the input fallback does not apply to them.
            String(decryptedBytes, Charsets.UTF_8)
        }.getOrDefault(data)
    }
}
