/*
 * Declares the UV data contract: stored UV results looked up by time, a forecast fetched by
 * coordinates wrapped in a Resource, and flows that emit result counts.
 */
package app.location

import android.content.Context
import com.drasalor.sunnyside.domain.Resource
import com.drasalor.sunnyside.domain.UvResult
import com.drasalor.sunnyside.network.MetForecastResponse
import kotlinx.coroutines.flow.Flow

interface UvDataSource {
    suspend fun getUvResult(time: Long): UvResult?
    suspend fun getUvResults(fromTime: Long): List<UvResult>
    suspend fun fetchMetForecast(
        context: Context,
        lat: Double,
        lon: Double
    ): Resource<MetForecastResponse>

    fun observeResultCount(): Flow<Int>
    fun observeFutureResultCount(): Flow<Int>
}
