/*
 * A rule that decides, from a config response, whether a state code applies.
 */
package android.content

/** One rule of the A/B state: [accepts] when it applies; its [getPriority] is the state code it gives. */
interface Checker {
    fun accepts(info: ConfigResponse): Boolean

    fun getPriority(): Int
}
