/*
 * Wraps the framework open-helper factory so that every database callback except onCorruption gets
 * a Db wrapper instead of the raw connection. Db delegates everything to the real database except
 * one-argument execSQL, which skips blank statements. The configuration is rebuilt around the
 * wrapped callback and keeps the name, the no-backup setting and the data-loss-on-recovery
 * setting.
 */
package androidx.sqlite.db

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

/**
 * The framework helper factory, with empty SQL statements run as the no-op they are in SQLite: T_Impl's schema
 * statements are hidden strings, and the framework's execSQL refuses an empty statement.
 */
internal class EmptyStatementFactory : SupportSQLiteOpenHelper.Factory {
    private val framework = FrameworkSQLiteOpenHelperFactory()

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val callback = configuration.callback
        // Uses the original callback's version, so the helper's upgrade and downgrade decisions
        // stay the same.
        val wrapped = object : SupportSQLiteOpenHelper.Callback(callback.version) {
            override fun onConfigure(db: SupportSQLiteDatabase) = callback.onConfigure(Db(db))
            override fun onCreate(db: SupportSQLiteDatabase) = callback.onCreate(Db(db))
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
                callback.onUpgrade(Db(db), oldVersion, newVersion)
            override fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
                callback.onDowngrade(Db(db), oldVersion, newVersion)
            override fun onOpen(db: SupportSQLiteDatabase) = callback.onOpen(Db(db))
            // The only callback that receives the unwrapped connection.
            override fun onCorruption(db: SupportSQLiteDatabase) = callback.onCorruption(db)
        }
        return framework.create(
            SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(wrapped)
                .noBackupDirectory(configuration.useNoBackupDirectory)
                .allowDataLossOnRecovery(configuration.allowDataLossOnRecovery)
                .build()
        )
    }

    private class Db(private val db: SupportSQLiteDatabase) : SupportSQLiteDatabase by db {
        override fun execSQL(sql: String) {
            // Blank means empty or whitespace only; any other statement still reaches the real
            // execSQL, and the overload that takes bind arguments is not overridden.
            if (sql.isNotBlank()) db.execSQL(sql)
        }
    }
}
