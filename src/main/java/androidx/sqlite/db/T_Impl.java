/*
 * Builds the Room database implementation behind T. It opens a SQLite helper whose RoomOpenHelper
 * delegate creates, drops and validates the schema at version 1, and it sets up change tracking.
 * It hands out one lazily created RecordDao_Impl shared by all callers. Table clearing runs as a
 * transaction followed by cleanup statements.
 */
package androidx.sqlite.db;

import android.content.g1;
import android.content.RecordDao;
import android.content.RecordDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class T_Impl extends T {
  /**
   * Volatile so the unlocked first read in recordDao sees a fully built DAO published by another
   * thread.
   */
  private volatile RecordDao _recordDao;

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless its configuration allows main-thread
    // queries.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // setTransactionSuccessful is reached only if execSQL did not throw, so a failed statement
      // is rolled back by endTransaction.
      beginTransaction();
      _db.execSQL(g1.a(new byte[]{}, new byte[]{}));
      setTransactionSuccessful();
    } finally {
      endTransaction();
      // These follow-up statements run even after a failure; the last one is skipped while an
      // enclosing transaction is still open, for example when a caller invoked this inside its own
      // transaction.
      _db.query(g1.a(new byte[]{}, new byte[]{})).close();
      if (!_db.inTransaction()) {
        _db.execSQL(g1.a(new byte[]{}, new byte[]{}));
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are registered, so the tracker watches only the table names given
    // as the trailing argument.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, g1.a(new byte[]{}, new byte[]{}));
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version; the two trailing strings are the schema hashes RoomOpenHelper
    // checks against the database on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(g1.a(new byte[]{}, new byte[]{}));
        _db.execSQL(g1.a(new byte[]{}, new byte[]{}));
        _db.execSQL(g1.a(new byte[]{}, new byte[]{}));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called for destructive migration; each registered callback is then told, and a null
        // callback list simply means none were registered.
        _db.execSQL(g1.a(new byte[]{}, new byte[]{}));
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is initialised so both use the opened
        // database; user callbacks run last.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // FTS sync triggers are removed before migrations run; no post-migration work follows.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: the first is NOT NULL with primary-key position 1, making it the sole
        // key column. The other three have position 0, and only the third is nullable.
        final HashMap<String, TableInfo.Column> _columnsRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsRecord.put(g1.a(new byte[]{}, new byte[]{}), new TableInfo.Column(g1.a(new byte[]{}, new byte[]{}), g1.a(new byte[]{}, new byte[]{}), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put(g1.a(new byte[]{}, new byte[]{}), new TableInfo.Column(g1.a(new byte[]{}, new byte[]{}), g1.a(new byte[]{}, new byte[]{}), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put(g1.a(new byte[]{}, new byte[]{}), new TableInfo.Column(g1.a(new byte[]{}, new byte[]{}), g1.a(new byte[]{}, new byte[]{}), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put(g1.a(new byte[]{}, new byte[]{}), new TableInfo.Column(g1.a(new byte[]{}, new byte[]{}), g1.a(new byte[]{}, new byte[]{}), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecord = new TableInfo(g1.a(new byte[]{}, new byte[]{}), _columnsRecord, _foreignKeysRecord, _indicesRecord);
        // The schema actually on disk is compared with the expected one; a mismatch yields a
        // failed result whose message joins both descriptions.
        final TableInfo _existingRecord = TableInfo.read(_db, g1.a(new byte[]{}, new byte[]{}));
        if (!_infoRecord.equals(_existingRecord)) {
          return new RoomOpenHelper.ValidationResult(false, g1.a(new byte[]{}, new byte[]{}) + _infoRecord + g1.a(new byte[]{}, new byte[]{}) + _existingRecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, g1.a(new byte[]{}, new byte[]{}), g1.a(new byte[]{}, new byte[]{}));
    // The helper uses the configured context and file name, with the Room callback above driving
    // creation, migration and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared, so none need specs.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // RecordDao needs no type converters.
    _typeConvertersMap.put(RecordDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public RecordDao recordDao() {
    // Double-checked locking: the common path skips the lock, and the second null check stops two
    // threads from each creating a DAO.
    if (_recordDao != null) {
      return _recordDao;
    } else {
      synchronized(this) {
        if(_recordDao == null) {
          _recordDao = new RecordDao_Impl(this);
        }
        return _recordDao;
      }
    }
  }
}
