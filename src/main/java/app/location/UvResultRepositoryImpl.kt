/*
 * Fetches, stores and serves UV index forecasts. fetchMetForecast calls the forecast API on the
 * injected dispatcher and saves the response's Expires header. On a non-empty 2xx body it
 * refreshes the DAO rows and returns Success. Any exception instead becomes a Resource.Error whose
 * localized text is picked from the response status code. Reads go straight to the DAO, and
 * getUvResults also drops readings from the third day after today onward.
 */
package app.location

import android.content.Context
import app.network.MetApiService
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.database.MetUvResult
import com.drasalor.sunnyside.domain.Epoch
import com.drasalor.sunnyside.domain.MetAPIResultDate
import com.drasalor.sunnyside.domain.Resource
import com.drasalor.sunnyside.domain.UvResult
import com.drasalor.sunnyside.network.InterceptorErrorCode
import com.drasalor.sunnyside.network.MetForecastResponse
import app.uv.UvResultDao
import extensions.roundTo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import app.logging.Logger
import mappers.toUvResult
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import app.prefsstore.ExpiresStore
import retrofit2.HttpException
import retrofit2.Response
import util.DateUtils.toEpoch

class UvResultRepositoryImpl(
    private val uvResultDao: UvResultDao,
    private val metApiService: MetApiService,
    private val expiresStore: ExpiresStore,
    private val dispatcher: CoroutineDispatcher,
) : UvDataSource {

    /**
     * Built lazily from the runtime class's simple name and used as the tag for every log line
     * here.
     */
    private val tag by lazy { javaClass.simpleName }

    override suspend fun getUvResult(timeStamp: Long): UvResult? {
        // Delegates to the DAO's getLatestBefore query and maps the row, returning null when the
        // DAO yields none.
        return uvResultDao.getLatestBefore(timeStamp)?.toUvResult()
    }

    override suspend fun getUvResults(timeStamp: Long): List<UvResult> {
        val uvResults = uvResultDao.getAfter(timeStamp)
            .map { uvResult -> uvResult.toUvResult() }
        // This is midnight, in the system zone, three days ahead. If today is Monday, the cutoff
        // is Thursday 00:00, so today, Tuesday and Wednesday are kept.
        val dayAfterTwoDaysStart = LocalDate.now().plusDays(3).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        if (uvResults.isEmpty()) {
            return emptyList()
        }
        // Keep results up to the last one that falls within two days from today
        val cutoffIndex =
            (uvResults.size - 1 downTo 0).find { uvResults[it].time < dayAfterTwoDaysStart }
        return if (cutoffIndex == null) {
            emptyList()
        } else {
            uvResults.take(cutoffIndex + 1)
        }
    }

    override fun observeResultCount(): Flow<Int> {
        return uvResultDao.observeCount()
    }

    override fun observeFutureResultCount(): Flow<Int> {
        // The current time is read once, when the flow is created, so its boundary does not
        // advance while the flow is collected.
        return uvResultDao.observeCountSince(System.currentTimeMillis())
    }

    override suspend fun fetchMetForecast(
        context: Context,
        lat: Double,
        lon: Double,
    ): Resource<MetForecastResponse> {
        Logger.tag(tag).log("makeMetAPIRequest()")
        return withContext(dispatcher) {
            var response: Response<MetForecastResponse>? = null
            try {
                // Only the request uses the roundTo(2) values. The unrounded lat and lon are what
                // get stored and compared later.
                response = metApiService.getMetForecast(
                    lat = lat.roundTo(2).toString(),
                    lon = lon.roundTo(2).toString(),
                )

                // The header is saved before the status check, so error responses also update it,
                // and a missing header passes null.
                expiresStore.saveMetApiExpiresTime(response.headers()["Expires"])

                // A non-2xx response throws here so the catch can build a message from its status
                // code, because response is already assigned.
                val metForecastResponse = if (response.isSuccessful) response.body() else throw HttpException(response)

                if (metForecastResponse == null) {
                    Resource.Error(context.getString(R.string.error_message_empty_response_body), null)
                } else {
                    saveMetApiUvResultsToDatabase(metForecastResponse, lat, lon)
                    Resource.Success(metForecastResponse)
                }
            } catch (exception: Exception) {
                Logger.tag(tag).log("${exception::class.java.simpleName}")
                // If getMetForecast itself threw, response is still null. The code is then null,
                // so the generic message with the unknown-status text is used.
                val statusCode = response?.code()
                val errorMessage = when {
                    // Codes 1..4 are set by the network interceptor
                    statusCode in 1..4 -> context.getString(
                        InterceptorErrorCode.getMessageStringResource(response!!.code())!!
                    )
                    // Codes 5 and 6 pass the response's message as the argument of a shared advice
                    // string.
                    statusCode == 5 || statusCode == 6 -> context.getString(R.string.advice_for_today_error, response?.message())
                    else -> {
                        val statusString = when {
                            statusCode == 200 -> context.getString(android.R.string.ok)
                            statusCode == 203 -> context.getString(R.string.status_code_203)
                            statusCode == 304 -> context.getString(R.string.status_code_304)
                            statusCode == 400 -> context.getString(R.string.status_code_400)
                            statusCode == 401 -> context.getString(R.string.status_code_401)
                            statusCode == 403 -> context.getString(R.string.status_code_403)
                            statusCode == 404 -> context.getString(R.string.status_code_404)
                            statusCode == 422 -> context.getString(R.string.status_code_422)
                            statusCode == 429 -> context.getString(R.string.status_code_429)
                            statusCode == 499 -> context.getString(R.string.status_code_499)
                            statusCode == 500 -> context.getString(R.string.status_code_500)
                            statusCode == 502 -> context.getString(R.string.status_code_502)
                            statusCode == 503 -> context.getString(R.string.status_code_503)
                            statusCode == 504 -> context.getString(R.string.status_code_504)
                            else -> context.getString(R.string.status_code_unknown)
                        }

                        // This combines the numeric code and its description, for example 429 plus
                        // the status_code_429 text.
                        context.getString(
                            R.string.fetch_forecast_error_advanced,
                            statusCode,
                            statusString
                        )
                    }
                }

                Resource.Error(
                    errorMessage,
                    null
                )
            }
        }
    }

    private suspend fun areLocationsTheSame(lat: Double, lon: Double): Boolean {
        val latestUvResults = uvResultDao.getAll()
        // Compares exact Double values against the last row that getAll returns. An empty table
        // counts as a different location.
        return latestUvResults.isNotEmpty() && latestUvResults.last().lat == lat && latestUvResults.last().lon == lon
    }

    private suspend fun saveMetApiUvResultsToDatabase(
        metForecastResponse: MetForecastResponse,
        lat: Double,
        lon: Double,
    ) {
        val metUvIndexes = metForecastResponse.properties.timeseries
        val areLocationsTheSame = areLocationsTheSame(lat, lon)
        if (areLocationsTheSame) {
            Logger.tag(tag).log("location is the same, deleting old uv results")
            // Uses the time of the final timeseries entry. An empty timeseries makes last() throw,
            // which fetchMetForecast's catch turns into an Error.
            val timeStEpoch = MetAPIResultDate(metUvIndexes.last().time).toEpoch()
            if (timeStEpoch != null) {
                uvResultDao.deleteOlderThan(timeStEpoch)
            }
        } else {
            Logger.tag(tag).log("location is different, deleting all uv results")
            uvResultDao.deleteAll()
        }
        metUvIndexes.forEach {
            // Each timeseries entry is inserted as its own row. A time that toEpoch cannot parse
            // is stored as 0.
            uvResultDao.insert(
                MetUvResult(
                    time = MetAPIResultDate(it.time).toEpoch() ?: 0L,
                    uvi = it.data.instant.details.uvi,
                    lat = lat,
                    lon = lon,
                )
            )
        }
        // Recorded only after every insert completes, so a failure partway through leaves the
        // previous fetch time.
        expiresStore.saveMetApiFetchTime(System.currentTimeMillis())
    }
}
