/*
 * Data-access layer over the Room table of analytics records. Each suspend call moves to the IO
 * dispatcher, so it can be called from any coroutine. The work is done by the event helpers on the
 * DAO, which is looked up on every call. encryptString derives short file names from a name and
 * the package.
 */
package android.content

import androidx.sqlite.db.T
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.security.MessageDigest

/** The analytics records in the Room database; every access runs on the IO dispatcher. */
internal object EntityStore {
    /**
     * The DAO is fetched again on each call rather than kept in a field.
     */
    fun dao(): RecordDao = T.getDao(AppContextHolder.application)

    suspend fun save(record: TrackEvent2) = withContext(Dispatchers.IO) { insertEvent(record) }

    /** Drops the stored records once every one of them was uploaded. */
    suspend fun flushAll() = withContext(Dispatchers.IO) {
        // Clearing happens only when countEvents answers zero; otherwise nothing is deleted.
        if (countEvents() == 0) clearEventsIfAny()
    }

    suspend fun pending(limit: Int): List<TrackEvent2> = withContext(Dispatchers.IO) { queryEvents(limit, false) }

    suspend fun pendingCount(): Int = withContext(Dispatchers.IO) { countEvents() }

    /**
     * Failure is reported through the Result value rather than thrown.
     */
    suspend fun markUploaded(records: List<TrackEvent2>): Result<Unit> =
        withContext(Dispatchers.IO) { setEventsFlag(records, true) }
}

/** A stable file name made from this name and the app's package (SHA-256, hex, 16 chars). */
fun String.encryptString(context: Context): String {
    // The package name is appended, so the same name yields different files in different apps.
    val digest = MessageDigest.getInstance("SHA-256").digest((this + context.packageName).toByteArray())
    // Hex doubles the length, so 16 characters keep the first 8 of the 32 digest bytes.
    return digest.joinToString("") { "%02x".format(it) }.take(16)
}
