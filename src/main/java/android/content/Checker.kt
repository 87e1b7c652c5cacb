package android.content

/** What a checker of the A/B state looks at: the A/B config. */
typealias EventInfo = ConfigResponse

/** One rule of the A/B state: [accepts] when it applies; its [getPriority] is the state code it gives. */
interface Checker {
    fun accepts(info: EventInfo): Boolean

    fun getPriority(): Int
}
