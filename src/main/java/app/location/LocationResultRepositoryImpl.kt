/*
 * Finds the device location through the fused location provider and turns each fix into a
 * UserLocation, naming the place with the platform geocoder. getUserLocation drives the work and
 * emits exactly one result. It tries the last known location, then a fresh fix under a timeout,
 * then the last known location again, then the location saved in protoStore. Each live fix that
 * succeeds is written to protoStore before it is emitted. Both provider calls are callbackFlows
 * that never close themselves, so getUserLocation takes only the first element of each.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.CancellationTokenSource
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.domain.LocationSource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.protostore.ProtoStore
import com.drasalor.sunnyside.protostore.ProtoStoreImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeoutOrNull
import java.io.IOException
import java.util.Locale
import timber.log.Timber

@OptIn(ExperimentalCoroutinesApi::class)
class LocationResultRepositoryImpl(
    private val context: Context,
    private val protoStore: ProtoStore,
) : LocationResultRepository {

    /**
     * Computed once on first use and used as the Timber tag for every log line here.
     */
    internal val logTag by lazy { javaClass.simpleName }

    /**
     * Builds the name "locality, adminArea" from the geocoder's first address, so locality
     * "Austin" and adminArea "Texas" give "Austin, Texas". If either part is null the result is a
     * failure.
     */
    internal fun reverseGeocode(
        applicationContext: Context,
        latitude: Double?,
        longitude: Double?,
    ): Result<String> {
        // Stays the result when either coordinate is null, or when the geocoder finds no address
        // and throws nothing.
        var result: Result<String> = Result.failure(UnknownError("Unknown error."))
        if (latitude != null && longitude != null) {
            var addresses: List<Address> = ArrayList()
            val geocoder = Geocoder(applicationContext, Locale.getDefault())
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1) ?: emptyList()
            } catch (exception: IOException) {
                // The finally block still runs, but addresses is still empty, so this IOException
                // failure is what gets returned.
                result = Result.failure(exception)
            } finally {
                if (addresses.isNotEmpty()) {
                    val address = addresses[0]
                    // The trailing ", " is kept inside locality, so the success case is plain
                    // concatenation.
                    val locality = if (address.locality != null) "${address.locality}, " else null
                    val adminArea = address.adminArea
                    result = if (locality == null || adminArea == null) {
                        Result.failure(Error("Geocoder returned null values."))
                    } else {
                        Result.success("$locality$adminArea")
                    }
                }
            }
        }
        return result
    }

    /**
     * Sends one result when the last-location task completes. A failed task or null location
     * becomes a failure, but a geocoding failure only leaves the name empty. The flow stays open
     * until the collector cancels it.
     */
    @SuppressLint("MissingPermission", "VisibleForTests")
    override suspend fun getLastKnownLocation(context: Context): Flow<Result<UserLocation>> =
        callbackFlow {
            Timber.tag(logTag).d("Getting last known location...")
            // The listener runs on an IO thread, so the blocking geocoder lookup stays off the
            // main thread.
            val task = FusedLocationProviderClient(context).lastLocation
                .addOnCompleteListener(Dispatchers.IO.asExecutor()) { completedTask ->
                    val location = if (completedTask.isSuccessful) completedTask.result else null
                    val locationName =
                        reverseGeocode(context, location?.latitude, location?.longitude)
                    if (location != null) {
                        trySend(
                            Result.success(
                                UserLocation(locationName.getOrNull() ?: "", Pair(location.latitude, location.longitude), LocationSource.LASTKNOWN)
                            )
                        )
                    } else {
                        // A task that succeeds with a null location has no exception, so it gets
                        // the generic UnknownError instead.
                        trySend(Result.failure(completedTask.exception ?: UnknownError("Unknown error.")))
                    }
                }
            awaitClose { task.exception }
        }

    /**
     * Has the same result rules as getLastKnownLocation, but asks for a new fix and tags it
     * LocationSource.CURRENT.
     */
    @SuppressLint("MissingPermission", "VisibleForTests")
    private suspend fun getCurrentLocation(context: Context): Flow<Result<UserLocation>> =
        callbackFlow {
            // Requests a fresh high-accuracy fix, cancelled when the flow closes. The flow never
            // closes itself, so callers take only its first element.
            val cancellationTokenSource = CancellationTokenSource()
            FusedLocationProviderClient(context)
                .getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.token)
                .addOnCompleteListener(Dispatchers.IO.asExecutor()) { completedTask ->
                    val location = if (completedTask.isSuccessful) completedTask.result else null
                    val locationName =
                        reverseGeocode(context, location?.latitude, location?.longitude)
                    if (location != null) {
                        trySend(
                            Result.success(
                                UserLocation(locationName.getOrNull() ?: "", Pair(location.latitude, location.longitude), LocationSource.CURRENT)
                            )
                        )
                    } else {
                        trySend(Result.failure(completedTask.exception ?: UnknownError("Unknown error.")))
                    }
                }
            awaitClose { cancellationTokenSource.cancel() }
        }

    /**
     * Reads the saved location from a new ProtoStoreImpl over this repository's context, not from
     * the injected protoStore.
     */
    override fun getUserLocationFlow(): Flow<Result<UserLocation>> {
        return ProtoStoreImpl(context).userLocationProtoAsUserLocationResult
    }

    override fun getUserLocation(
        cancelTokenSource: CancellationTokenSource,
        forceHighAccuracy: Boolean?,
    ): Flow<Result<UserLocation>> = flow {
        // Used only at the end, to pick which failure message to emit when every source has
        // failed.
        val googlePlayAvailable =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                    ConnectionResult.SUCCESS
        Timber.tag(logTag).d("googlePlayAvailable = $googlePlayAvailable")

        // firstOrNull suspends until the listener sends, then cancels the callbackFlow.
        val lastKnown = getLastKnownLocation(context).firstOrNull()
        // Only a successful fix is saved and emitted. A failure falls through to the next source.
        if (lastKnown != null && lastKnown.isSuccess && lastKnown.getOrNull() != null) {
            protoStore.saveUserLocation(lastKnown.getOrNull()!!)
            emit(lastKnown)
            return@flow
        }

        // Read once, before the live request. It sets the timeout below and is the last fallback.
        val storedLocation = protoStore.userLocationProtoAsUserLocationResult.firstOrNull()

        // Allow a longer wait when high accuracy is forced or no stored location can be used.
        val timeoutMilliseconds: Long =
            if (forceHighAccuracy == true || (storedLocation != null && storedLocation.isFailure)) {
                30 * 1_000L
            } else {
                10 * 1_000L
            }
        Timber.tag(logTag).d("Timeout set to ${timeoutMilliseconds / 1000} seconds.")

        // On timeout this yields null, and cancelling the collection reaches awaitClose, which
        // cancels the pending request. The catch logs an upstream error and ends the flow empty,
        // so firstOrNull also yields null.
        val newLocation = withTimeoutOrNull(timeoutMilliseconds) {
            getCurrentLocation(context)
                .catch { exception ->
                    Timber.tag(logTag).e("Location update timed out: $exception")
                }
                .firstOrNull()
        }
        if (newLocation != null && newLocation.isSuccess && newLocation.getOrNull() != null) {
            protoStore.saveUserLocation(newLocation.getOrNull()!!)
            emit(newLocation)
            return@flow
        }

        // Fall back to another last known location attempt, then to the stored location.
        val retriedLastKnown = getLastKnownLocation(context).firstOrNull()
        if (retriedLastKnown != null && retriedLastKnown.isSuccess && retriedLastKnown.getOrNull() != null) {
            protoStore.saveUserLocation(retriedLastKnown.getOrNull()!!)
            emit(retriedLastKnown)
            return@flow
        }

        // The stored value is emitted without being saved again.
        if (storedLocation != null && storedLocation.isSuccess) {
            emit(storedLocation)
        } else {
            // Both failures carry a user-facing string resource as their message.
            if (googlePlayAvailable) {
                emit(Result.failure(Throwable(context.resources.getString(R.string.rationale_location_currently_unavailable))))
            } else {
                emit(Result.failure(Throwable(context.resources.getString(R.string.rationale_location_google_play_services_missing))))
            }
        }

    }
}
