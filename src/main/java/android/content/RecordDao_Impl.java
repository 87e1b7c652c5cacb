/*
 * Carries out RecordDao with plain SQL on the writable connection of the Room database it is
 * given. Each write turns a record into column values, and batch writes run inside one
 * transaction. Reads build new record objects from a cursor. The class keeps no state beyond the
 * database reference and fetches the connection again on every call.
 */
package android.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** The Room DAO of the analytics records, on the database's own SQLite connection; values go in as parameters. */
public final class RecordDao_Impl implements RecordDao {
    static final String TABLE = "track_record";
    /**
     * id is the primary key, so a CONFLICT_REPLACE insert of an existing id overwrites that row;
     * enabled holds the boolean as 0 or 1.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS track_record (id TEXT NOT NULL, "
            + "priority INTEGER NOT NULL, payload TEXT, enabled INTEGER NOT NULL, PRIMARY KEY(id))";

    private final RoomDatabase db;

    public RecordDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    /**
     * Called on every operation instead of being kept in a field, so each method uses whatever
     * writable connection the open helper returns at that moment.
     */
    private SupportSQLiteDatabase w() {
        return db.getOpenHelper().getWritableDatabase();
    }

    private static ContentValues values(TrackEvent2 r) {
        ContentValues v = new ContentValues();
        v.put("id", r.getId());
        v.put("priority", r.getPriority());
        v.put("payload", r.getPayload());
        // Stores true as 1 and false as 0; count and queryItems compare against these same two
        // values.
        v.put("enabled", r.getEnabled() ? 1 : 0);
        return v;
    }

    @Override
    public void insert(TrackEvent2 record) {
        // Replaces on conflict, so inserting a record whose id already exists swaps out the old
        // row and this insert also works as an upsert.
        w().insert(TABLE, SQLiteDatabase.CONFLICT_REPLACE, values(record));
    }

    @Override
    public void insertAll(List<TrackEvent2> records) {
        SupportSQLiteDatabase d = w();
        // One transaction for the whole list: if any insert throws, endTransaction runs without
        // setTransactionSuccessful, every row in the batch rolls back, and the error reaches the
        // caller.
        d.beginTransaction();
        try {
            for (TrackEvent2 r : records) d.insert(TABLE, SQLiteDatabase.CONFLICT_REPLACE, values(r));
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    @Override
    public void update(TrackEvent2 record) {
        // Matches on id only, so a record with no stored row changes nothing and raises no error.
        w().update(TABLE, SQLiteDatabase.CONFLICT_REPLACE, values(record), "id = ?", new Object[]{record.getId()});
    }

    @Override
    public void updateAll(List<TrackEvent2> records) {
        // Uses the same all-or-nothing transaction as insertAll: one failing update leaves every
        // row as it was.
        SupportSQLiteDatabase d = w();
        d.beginTransaction();
        try {
            for (TrackEvent2 r : records) {
                d.update(TABLE, SQLiteDatabase.CONFLICT_REPLACE, values(r), "id = ?", new Object[]{r.getId()});
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    @Override
    public void save(TrackEvent2 record) {
        // Goes through insert's replace-on-conflict, so save creates the row when it is absent and
        // overwrites it otherwise.
        insert(record);
    }

    private int countWhere(String where, Object[] args) {
        // where is appended directly after the table name, so it must start with a space; args
        // bind to its ? placeholders in order.
        try (Cursor c = w().query("SELECT COUNT(*) FROM track_record" + where, args)) {
            // COUNT(*) always returns one row; the 0 covers a cursor that has none.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Override
    public int count() {
        // Binds 0, the stored form of false, so only records not yet marked uploaded are counted.
        return countWhere(" WHERE enabled = ?", new Object[]{0});
    }

    @Override
    public int countAll() {
        return countWhere("", new Object[0]);
    }

    @Override
    public void clear() {
        // A null where clause deletes every row in the table.
        w().delete(TABLE, null, null);
    }

    @Override
    public List<TrackEvent2> queryItems(int limit, boolean flag) {
        List<TrackEvent2> out = new ArrayList<>();
        // Highest priority comes first and rowid breaks ties in insertion order. For example,
        // priorities 1, 3, 3 inserted in that order with limit 2 return the two 3s, earlier one
        // first. SQLite treats a negative limit as no bound.
        try (Cursor c = w().query("SELECT id, priority, payload, enabled FROM track_record WHERE enabled = ? "
                + "ORDER BY priority DESC, rowid LIMIT ?", new Object[]{flag ? 1 : 0, limit})) {
            while (c.moveToNext()) {
                TrackEvent2 r = new TrackEvent2();
                r.setId(c.getString(0));
                r.setPriority(c.getInt(1));
                // payload is the only nullable column, so a SQL NULL becomes a Kotlin null here.
                r.setPayload(c.isNull(2) ? null : c.getString(2));
                r.setEnabled(c.getInt(3) != 0);
                out.add(r);
            }
        }
        // Returns an empty list when no row matches; try-with-resources has already closed the
        // cursor.
        return out;
    }
}
