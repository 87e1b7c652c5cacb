package androidx.sqlite.db

import android.content.Context
import android.content.RecordDao
import android.content.StringDecoder
import android.content.encryptString
import android.content.RecordDao_Impl
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class T : RoomDatabase() {
    abstract fun recordDao(): RecordDao

    companion object {
        private lateinit var instance: T
        
        @Synchronized
        fun getDao(context: Context): RecordDao {
            if (!::instance.isInitialized) {
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    T::class.java,
                    StringDecoder.decode( byteArrayOf(), byteArrayOf()).encryptString(
                        context.applicationContext
                    )
                ).openHelperFactory(EmptyStatementFactory()).addCallback(object : Callback() {
                    // the table of the DAO (T_Impl's own schema statements are hidden strings)
                    override fun onOpen(db: SupportSQLiteDatabase) = db.execSQL(RecordDao_Impl.CREATE_TABLE)
                }).build()
            }
            return instance.recordDao()
        }
    }
}
