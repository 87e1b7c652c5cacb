package android.content

import android.app.AppScope
import android.app.collectFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Collects this flow in the app scope. */
fun <T> Flow<T>.launchCollect(collector: FlowCollector<T>): Job = collectFlow(AppScope, collector = collector)

/** Collects this flow in [scope]. */
fun <T> Flow<T>.collectIn(scope: CoroutineScope = AppScope, collector: FlowCollector<T>): Job =
    collectFlow(scope, collector = collector)
