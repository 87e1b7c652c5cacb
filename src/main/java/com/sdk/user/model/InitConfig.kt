package com.sdk.user.model

/** Start settings of the user model; the ad SDK and the basement SDK each give their own version. */
class InitConfig private constructor(
    val debug: Boolean,
    val adsVersion: Int?,
    val adsVersionName: String?,
    val basementVersion: Int?,
    val basementVersionName: String?,
) {
    class Builder {
        private var debug = false
        private var adsVersion: Int? = null
        private var adsVersionName: String? = null
        private var basementVersion: Int? = null
        private var basementVersionName: String? = null

        fun debug(debug: Boolean) = apply { this.debug = debug }

        fun adsVersion(version: Int) = apply { adsVersion = version }

        fun adsVersionName(name: String) = apply { adsVersionName = name }

        fun basementVersion(version: Int) = apply { basementVersion = version }

        fun basementVersionName(name: String) = apply { basementVersionName = name }

        fun build() = InitConfig(debug, adsVersion, adsVersionName, basementVersion, basementVersionName)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
