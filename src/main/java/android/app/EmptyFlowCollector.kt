package android.app

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that discards every emitted value.
 */
object EmptyFlowCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
