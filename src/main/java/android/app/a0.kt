package android.app

/** Hook run before the ad modules: consent gathering (then attribution) on the app's first resumed Activity. */
class a0 {
    companion object b {
        fun a(application: Application) {
            AdSdkReporter.initializer.registerLifecycleCallbacks(application)
        }
    }
}
