package android.app

object EventKeys {

    fun save(placement: String?, app: String?) {

        EventTracker.buildEvent513(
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
            ), InterceptCounter.getInterceptCount(placement, app))
            .commit()
    }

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

    fun saveWithExtra(
        placement: String?,
        app: String?,
        extra: String?
    ) {
        EventTracker.buildEvent513(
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
            ), InterceptCounter.getInterceptCount(placement, app))
            .put(StringFogUtil.IMPL.decrypt(
                byteArrayOf(), byteArrayOf()
            ), InterceptCounter.getStartTime(placement, app))
            .put(StringFogUtil.IMPL.decrypt(
                byteArrayOf(), byteArrayOf()
            ), InterceptCounter.getClickCount(placement, app))
            .commit()
    }

}
