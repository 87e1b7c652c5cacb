package com.android.promotion

import android.os.Bundle

/** Start settings of the promotion (re-engagement) module: where its events go, and logging. */
class PromotionConfig private constructor(
    val observer: ((String?, Bundle?) -> Unit)?,
    val debug: Boolean,
) {
    class Builder {
        private var observer: ((String?, Bundle?) -> Unit)? = null
        private var debug = false

        fun observe(observer: (String?, Bundle?) -> Unit) = apply { this.observer = observer }

        fun debug(debug: Boolean) = apply { this.debug = debug }

        fun build() = PromotionConfig(observer, debug)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
