/*
 * A single network call that runs synchronously through execute() or can be cancelled.
 */
package android.content

/** A network task that runs once and can be cancelled. */
interface NetworkTask<T> {
    fun cancel()

    fun execute(): T
}
