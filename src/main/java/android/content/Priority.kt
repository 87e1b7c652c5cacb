/*
 * Upload urgency codes for events; HIGH triggers an immediate upload.
 */
package android.content

/** Upload priority of an event: [NORMAL] waits for the next batch, [HIGH] uploads at once. */
@Retention(AnnotationRetention.SOURCE)
annotation class Priority {
    companion object {
        const val NORMAL = 1
        const val HIGH = 2
    }
}
