package android.content

/** A network task that runs once and can be cancelled. */
interface k1<T> {
    fun cancel()

    fun execute(): T
}
