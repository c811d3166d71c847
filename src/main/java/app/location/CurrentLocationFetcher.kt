/*
 * Requests one high-accuracy fused location fix, reverse-geocodes it through the repository and
 * sends the outcome into a producer channel as a Result. Invoking the fetcher registers a callback
 * on the main looper, wraps its removal in an action, then suspends in awaitClose until the
 * channel is closed or cancelled, when that action unregisters the callback. The callback and
 * invoke share a Ref holder, which the callback fills before sending it. An empty fix or a failed
 * geocode is sent as Result.failure rather than thrown.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import app.logging.Logger
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.drasalor.sunnyside.domain.LocationSource
import com.drasalor.sunnyside.domain.UserLocation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Implements a suspend function type, so an instance is invoked directly with a ProducerScope and
 * each call ties one location request to that scope's channel.
 */
internal class CurrentLocationFetcher(
    private val context: Context,
    private val repository: LocationResultRepositoryImpl,
):suspend (ProducerScope<Result<UserLocation>>) -> Unit {
    /**
     * requestLocationUpdates needs location permission at runtime; only the lint check is
     * suppressed, so callers must ensure permission is granted before invoking.
     */
    @SuppressLint("MissingPermission")
    override suspend operator fun invoke(producerScope: ProducerScope<Result<UserLocation>>) {
        Logger.forTag(repository.logTag).log("Requesting location update...")
        // Starts unset; only the callback writes to it, and always before it sends the value.
        val locationResult = Ref.ObjectRef<Result<UserLocation>>()
        // The block's value is the removal action, built against the same client that registered
        // the callback.
        val removeAction = LocationServices.getFusedLocationProviderClient(context).run  {
            val callback = CurrentLocationCallback(
                context = context,
                repository = repository,
                result = locationResult,
                producerScope = producerScope,
            )
            requestLocationUpdates(
                LocationRequest().apply {
                    // Together these settings ask for a single accurate update with no
                    // displacement or interval throttling, so the channel gets at most one value
                    // per request.
                    isWaitForAccurateLocation = true
                    numUpdates = 1
                    smallestDisplacement = 0f
                    fastestInterval = 0
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                },
                callback,
                Looper.getMainLooper()
            )
            RemoveLocationUpdatesAction(
                fusedLocationProviderClient = this,
                callback = callback
            )
        }
        // Stops the location updates once the channel is closed or cancelled.
        producerScope.awaitClose(removeAction)

    }

    private class CurrentLocationCallback(
        private val context: Context,
        private val repository: LocationResultRepositoryImpl,
        private val result: Ref.ObjectRef<Result<UserLocation>>,
        private val producerScope: ProducerScope<Result<UserLocation>>,
    ):LocationCallback() {

        /**
         * For example, a fix at 48.85, 2.35 with a successful geocode stores
         * success(UserLocation(city, Pair(48.85, 2.35), CURRENT)); an empty location list stores a
         * failure instead.
         */
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            if (locationResult.locations.isNotEmpty()) {
                val location = locationResult.lastLocation!!
                val latitude = location.latitude
                val longitude = location.longitude
                repository.reverseGeocode(context, latitude, longitude).let { city ->
                    if (city.isSuccess) {
                        val userLocation = UserLocation(
                            city.getOrDefault(""),
                            Pair(latitude, longitude),
                            LocationSource.CURRENT
                        )
                        result.element = Result.success(userLocation)
                        Logger.forTag(repository.logTag)
                            .log("getCurrentLocation success. ${userLocation.cityName}")
                    } else {
                        // The geocoder's own exception is not passed on; callers see only this
                        // Error.
                        result.element = Result.failure(Error("Geocoder did not return a city string."))
                        Logger.forTag(repository.logTag)
                            .log("getCurrentLocation failure. Geocoder did not return a city string.")
                    }
                }
            } else {
                result.element = Result.failure(Throwable("No location returned"))
                Logger.forTag(repository.logTag)
                    .log("getCurrentLocation failure.")
            }
            // trySend does not suspend, since this callback is not a coroutine; any exception
            // thrown while sending is logged rather than propagated.
            runCatching {
                Logger.forTag(repository.logTag)
                    .log("Offering current.")
                producerScope.trySend(result.element)
            }.onFailure {
                Logger.forTag(repository.logTag)
                    .log("Error = $it.")
            }
        }
    }

    private class RemoveLocationUpdatesAction(
        private val fusedLocationProviderClient: FusedLocationProviderClient,
        private val callback:CurrentLocationCallback,
    ):() -> Unit {
        /**
         * Run by awaitClose when the channel closes, so updates stop with the consumer.
         */
        override fun invoke() {
            fusedLocationProviderClient.removeLocationUpdates(callback)
        }
    }
}
