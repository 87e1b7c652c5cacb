/*
 * Starts collecting a flow in a new coroutine of the given scope and returns its Job, so the
 * caller can cancel collection. By default it runs on the main immediate dispatcher and discards
 * every value.
 */
package android.app

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Launches a coroutine in [scope] that collects this flow into [collector].
 */
fun <T> Flow<T>.collectFlow(
    scope: CoroutineScope,
    context: CoroutineContext = Dispatchers.Main.immediate,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    collector: FlowCollector<T> = EmptyFlowCollector
): Job {
    return scope.launch(context, start) {
        this@collectFlow.collect(collector)
    }
}
