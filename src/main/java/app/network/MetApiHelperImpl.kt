/*
 * Delegates every call straight to the wrapped Retrofit service without adding logic.
 */
package app.network

import com.drasalor.sunnyside.network.MetForecastResponse
import retrofit2.Response

/**
 * Passes each request on to the Retrofit service.
 */
class MetApiHelperImpl(private val metApiService: MetApiService) : MetApiHelper {

    override suspend fun getMetForecast(lat: String, lon: String): Response<MetForecastResponse> =
        metApiService.getMetForecast(lat, lon)
}
