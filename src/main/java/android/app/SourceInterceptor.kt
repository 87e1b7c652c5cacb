/*
 * Decides, per ad source, whether an ad load should be redirected to another zone id. A source
 * intercepts only when its SDK class can be loaded, its policy is present in the load config, and
 * one of its two frequency caps reports the format as capped. Each subclass supplies its policy
 * through matchRule. intercept returns either the original AdLoadConfig or a copy made with
 * withZoneId.
 */
package android.app

import com.android.content.log.LogUtil

/**
 * 广告来源拦截规则
 * @property name 广告来源名称 max/admob/fb
 */
sealed class SourceInterceptor(val name: String, val className: String) {

    /**
     * 广告来源是否支持 max/admob/fb 已导入
     */
    val available = kotlin.runCatching {
        // Resolved once at construction; any Throwable from the lookup makes the source
        // unavailable for the life of the object.
        Class.forName(className)
    }.isSuccess

    private val idRuleChecker = FrequencyCap.MaxCountCap(name)
    private val stringRuleChecker = FrequencyCap.IntervalCap(name)
    fun intercept(adId: String, adConfig: AdLoadConfig): AdLoadConfig {
        val format = adConfig.getFormat()
        when {
            !available -> {
                LogUtil.d(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), "[max(fb/admob)](${format.id}) max source un support $name, $name not intercept")
            }

            else -> {
                val rule = matchRule(adConfig)
                when {
                    rule == null -> {
                        LogUtil.d(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), "[max(fb/admob)](${format.id}) $name rule is empty, $name not intercept")
                    }

                    // Short-circuit order: the count cap is checked first, and the interval cap is
                    // consulted only when the count cap is not reached.
                    idRuleChecker.isCapped(format.id, rule) || stringRuleChecker.isCapped(format.id, rule) -> {
                        // When the config already targets adId the policy's private zone is used;
                        // otherwise its default zone is used.
                        val forIdPrivate: String?
                        when {
                            /// 同广告单元
                            adConfig.getZoneId() == adId -> {
                                LogUtil.d(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), "[max(fb/admob)](${format.id}) match $name rule, so $name intercept ${adConfig.getZoneId()}$name ${rule.privateZoneId()}")
                                forIdPrivate = rule.privateZoneId()
                            }

                            else -> {
                                /// 跨广告单元
                                LogUtil.d(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), "[max(fb/admob)](${format.id}) match $name rule, so $name intercept ${adConfig.getZoneId()}${rule.defaultZoneId()}")
                                forIdPrivate = rule.defaultZoneId()
                            }
                        }
                        return when {
                            // A null or empty replacement id falls back to returning the config
                            // unchanged.
                            !forIdPrivate.isNullOrEmpty() -> {
                                /// 重新构建广告单元
                                return adConfig.withZoneId(forIdPrivate)
                            }

                            else -> {
                                LogUtil.d(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), "[max(fb/admob)](${format.id}) match $name rule, but no${name} is empty, so not intercept")

                                adConfig
                            } ///1.当前广告单元是否命中 2.命中私有广告单元或默认广告单元
                        }
                    }

                    else -> {
                        LogUtil.d(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), "[max(fb/admob)](${format.id}) pass $name rule, $name not intercept")
                    }
                }
            }
        }
        return adConfig
    }

    /**
     * Returns null when the source has no policy for this load, which leaves the config untouched.
     */
    abstract fun matchRule(config: AdLoadConfig): AdFetchPolicy?

    /**
     * 主广告来源
     */
    class PrimaryRuleSource() : SourceInterceptor(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), StringFogUtil.cipher.decrypt(byteArrayOf(), byteArrayOf())) {
        override fun matchRule(config: AdLoadConfig): AdFetchPolicy? {
            // Null when the load config has no config object or that object has no primary policy.
            return config.config?.primaryPolicy
        }
    }

    /**
     * 辅助广告来源
     */
    class SecondaryRuleSource() : SourceInterceptor(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), StringFogUtil.cipher.decrypt(byteArrayOf(), byteArrayOf())) {
        override fun matchRule(config: AdLoadConfig): AdFetchPolicy? {
            return config.config?.secondaryPolicy
        }
    }
}
