/*
 * A Robolectric shadow whose fix calls read one static location shared by all instances; at() sets
 * it and the resetter clears it between tests. Fix requests succeed with a copy of that location
 * or fail, and update requests deliver it once on the given looper.
 */
package com.drasalor.sunnyside.testing

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * Stands in for the device's location fix at the edge of play-services-location: the fused client
 * answers with [location], or fails when it is null.
 */
@Implements(FusedLocationProviderClient::class)
class ShadowFusedLocationProviderClient {
    /**
     * The empty body replaces the real constructor, so no play-services setup runs.
     */
    @Implementation
    fun __constructor__(context: Context) {
    }

    @Implementation
    fun getLastLocation(): Task<Location> = fix()

    @Implementation
    fun getCurrentLocation(priority: Int, token: CancellationToken?): Task<Location> = fix()

    @Implementation
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper): Task<Void> {
        // One result is posted to the caller's looper. With no location nothing is posted, yet the
        // task still succeeds.
        location?.let { Handler(looper).post { callback.onLocationResult(LocationResult.create(listOf(it))) } }
        return Tasks.forResult(null)
    }

    @Implementation
    fun removeLocationUpdates(callback: LocationCallback): Task<Void> = Tasks.forResult(null)

    private fun fix(): Task<Location> =
        location?.let { Tasks.forResult(Location(it)) } ?: Tasks.forException(IllegalStateException("no fix"))

    companion object {
        @JvmStatic
        var location: Location? = null

        @Resetter
        @JvmStatic
        fun reset() {
            location = null
        }

        fun at(lat: Double, lon: Double) {
            location = Location("fused").apply { latitude = lat; longitude = lon }
        }
    }
}
