/*
 * Checks the two stores on their own: the Room DAO's time-based queries on an in-memory database,
 * and the proto DataStore round trip of the user location. Home.fresh clears the process-wide
 * stores before each test.
 */
package com.drasalor.sunnyside.database

import com.drasalor.sunnyside.testing.Home
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.drasalor.sunnyside.domain.LocationApi
import com.drasalor.sunnyside.domain.LocationSource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.protostore.ProtoStoreImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    @Before
    fun freshInstall() = Home.fresh()


    @Test
    fun roomStoresAndReadsUvResultsByTime() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), UvResultDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.uvResultDao()
        listOf(100L, 200L, 300L).forEach { dao.insert(MetUvResult(it, it / 100.0, 59.9, 10.7)) }
        dao.insert(MetUvResult(200L, 7.5, 59.9, 10.7)) // same time: replaced

        // After the replace the rows are 100 with 1.0, 200 with 7.5 and 300 with 3.0, so the
        // latest row before 250 is the one at 200.
        assertEquals(7.5, dao.getLatestBefore(250L)!!.uvi, 0.0)
        assertNull(dao.getLatestBefore(99L))
        // getAfter is strict: the row at 200 itself is not returned.
        assertEquals(listOf(300L), dao.getAfter(200L).map { it.time })
        dao.deleteOlderThan(200L)
        // deleteOlderThan keeps the row at exactly 200, so only the row at 100 is removed.
        assertEquals(listOf(200L, 300L), dao.getAll().map { it.time }.sorted())
        assertEquals(2, dao.observeCountSince(0L).first())
        dao.deleteAll()
        assertEquals(0, dao.observeCount().first())
        db.close()
    }

    @Test
    fun protoStoreRoundTripsTheUserLocation() = runBlocking {
        val store = ProtoStoreImpl(RuntimeEnvironment.getApplication())
        store.saveUserLocation(UserLocation("Oslo", Pair(59.91, 10.75), LocationSource.PLACES, LocationApi.SEARCH))

        val saved = store.userLocationProtoAsUserLocationResult.first()!!.getOrThrow()
        // Read back, the source is expected as PROTOSTORE rather than the PLACES it was saved
        // with, while the raw proto below still holds the PLACES code.
        assertEquals(UserLocation("Oslo", Pair(59.91, 10.75), LocationSource.PROTOSTORE, LocationApi.SEARCH), saved)
        assertEquals(LocationSource.PLACES.code, store.userLocationProto.first()!!.source)
    }
}
