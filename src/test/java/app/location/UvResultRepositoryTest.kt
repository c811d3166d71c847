/*
 * Drives UvResultRepositoryImpl against an in-memory Room database, the real preference store and
 * a local MetServer reached through Retrofit, then reads the stored rows and the expiry back
 * directly. JUnit builds a new instance per test, so each test gets its own server, database and
 * repository, and close() stops the server and closes the database afterwards.
 */
package app.location

import androidx.room.Room
import app.network.MetApiService
import app.prefsstore.PrefsStoreImpl
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.database.MetUvResult
import com.drasalor.sunnyside.database.UvResultDatabase
import com.drasalor.sunnyside.domain.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import met.MetServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Locale

/** The repository's rules (issue 3) through UvResultRepositoryImpl, a Room database and the MET stand-in. */
@RunWith(RobolectricTestRunner::class)
class UvResultRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MetServer()
    private val db = Room.inMemoryDatabaseBuilder(app, UvResultDatabase::class.java).allowMainThreadQueries().build()
    private val dao = db.uvResultDao()
    private val prefs = PrefsStoreImpl(app)
    /**
     * Declared before the repository properties, because property initialisers run in order and
     * repository() reads url.
     */
    private val url = server.start()
    /**
     * A client can be passed in so one test can rewrite responses with an interceptor; the other
     * tests share the default instance built below.
     */
    private fun repository(client: OkHttpClient = OkHttpClient()) = UvResultRepositoryImpl(dao,
        Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(GsonConverterFactory.create()).build()
            .create(MetApiService::class.java), prefs, Dispatchers.IO)
    private val repository = repository()
    private val hourMs = 3_600_000L

    private fun metRows(lat: Double, lon: Double, first: Instant) = (0L until MetServer.HOURS).map {
        val time = first.plus(it, ChronoUnit.HOURS)
        MetUvResult(time.toEpochMilli(), String.format(Locale.US, "%.1f", MetServer.uvIndexClearSky(lat, lon, time)).toDouble(), lat, lon)
    }

    @After
    fun close() {
        server.stop()
        db.close()
    }

    @Test
    fun fetchStoresThePlacesHoursAndTheExpiresTime() = runBlocking {
        val sent = Instant.now()
        assertTrue(repository.fetchMetForecast(app, 59.91, 10.75) is Resource.Success)

        assertEquals(metRows(59.91, 10.75, sent.truncatedTo(ChronoUnit.HOURS)), dao.getAll())
        val expires = prefs.metApiExpiresTime.first()
        val thirtyMinutesOn = sent.plus(30, ChronoUnit.MINUTES).toEpochMilli()
        // The expiry is expected thirty minutes after the request, with two seconds either way for
        // the time the fetch takes.
        assertTrue("$expires", expires in thirtyMinutesOn - 2000..thirtyMinutesOn + 2000)
    }

    @Test
    fun samePlaceDropsOnlyRowsBeforeTheNewOnesEndAndAnotherPlaceReplacesAll() = runBlocking {
        val hour = Instant.now().truncatedTo(ChronoUnit.HOURS)
        // One row 5 hours before this hour and one 100 hours after it; the same-place fetch must
        // drop the first and keep the second.
        val later = MetUvResult(hour.toEpochMilli() + 100 * hourMs, 1.0, 59.91, 10.75)
        dao.insert(MetUvResult(hour.toEpochMilli() - 5 * hourMs, 2.0, 59.91, 10.75))
        dao.insert(later)

        repository.fetchMetForecast(app, 59.91, 10.75)
        assertEquals(metRows(59.91, 10.75, hour) + later, dao.getAll())

        repository.fetchMetForecast(app, -33.87, 151.21)
        assertEquals(metRows(-33.87, 151.21, hour), dao.getAll())
    }

    @Test
    fun currentIsTheLatestRowAtOrBeforeNowAndTheForecastTheRowsAfterNowToTheDayAfterTomorrow() = runBlocking {
        val now = System.currentTimeMillis()
        // Start of the day three days ahead in local time, so dayAfterTwoDays - 1 is the last
        // millisecond of the day after tomorrow.
        val dayAfterTwoDays = LocalDate.now().plusDays(3).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Rows get uvi 0 to 4 in list order, so uvi 1.0 marks the row exactly at now.
        listOf(now - hourMs, now, now + hourMs, dayAfterTwoDays - 1, dayAfterTwoDays)
            .forEachIndexed { i, time -> dao.insert(MetUvResult(time, i.toDouble(), 59.91, 10.75)) }

        assertEquals(1.0, repository.getUvResult(now)!!.uvi, 0.0)
        // Both the row at now and the boundary row itself are left out.
        assertEquals(listOf(now + hourMs, dayAfterTwoDays - 1), repository.getUvResults(now).map { it.time })
    }

    @Test
    fun serverErrorEndsInErrorAndStoresNothing() = runBlocking {
        server.answerWithStatus(503)
        // as an upstream error answer that still carries Expires
        val expires = OkHttpClient.Builder().addNetworkInterceptor {
            it.proceed(it.request()).newBuilder().header("Expires", "Tue, 15 Dec 2026 10:00:00 GMT").build()
        }.build()
        val error = repository(expires).fetchMetForecast(app, 59.91, 10.75)
        // The expected message is the advanced error string, filled with the status code and that
        // code's own status text.
        assertEquals(app.getString(R.string.fetch_forecast_error_advanced, 503, app.getString(R.string.status_code_503)), error.message)
        assertEquals(emptyList<MetUvResult>(), dao.getAll())
    }
}
