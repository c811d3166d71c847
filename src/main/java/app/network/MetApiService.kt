/*
 * Retrofit interface for the MET Norway forecast. The base URL comes from a system property when
 * one is set, and otherwise from the public API host.
 */
package app.network

import com.drasalor.sunnyside.network.MetForecastResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The MET Norway locationforecast request. Its JSON is read into MetForecastResponse, so only
 * properties.timeseries[].time and data.instant.details.ultraviolet_index_clear_sky are kept.
 */
interface MetApiService {

    /**
     * lat and lon are sent as the strings given, so the caller decides their formatting and
     * precision.
     */
    @GET("weatherapi/locationforecast/2.0/compact")
    suspend fun getMetForecast(
        @Query("lat") lat: String,
        @Query("lon") lon: String,
    ): Response<MetForecastResponse>

    companion object {
        /** The system property that points the app at another MET server, such as stubs/met/MetServer. */
        const val BASE_URL_PROPERTY = "sunnyside.met.baseUrl"

        /** The base URL Retrofit is built with; it must end in "/". */
        fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: "https://api.met.no/"
    }
}
