/*
 * Runs a debounced upload loop. scheduleWithPriority starts a DelayedTrigger; when it expires,
 * upload runs on the IO dispatcher under a mutex. upload reads the store BATCH rows at a time,
 * posts each batch as one JSON body, and marks the rows uploaded only after the post returns. It
 * stops at the first failure and leaves the remaining rows for the next trigger.
 */
package android.content

import android.app.AppScope
import com.android.content.log.LogUtil
import com.android.content.network.NetworkManager
import com.android.content.network.task.OKHttpTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Uploads the stored analytics events to the analytics endpoint in batches and marks the accepted ones uploaded.
 * A [Priority.HIGH] event uploads at once, a [Priority.NORMAL] one within [NORMAL_DELAY].
 */
internal object UploadScheduler : DelayedTrigger.TriggerListener, AnalyticsCollector {
    private const val TAG = "UploadScheduler"
    const val NORMAL_DELAY = 10_000L
    private const val BATCH = 50

    /**
     * Created on the first schedule, with this object as the listener whose onExpired starts the
     * upload.
     */
    private val trigger by lazy { DelayedTrigger(this) }
    /** One upload at a time (held off the main thread): the next sends only what the running one leaves waiting. */
    private val uploading = Mutex()

    fun scheduleWithPriority(@Priority priority: Int) {
        // HIGH or above fires at once with delay 0; anything lower waits NORMAL_DELAY, which is 10
        // 000 ms.
        trigger.start(if (priority >= Priority.HIGH) 0 else NORMAL_DELAY)
    }

    /** Schedules an upload when events stored by an earlier run are still waiting. */
    fun checkStoredDeadline() {
        AppScope.launch {
            // Schedules nothing when the pending count is zero.
            if (EntityStore.pendingCount() > 0) scheduleWithPriority(Priority.NORMAL)
        }
    }

    override fun onExpired() {
        // withLock makes a second expiry wait behind a running upload, so two loops never read and
        // post the same pending rows.
        AppScope.launch(Dispatchers.IO) { uploading.withLock { upload() } }
    }

    override fun onCancelled() {}

    override fun trackAllAttribution() = scheduleWithPriority(Priority.HIGH)

    /** Uploads every waiting event; answers how many the server accepted. */
    suspend fun upload(): Int = withContext(Dispatchers.IO) {
        var sent = 0
        while (true) {
            // Re-reads the store on each pass. Rows marked in the previous pass no longer match,
            // so the next BATCH pending rows come up. For example, 120 pending rows give passes of
            // 50, 50 and 20; then an empty read ends the loop with sent = 120.
            val items = EntityStore.pending(BATCH)
            if (items.isEmpty()) break
            try {
                post(items)
            } catch (e: Throwable) {
                // On a post error the batch stays pending and the loop ends; the returned count
                // covers only the batches before it.
                LogUtil.w(TAG, "upload failed: " + EntityException(items, cause = e).message)
                break
            }
            // If marking fails the same rows are still pending, and without this break the next
            // pass would read and post them again without end.
            if (EntityStore.markUploaded(items).isFailure) break
            sent += items.size
        }
        sent
    }

    private fun post(items: List<TrackEvent2>): ResponseParser {
        val events = JSONArray()
        // A null payload becomes an empty object; a payload that is not valid JSON makes
        // JSONObject throw, and upload treats that as a failed post.
        items.forEach { events.put(JSONObject(it.payload ?: "{}")) }
        val url = HostConfig.analyticsUrl
        val request = okhttp3.Request.Builder()
            .url(url)
            .headers(HostConfig.fetchSignedParams(url).toHeaders())
            .post(JSONObject().put("events", events).toString().toRequestBody("application/json".toMediaType()))
            .build()
        // use closes the response once ResponseParser.create returns. upload discards the parsed
        // result, so only a thrown error counts as a failed batch.
        OKHttpTask(NetworkManager.client.newCall(request)).execute().use {
            return ResponseParser.create(it, items)
        }
    }
}
