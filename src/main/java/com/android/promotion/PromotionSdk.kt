package com.android.promotion

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.android.content.log.LogUtil
import java.util.concurrent.TimeUnit

/**
 * The promotion (re-engagement) module: counts the days the user comes back since the first start and reports each
 * day's first start as an event ("promotion_active": day index, strategy in force) to the observer of its config.
 * The strategy comes from the A/B config (AdvertiseSdk's StrategyAbListener).
 */
object PromotionSdk {
    const val VERSION_NAME = "1.0.0"
    private const val TAG = "Promotion"
    const val EVENT_ACTIVE = "promotion_active"

    private var config: PromotionConfig? = null
    private var strategy: String? = null

    @JvmStatic
    fun init(application: Application, config: PromotionConfig) {
        this.config = config
        val prefs = application.getSharedPreferences("promotion", Context.MODE_PRIVATE)
        val today = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())
        val firstDay = prefs.getLong("first_day", today)
        if (prefs.getLong("last_day", -1L) == today) return
        prefs.edit().putLong("first_day", firstDay).putLong("last_day", today).apply()
        val params = Bundle().apply {
            putLong("day", today - firstDay)
            putString("strategy", strategy.orEmpty())
        }
        if (config.debug) LogUtil.d(TAG, "$EVENT_ACTIVE $params")
        config.observer?.invoke(EVENT_ACTIVE, params)
    }

    /** Puts the strategy of the A/B config in force; an empty one keeps the current. */
    @JvmStatic
    fun replaceStrategy(strategy: String?) {
        if (strategy.isNullOrEmpty()) return
        this.strategy = strategy
        if (config?.debug == true) LogUtil.d(TAG, "strategy $strategy")
    }
}
