/*
 * Room database base type that exposes the DAO for stored UV results.
 */
package com.drasalor.sunnyside.database

import androidx.room.RoomDatabase
import app.uv.UvResultDao

abstract class UvResultDatabase : RoomDatabase() {
    abstract fun uvResultDao(): UvResultDao
}
