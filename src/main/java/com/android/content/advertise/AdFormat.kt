/*
 * Models the five ad formats as a sealed hierarchy: each subclass carries an ad slot id plus three
 * label values fixed per subclass, and builds its matching loader object by passing itself in. The
 * companion's createFormat turns an id and a type string into one of these subclasses, or null for
 * any string it does not match, so callers must handle null before they can call createAdvertise.
 */
package com.android.content.advertise

import android.app.g2
import com.android.content.advertise.loader.BannerAdvertise
import com.android.content.advertise.loader.InterstitialAdvertise
import com.android.content.advertise.loader.NativeAdvertise
import com.android.content.advertise.loader.RewardAdvertise
import com.android.content.advertise.loader.SplashAdvertise

/**
 * Description : 封装广告格式
 */
sealed class AdFormat private constructor(val id: String, val label: String, val labelCompat: String?,
                                         val shortLabelCompat: String?) {
    /**
     * Each subclass fixes its own label, labelCompat and shortLabelCompat, so only the id varies
     * between instances.
     */
    class Banner(id : String) : AdFormat(id, g2.a(byteArrayOf(), byteArrayOf()), g2.a.decrypt(byteArrayOf(), byteArrayOf()),
        g2.a.decrypt(byteArrayOf(), byteArrayOf())) {
        /**
         * Returns a new BannerAdvertise on every call, each bound to this format instance.
         */
        fun createAdvertise() : BannerAdvertise{
            return BannerAdvertise(this)
        }
    }


    class Native(id: String) : AdFormat(id, g2.a(byteArrayOf(), byteArrayOf()), g2.a.decrypt(byteArrayOf(), byteArrayOf()), g2.a.decrypt(byteArrayOf(), byteArrayOf())){
        fun createAdvertise() : NativeAdvertise{
            return NativeAdvertise(this)
        }
    }

    class Splash(id: String) : AdFormat(id, g2.a(byteArrayOf(), byteArrayOf()), g2.a.decrypt(byteArrayOf(), byteArrayOf()), g2.a.decrypt(byteArrayOf(), byteArrayOf())) {
        fun createAdvertise() : SplashAdvertise{
            return SplashAdvertise(this)
        }
    }

    class Interstitial(id: String) : AdFormat(id, g2.a(byteArrayOf(), byteArrayOf()), g2.a.decrypt(byteArrayOf(), byteArrayOf()), g2.a.decrypt(byteArrayOf(), byteArrayOf())) {
        fun createAdvertise() : InterstitialAdvertise{
            return InterstitialAdvertise(this)
        }
    }

    class Reward(id: String) : AdFormat(id, g2.a(byteArrayOf(), byteArrayOf()), g2.a.decrypt(byteArrayOf(), byteArrayOf()), g2.a.decrypt(byteArrayOf(), byteArrayOf())) {
        fun createAdvertise(): RewardAdvertise{
            return RewardAdvertise(this)
        }
    }


    companion object {
        /**
         * 根据广告位ID和广告类别名称[type]创建对应的广告格式对象
         * @param adId 广告位id
         * @param type 广告位类型
         * @return 广告类型对象, 类型未知时为null
         */
        fun createFormat(adId : String, type: String) : AdFormat?{
            // Branches are checked top to bottom, so if two type strings compared equal the
            // earlier format would win; an unmatched type falls through to else and yields null.
            return when(type){
                g2.a(byteArrayOf(), byteArrayOf()) -> Banner(adId)
                g2.a(byteArrayOf(), byteArrayOf()) -> Splash(adId)
                g2.a(byteArrayOf(), byteArrayOf()) -> Interstitial(adId)
                g2.a(byteArrayOf(), byteArrayOf()) -> Native(adId)
                g2.a(byteArrayOf(), byteArrayOf()) -> Reward(adId)
                else -> null
            }
        }
    }


}
