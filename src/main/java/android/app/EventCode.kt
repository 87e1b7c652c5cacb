/*
 * Holds a single compile-time constant, so its uses are inlined at call sites.
 */
package android.app

/** Event codes passed through EventDispatcher. */
object EventCode {
    const val DEFAULT_CONFIG = 1
}
