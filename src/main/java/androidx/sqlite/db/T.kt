package androidx.sqlite.db

import android.content.Context
import android.content.RecordDao
import android.content.StringDecoder
import android.content.encryptString
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class T : RoomDatabase() {
    abstract fun getDao(): RecordDao

    companion object {
        private lateinit var instance: T
        
        fun getDao(context: Context): RecordDao {
            if (!::instance.isInitialized) {
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    T::class.java,
                    StringDecoder.decode( byteArrayOf(), byteArrayOf()).encryptString(
                        context.applicationContext
                    )
                ).build()
            }
            return instance.getDao()
        }
    }
}
