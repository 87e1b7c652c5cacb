/*
 * Records ad-placement events through EventTracker, reading counters for the given placement and
 * app from AdInterceptCounter at the moment each event is built. Every path picks one of two event
 * names by comparing app with a fixed decoded value, adds keyed fields, and finishes with
 * commit(). The two short variants pass a fixed extra value into saveWithExtra, which adds the
 * extra value, start time and click count on top of the intercept count.
 */
package android.app

object EventKeys {

    fun save(placement: String?, app: String?) {

        // Only app decides which event name is used; placement is just stored as a field.
        EventTracker.INSTANCE.buildEvent513(
                if (app == StringFogUtil.decode(
                        byteArrayOf(), byteArrayOf()
                    )) {StringFogUtil.IMPL.decrypt(
                    byteArrayOf(), byteArrayOf()
                ) }else{StringFogUtil.IMPL.decrypt(
                    byteArrayOf(), byteArrayOf()
                )}
        )
            .put(StringFogUtil.IMPL.decrypt(
                byteArrayOf(), byteArrayOf()
            ), placement)
            .put(StringFogUtil.IMPL.decrypt(
                byteArrayOf(), byteArrayOf()
            ), AdInterceptCounter.getInterceptCount(placement, app))
            .commit()
    }

 /**
  * Passes a fixed decoded value as the extra field, so callers need not supply one.
  */
 fun saveWithDefault(placement: String?, app: String?) {
  saveWithExtra(placement, app, StringFogUtil.decode(
          byteArrayOf(), byteArrayOf()
      ))
 }

 fun saveWithFallback(placement: String?, app: String?) {
  saveWithExtra(placement, app,StringFogUtil.decode(
      byteArrayOf(), byteArrayOf()
  ))
 }

    /**
     * Writes placement, extra and three counters for the same placement and app pair.
     */
    fun saveWithExtra(
        placement: String?,
        app: String?,
        extra: String?
    ) {
        // The counters are read here, when the event is built, so they reflect counter state at
        // this call and not at some later time.
        EventTracker.INSTANCE.buildEvent513(
                if (app == StringFogUtil.decode(
                        byteArrayOf(), byteArrayOf()
                    )) {StringFogUtil.IMPL.decrypt(
                    byteArrayOf(), byteArrayOf()
                ) }else{StringFogUtil.IMPL.decrypt(
                    byteArrayOf(), byteArrayOf()
                )}
        )
            .put(StringFogUtil.IMPL.decrypt(
                byteArrayOf(), byteArrayOf()
            ), placement)
            .put(StringFogUtil.IMPL.decrypt(
                byteArrayOf(), byteArrayOf()
            ), extra)
            .put(StringFogUtil.IMPL.decrypt(
                byteArrayOf(), byteArrayOf()
            ), AdInterceptCounter.getInterceptCount(placement, app))
            .put(StringFogUtil.IMPL.decrypt(
                byteArrayOf(), byteArrayOf()
            ), AdInterceptCounter.getStartTime(placement, app))
            .put(StringFogUtil.IMPL.decrypt(
                byteArrayOf(), byteArrayOf()
            ), AdInterceptCounter.getClickCount(placement, app))
            .commit()
    }

}
