/*
 * Holds one instance of each handler that BasementManager's static initialisation looks up to
 * delegate to.
 */
package android.content

/** One instance of each handler BasementManager delegates to; BasementManager's static init looks them up. */
internal object HandlerRegistry {
    val handlers: List<Any> = listOf(
        DeviceInfoProvider(),
        TrackServiceImpl(),
        AbTestDataProvider(),
        ActivityTracker(),
        AppStoreLauncher(),
        AscribeManager,
        ActivationTracker.instance
    )
}
