/*
 * Declares the location operations: a one-shot last known fix, a flow of the saved location, and a
 * fix fetched on demand, each wrapped as Result values.
 */
package app.location

import android.content.Context
import com.google.android.gms.tasks.CancellationTokenSource
import com.drasalor.sunnyside.domain.UserLocation
import kotlinx.coroutines.flow.Flow

interface LocationResultRepository {
    suspend fun getLastKnownLocation(
        context: Context,
    ): Flow<Result<UserLocation>>

    fun getUserLocationFlow(): Flow<Result<UserLocation>>

    fun getUserLocation(
        cancelTokenSource: CancellationTokenSource,
        forceHighAccuracy: Boolean?,
    ): Flow<Result<UserLocation>>
}
