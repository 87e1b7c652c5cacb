/*
 * SupervisorJob keeps one failing coroutine from cancelling its siblings, and Main.immediate runs
 * work at once when already on the main thread. Nothing here ever cancels the scope.
 */
package android.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** The app-wide coroutine scope, on the main thread; reached as `AppScope`, `AppScope.scope` or `AppScope.instance`. */
object AppScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate

    val scope: CoroutineScope get() = this

    val instance: CoroutineScope get() = this
}
