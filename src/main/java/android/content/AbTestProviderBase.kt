package android.content

/**
 * Open base of the handlers registered behind BasementManager (AbTestDataProvider, AppStoreLauncher).
 */
abstract class AbTestProviderBase
