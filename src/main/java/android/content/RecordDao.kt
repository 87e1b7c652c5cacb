/*
 * Declares the record table's operations that RecordDao_Impl carries out: single and batch writes,
 * two counts, a full wipe, and the flag-filtered read that the upload path uses.
 */
package android.content

/** The analytics records table: `enabled` marks a record as uploaded. */
interface RecordDao {
    fun insert(record: TrackEvent2)

    fun insertAll(records: List<TrackEvent2>)

    fun update(record: TrackEvent2)

    fun updateAll(records: List<TrackEvent2>)

    fun save(record: TrackEvent2)

    /** Records not uploaded yet. */
    fun count(): Int

    /**
     * Counts every row, whatever its upload flag.
     */
    fun countAll(): Int

    fun clear()

    /** Up to [limit] records whose upload flag is [flag], oldest priority first. */
    fun queryItems(limit: Int, flag: Boolean): List<TrackEvent2>
}
