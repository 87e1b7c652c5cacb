/*
 * Base for ad results from the Google Mobile Ads SDK. Subclasses hand in the loaded ResponseInfo
 * and later the paid AdValue, and this class derives reporting data from them. storeResponseInfo
 * saves the response and reports load data. storeAdValue saves the value and records an impression
 * built from the saved response, so it must follow storeResponseInfo to carry adapter fields.
 * Names, eCPM and a credential extra are read from the loaded adapter's info. After onDestroy
 * clears both fields, these getters give null, zero or the fallback name.
 */
package android.app

import android.os.Bundle

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.ResponseInfo

import java.util.Locale

import org.json.JSONObject

abstract class AdResponse(
    platform: String, typeName: String
) : AdEvent(platform, typeName), AdInfoProvider {

    /**
     * Set by storeResponseInfo; every name and extra getter reads the loaded adapter's info from
     * it.
     */
    protected var responseInfo: ResponseInfo? = null
    /**
     * Set by storeAdValue and read only by fetchEcpm.
     */
    protected var adValue: AdValue? = null

    override fun isFallbackEnabled(): Boolean
        = false

    override fun onDestroy() {
        responseInfo = null
        adValue = null
    }

    /**
     * getSdkAdExtra delegates here, so slot and SDK extras are always the same string.
     */
    override fun getSlotAdExtra(): String?
        = extractCredential(responseInfo?.loadedAdapterResponseInfo)

    override fun getSdkAdName(): String?
        = normalizeSourceName(responseInfo?.loadedAdapterResponseInfo)

    override fun getSdkAdExtra() = getSlotAdExtra()

    /**
     * Divides micros by 1000 as a double, e.g. valueMicros 2_500_000 gives 2500.0. With no stored
     * value the result is 0.0.
     */
    override fun fetchEcpm(): Double {
        return adValue?.run {
            valueMicros / 1000.toDouble()
        } ?: 0.toDouble()
    }

    override val platform: String get() {
        return TextCipher.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Never null, because normalizeAdapterName falls back to a fixed name.
     */
    override fun getSlotAdName(): String {
        return normalizeAdapterName(responseInfo?.loadedAdapterResponseInfo)
    }

    /**
     * The response is stored before reporting, so getters called during onDataLoaded already see
     * it. Android's JSONObject.put drops a key whose value is null.
     */
    fun storeResponseInfo(result: ResponseInfo?) {
        responseInfo = result
        onDataLoaded(JSONObject().apply {
            put(
                TextCipher.decode(byteArrayOf(), byteArrayOf()),
                result?.loadedAdapterResponseInfo?.zzb()
            )
            put(
                TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()),
                result?.loadedAdapterResponseInfo?.adapterClassName
            )
        })
    }

    /**
     * Reads the stored responseInfo; if storeResponseInfo never ran, both adapter fields are null
     * and left out of the impression data.
     */
    fun storeAdValue(host: AdValue) {
        adValue = host
        recordImpression(JSONObject().apply {
            put(
                TextCipher.decode(byteArrayOf(), byteArrayOf()),
                responseInfo?.loadedAdapterResponseInfo?.zzb()
            )
            put(
                TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()),
                responseInfo?.loadedAdapterResponseInfo?.adapterClassName
            )
        })
    }

    /**
     * Returns null when there is no adapter info or no credentials bundle. Otherwise it tries
     * sources in order and keeps the first non-empty value.
     */
    private fun extractCredential(info: AdapterResponseInfo?): String? {
        return info?.run {
            val bundle = credentials ?: return@run null
            var result: String? = null
            info.run run2@{
                // Only for one specific ad source id: a JSON string from the bundle is parsed and
                // one field taken. Malformed JSON becomes null through runCatching.
                if (TextCipher.decode(byteArrayOf(), byteArrayOf()) == adSourceId) {
                    result = bundle.getString(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()))
                        ?.runCatching {
                            JSONObject(this)
                        }?.getOrNull()
                        ?.run {
                            optString(
                                TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
                            )
                        }
                }
                // Each of these checks runs only while result is still null or empty, so the key
                // order sets the priority.
                if (result.isNullOrEmpty()) {
                    result = bundle.getString(
                        TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
                    )
                }
                if (result.isNullOrEmpty()) {
                    result = bundle.getString(
                            TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
                    )
                }
                if (result.isNullOrEmpty()) {
                    result = bundle.getString(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()))
                }
                if (result.isNullOrEmpty()) {
                    result = bundle.getString(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()))
                }
                if (result.isNullOrEmpty()) {
                    result = bundle.getString(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()))
                }
                if (result.isNullOrEmpty()) {
                    result = bundle.getString(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()))
                }
                if (result.isNullOrEmpty()) {
                    result = bundle.getString(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()
                    ))}
                if (result.isNullOrEmpty()) {
                    result = bundle.getString(
                            TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
                    )
                }
                if (result.isNullOrEmpty()) {
                    // Last resort: the whole bundle serialized to JSON. A failure here yields null
                    // instead of throwing.
                    result = runCatching {
                        bundleToJson(bundle)
                    }.getOrNull()
                }
            }
            result
        }
    }

    /**
     * For the specific source id, reads a name from credentials with adSourceInstanceName as
     * default; otherwise uses adSourceName. The name is then lowercased in the default locale and
     * one fixed substring is replaced. Null info gives null.
     */
    private fun normalizeSourceName(info: AdapterResponseInfo?): String? {
         return (if (info?.adSourceId == TextCipher.decode(byteArrayOf(), byteArrayOf())) {
            info!!.credentials.getString(
                TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()),
                info.adSourceInstanceName
            )
        } else info?.adSourceName)?.lowercase(Locale.getDefault())?.replace(
            TextCipher.impl.decrypt(
                byteArrayOf(), byteArrayOf()
            ),TextCipher.impl.decrypt(
                byteArrayOf(), byteArrayOf()
            )
        )
    }

    /**
     * Picks a credential string for the specific source id, else adapterClassName. It splits that
     * value, keeps the last piece, lowercases it and replaces a substring, then maps it to a
     * canonical name. Kotlin split always returns at least one element, so lastIndex is never -1.
     * If the adapter info or the picked value is null, a fixed fallback name is returned.
     */
    private fun normalizeAdapterName(adapterInfo: AdapterResponseInfo?): String {
        return if (adapterInfo?.adSourceId == TextCipher.decode(byteArrayOf(), byteArrayOf())
        ) {
            adapterInfo!!.credentials.getString(
                TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
            )
        } else {
            adapterInfo?.adapterClassName
        }?.split(
            *charArrayOf()
        )?.run {
            get(lastIndex).lowercase(Locale.getDefault()).replace(
                TextCipher.impl.decrypt(
                    byteArrayOf(), byteArrayOf()
                ), TextCipher.impl.decrypt(
                    byteArrayOf(), byteArrayOf()
                )
            ).run {
                // Matches are case-insensitive substring checks tried top to bottom, so the first
                // hit wins. A piece that matches nothing is returned unchanged.
                when {
                    contains(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()), true) ->
                        TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
                    contains(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()), true) ->
                        TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
                    contains(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()), true) ->
                        TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
                    contains(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()), true) ->
                        TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
                    contains(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()), true) ->
                        TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
                    contains(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()), true) ->
                        TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
                    contains(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()), true) ->
                        TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
                    contains(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()), true) ->
                        TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
                    contains(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()), true) ->
                        TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
                    contains(TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf()), true) ->
                        TextCipher.impl.decrypt(byteArrayOf(), byteArrayOf())
                    else ->
                        this
                }
            }
        } ?: TextCipher.impl.decrypt(byteArrayOf(97, -105), byteArrayOf())
    }

    /**
     * Copies every key of the bundle with its value. Android's JSONObject.put drops a key whose
     * value is null. Any exception thrown here is absorbed by the runCatching in
     * extractCredential.
     */
    private fun bundleToJson(bundle: Bundle): String {
        return JSONObject().apply {
            for (key in bundle.keySet()) {
                put(key, bundle[key])
            }
        }.toString()
    }

}
