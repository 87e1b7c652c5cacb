/*
 * A fun interface with the single intercept method, so it can be written as a lambda.
 */
package android.app

/** Checks an ad before it loads: null skips it, else the ad (possibly another one) to load. */
fun interface AdInterceptor {
    fun intercept(ad: AdEvent): AdEvent?
}
