/*
 * Holds one ad network's side of an auction for a placement. Subclasses supply the platform name,
 * the network name and the live ECPM, while this base class decides which price getEcpm reports.
 * getEcpm tries a cached test price first, then a default price for the one placement that matches
 * a decoded constant, then fetchEcpm. onBidWin and onBidLose store the opponent's price and
 * platform in bidInfo, and they call the overridable callbacks only when isBidder is true;
 * otherwise they only log a warning.
 */
package android.app

import com.android.content.log.LogUtil

/**
 * 竞价广告基类。
 * 实现广告竞价逻辑，包括 ECPM 获取和胜负回调。
 *
 * @param placement 广告位置标识
 */
abstract class BiddingAd(
    @JvmField val placement: String
) {
    /**
     * 该广告平台的名称。
     */
    abstract val platform: String

    /**
     * 获取 ECPM（千次展示成本）。
     * 子类实现具体的竞价逻辑。
     */
    abstract fun fetchEcpm(): Double

    /**
     * 缓存的测试价格
     */
    private var priceCached: Double? = null

    /**
     * 竞价信息（胜者/败者）
     */
    private var bidInfo: AdMediaInfo? = null

    /**
     * 为 false 且位置匹配时，getEcpm() 返回 defaultPrice
     */
    private var useDefaultPrice = false

    /**
     * 默认价格
     */
    private var defaultPrice: Double? = null

    /**
     * 如果此广告赢得竞价时调用。
     */
    open fun onBidWinCallback(result: BidResult) {}

    /**
     * 如果此广告输掉竞价时调用。
     */
    open fun onBidLoseCallback(result: BidResult) {}

    /**
     * 测试价格键的名称前缀
     */
    abstract fun getNetworkName(): String

    /**
     * 广告赢得竞价时的处理。
     * 仅当当前广告是竞价者时才执行回调。
     */
    fun onBidWin(result: BidResult) {
        // The opponent's ECPM and platform are recorded before the bidder check, so bidInfo
        // changes even when no callback runs, and a null loser leaves both fields null. Reading
        // the loser's price goes through its own getEcpm, which may call its fetchEcpm.
        bidInfo = AdMediaInfo().apply {
            ecpm = result.loser?.getEcpm()
            adPlatform = result.loser?.platform
        }

        if (isBidder()) {
            LogUtil.d(
                decode(byteArrayOf(), byteArrayOf()),
                "[bid_win] lose(second):[ecpm=${bidInfo?.ecpm}, platform=${bidInfo?.adPlatform}], " +
                    "win(current):[ecpm=${getEcpm()}, platform=$platform], " +
                    "and $placement callback to $platform"
            )
            onBidWinCallback(result)
        } else {
            LogUtil.w(
                decode(byteArrayOf(), byteArrayOf()),
                "[bid_win] lose(second):[ecpm=${bidInfo?.ecpm}, platform=${bidInfo?.adPlatform}], " +
                    "win(current):[ecpm=${getEcpm()}, platform=$platform], " +
                    "but $placement un-callback to $platform"
            )
        }
    }

    /**
     * 广告输掉竞价时的处理。
     * 仅当当前广告是竞价者时才执行回调。
     */
    fun onBidLose(result: BidResult) {
        bidInfo = AdMediaInfo().apply {
            ecpm = result.winner?.getEcpm()
            adPlatform = result.winner?.platform
        }

        if (isBidder()) {
            LogUtil.d(
                decode(byteArrayOf(), byteArrayOf()),
                "[bid_lose] win(first):[ecpm=${bidInfo?.ecpm}, platform=${bidInfo?.adPlatform}], " +
                    "lose(current):[ecpm=${getEcpm()},platform=$platform], " +
                    "and $placement callback to $platform"
            )
            onBidLoseCallback(result)
        } else {
            LogUtil.w(
                decode(byteArrayOf(), byteArrayOf()),
                "[bid_lose] win(first):[ecpm=${bidInfo?.ecpm}, platform=${bidInfo?.adPlatform}], " +
                    "lose(current):[ecpm=${getEcpm()},platform=$platform], " +
                    "but $placement un-callback to $platform"
            )
        }
    }

    /**
     * 获取竞价信息
     */
    fun getBidInfo(): AdMediaInfo? {
        return bidInfo
    }

    /**
     * 判断当前广告是否是竞价者
     */
    fun isBidder(): Boolean {
        // This is the same placement comparison getEcpm uses to pick the default-price branch, so
        // a bidder whose useDefaultPrice is false reports defaultPrice, or 0.0 when none is set,
        // instead of calling fetchEcpm.
        return decode(byteArrayOf(), byteArrayOf()) == placement
    }

    /**
     * 获取竞价的 ECPM。
     * 优先级：测试值 > 默认价格 > 动态竞价结果
     */
    fun getEcpm(): Double {
        // The test lookup runs only while TestValueReader reports logging enabled and only until a
        // value is found; a null result is looked up again on the next call.
        if (TestValueReader.isLogEnabled() && priceCached == null) {
            priceCached = TestValueReader.getTestValue(
                "${getNetworkName()}-$platform-$placement-price"
            )
        }

        // Once cached, the test price wins for the life of this object, even if logging is later
        // disabled, because nothing resets priceCached.
        if (priceCached != null) {
            return priceCached!!
        }

        // For example, a matching placement with useDefaultPrice false and defaultPrice null
        // returns 0.0, while the same ad with useDefaultPrice true calls fetchEcpm.
        return if (decode(byteArrayOf(), byteArrayOf()) == placement && !useDefaultPrice) {
            defaultPrice ?: 0.0
        } else {
            fetchEcpm()
        }
    }

    /**
     * 获取默认价格
     */
    fun getDefaultPrice(): Double? {
        return defaultPrice
    }

    /**
     * 获取广告位置标识
     */
    fun getPlacement(): String {
        return placement
    }

    /**
     * 设置竞价信息
     */
    fun setBidInfo(bidInfo: AdMediaInfo?) {
        this.bidInfo = bidInfo
    }

    /**
     * 设置默认价格
     */
    fun setDefaultPrice(price: Double?) {
        defaultPrice = price
    }

    /**
     * 设置是否使用默认价格
     */
    fun setUseDefaultPrice(use: Boolean) {
        useDefaultPrice = use
    }

    /**
     * 获取是否使用默认价格
     */
    fun isUseDefaultPrice(): Boolean {
        return useDefaultPrice
    }
}
