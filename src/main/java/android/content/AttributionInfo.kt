/*
 * Holds one set of attribution fields, with platform defaulting to the Adjust constant. Also
 * provides a mutable DataHolder and helpers that treat a null or empty media source as the default
 * source.
 */
package android.content

import com.android.content.core.common.constant.Attribute

/**
 * 公开的聚合方渠道数据
 */
data class AttributionInfo(
    val attributionId: String,
    val mediaSource: String,
    val adGroup: String,
    val campaign: String,
    val adSet: String,
    val clickLabel: String,
    val platform: String = adjustSource
) {

    /**
     * Mutable pair of attribution data and an untyped payload; toString joins them with '#' and
     * prints null for an unset side.
     */
    class DataHolder {

        var data: AttributionInfo? = null
        var payload: Any? = null

        override fun toString(): String {
            return "$data#$payload"
        }

    }

    companion object {

        val DEFAULT_MEDIA_SOURCE = Attribute.MEDIA_SOURCE_DEFAULT

        val adjustSource = Attribute.ADJUST

        val appsflyerSource = Attribute.APPSFLYER

        /**
         * A null or empty value becomes MEDIA_SOURCE_DEFAULT; any other value, including blank
         * spaces, passes through unchanged.
         */
        fun normalizeMediaSource(mediaSource: String?): String {
            return if (mediaSource.isNullOrEmpty()) Attribute.MEDIA_SOURCE_DEFAULT else mediaSource
        }

        /**
         * True only for a non-empty source whose lowercase form does not contain
         * DEFAULT_MEDIA_SOURCE. The constant itself is not lowercased, so it must already be
         * lowercase for the match to ignore case.
         */
        fun isNonDefaultSource(mediaSource: String?): Boolean {
            return !mediaSource.isNullOrEmpty() && !mediaSource.lowercase().contains(DEFAULT_MEDIA_SOURCE)
        }

    }

}
