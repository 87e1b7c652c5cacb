package android.app

import android.content.Context
import android.os.Bundle
import com.android.content.BasementManager
import com.android.content.log.LogUtil
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Gathers user consent through UMP, then starts attribution; falls back to starting it after 30 seconds.
 */
internal class ConsentManager {
    private val pending=AtomicBoolean(true)
    private var job:Job?=null

    fun registerLifecycleCallbacks(context: Context) {
        val app=context.applicationContext as? Application?:return
        app.registerActivityLifecycleCallbacks(object:Application.ActivityLifecycleCallbacks{
            private val resumed=AtomicBoolean(true)
            override fun onActivityResumed(activity:Activity){if(resumed.compareAndSet(true,false)){runCatching{activity.application.unregisterActivityLifecycleCallbacks(this)};requestConsent(activity)}}
            override fun onActivityCreated(activity:Activity,b:Bundle?){}
            override fun onActivityStarted(activity:Activity){}
            override fun onActivityPaused(activity:Activity){}
            override fun onActivityStopped(activity:Activity){}
            override fun onActivitySaveInstanceState(activity:Activity,b:Bundle){}
            override fun onActivityDestroyed(activity:Activity){}
        })
        val c=app
        job=AppScope.scope.launch {
            delay(30000)
            if(pending.compareAndSet(true,false)){
                LogUtil.w(StringFogUtil.decode(byteArrayOf(),byteArrayOf()),StringFogUtil.impl.decrypt(byteArrayOf(),byteArrayOf()))
                BasementManager.startAttribute(c)
            }
        }
    }

    private fun requestConsent(activity: Activity) {
        val params=ConsentRequestParameters.Builder().build()
        val consentInfo=UserMessagingPlatform.getConsentInformation(activity)
        consentInfo.requestConsentInfoUpdate(
            activity,
            params,
            { loadAndShowForm(activity) },
            { error -> onFormFailed(activity, error) },
        )
        LogUtil.v(StringFogUtil.decode(byteArrayOf(),byteArrayOf()),StringFogUtil.impl.decrypt(byteArrayOf(),byteArrayOf()))
    }

    private fun loadAndShowForm(activity: Activity) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
            onFormResult(activity, formError)
        }
    }

    private fun onFormResult(activity: Activity, formError: FormError?) {
        if (pending.compareAndSet(true, false)) {
            LogUtil.i(StringFogUtil.decode(byteArrayOf(),byteArrayOf()),"initialized success:(${formError?.errorCode})${formError?.message}, start get channel")
            job?.cancel()
            BasementManager.startAttribute(activity.application)
        } else {
            LogUtil.i(StringFogUtil.decode(byteArrayOf(),byteArrayOf()),"initialized success:(${formError?.errorCode})${formError?.message}")
        }
    }

    private fun onFormFailed(activity: Activity, error: FormError) {
        if (pending.compareAndSet(true, false)) {
            LogUtil.w(StringFogUtil.decode(byteArrayOf(),byteArrayOf()),"initialized failure:(${error.errorCode})${error.message}, start get channel")
            job?.cancel()
            BasementManager.startAttribute(activity.application)
        } else {
            LogUtil.w(StringFogUtil.decode(byteArrayOf(),byteArrayOf()),"initialized failure:(${error.errorCode})${error.message}")
        }
    }
}
