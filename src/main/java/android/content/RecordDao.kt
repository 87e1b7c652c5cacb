package android.content

/** The analytics records table: `enabled` marks a record as uploaded. */
interface RecordDao {
    fun insert(record: EventRecord)

    fun insertAll(records: List<EventRecord>)

    fun update(record: EventRecord)

    fun updateAll(records: List<EventRecord>)

    fun save(record: EventRecord)

    /** Records not uploaded yet. */
    fun count(): Int

    fun countAll(): Int

    fun clear()

    /** Up to [limit] records whose upload flag is [flag], oldest priority first. */
    fun queryItems(limit: Int, flag: Boolean): List<EventRecord>
}

typealias EventRecord = TrackEvent2
