/*
 * Backs ProtoStore with two DataStore files, one for the current location and one for the previous
 * one, each read and written through its own proto serializer. The read flows replace any
 * IOException, including corruption, with the default proto and rethrow every other error. The
 * result flow maps stored protos to UserLocation values. Both save methods rewrite fields of the
 * existing record inside updateData.
 */
package com.drasalor.sunnyside.protostore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import com.drasalor.sunnyside.domain.LocationApi
import com.drasalor.sunnyside.domain.LocationSource
import com.drasalor.sunnyside.domain.UserLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import java.io.IOException
import java.util.NoSuchElementException
import timber.log.Timber

private const val USER_LOCATION_DATA_STORE_FILE_NAME = "user_location.pb"
private const val PREVIOUS_USER_LOCATION_DATA_STORE_FILE_NAME = "previous_user_location.pb"

/**
 * The dataStore delegate keeps one instance per file for the whole process, so the stores are
 * declared once at top level and reached through Context.
 */
val Context.userLocationDataStore: DataStore<UserLocationProto> by dataStore(
  fileName = USER_LOCATION_DATA_STORE_FILE_NAME,
  serializer = UserLocationSerializer
)

val Context.previousUserLocationDataStore: DataStore<PreviousLocationProto> by dataStore(
  fileName = PREVIOUS_USER_LOCATION_DATA_STORE_FILE_NAME,
  serializer = PreviousUserLocationSerializer
)

class ProtoStoreImpl(private val context: Context) : ProtoStore {

    private val TAG by lazy { javaClass.simpleName }

    private val userLocationDataStore: DataStore<UserLocationProto> =
        context.userLocationDataStore

    private val previousUserLocationDataStore: DataStore<PreviousLocationProto> =
        context.previousUserLocationDataStore

    // Emitting the default instance keeps collectors running after a read error. Any non-IO
    // exception still ends the flow.
    override val userLocationFlow: Flow<UserLocationProto> = userLocationDataStore.data
        .catch { exception ->
            if (exception is IOException) {
                Timber.tag(TAG).e("Error reading user location from proto store: $exception")
                emit(UserLocationProto.getDefaultInstance())
            } else {
                throw exception
            }
        }

    // This flow reads the same file with the same error handling as userLocationFlow.
    override val userLocationProto: Flow<UserLocationProto> = userLocationDataStore.data
        .catch { exception ->
            if (exception is IOException) {
                Timber.tag(TAG).e("Error reading user location from proto store: $exception")
                emit(UserLocationProto.getDefaultInstance())
            } else {
                throw exception
            }
        }

    // This is a cold flow, so each collector starts its own collection and gets one Result per
    // stored value that passes the checks.
    override val userLocationProtoAsUserLocationResult: Flow<Result<UserLocation>> = flow {
        Timber.tag(TAG).d("Getting location from Proto Store...")
        userLocationFlow.collect { locationProto ->
            if (locationProto.isInitialized) {
                // The default proto holds 0.0, so a zero in either coordinate counts as unsaved.
                // For example, lat 0.0 with lon 12.5 emits a failure.
                if (locationProto.lat == 0.0 || locationProto.lon == 0.0) {
                    emit(Result.failure(NoSuchElementException("Proto Data Store not initialized")))
                } else {
                    Timber.tag(TAG).d("Proto store is initialized")
                    // If this check is false, nothing is emitted for that value.
                    if (locationProto.cityName != null) {
                        val userLocation = UserLocation(
                            cityName = locationProto.cityName,
                            coordinates = Pair(locationProto.lat, locationProto.lon),
                            dataSource = LocationSource.PROTOSTORE,
                            locationApi = LocationApi.values().find {
                                // locationApi is null when no LocationApi code matches the stored
                                // apiId.
                                it.code == locationProto.apiId
                            })

                        emit(Result.success(userLocation))
                    }
                }
            }
        }
    }

    override val previousUserLocationFlow: Flow<PreviousLocationProto?> = previousUserLocationDataStore.data
        .catch { exception ->
            if (exception is IOException) {
                Timber.tag(TAG).e("Error reading user location from proto store: $exception")
                emit(PreviousLocationProto.getDefaultInstance())
            } else {
                throw exception
            }
        }

    override suspend fun savePreviousUserLocation(userLocationProto: UserLocationProto) {
        // updateData applies the transform and persists the result before returning. toBuilder
        // keeps any other fields already in the record.
        previousUserLocationDataStore.updateData {
            it.toBuilder()
                .setCityName(userLocationProto.cityName)
                .setLat(userLocationProto.lat)
                .setLon(userLocationProto.lon)
                .setSource(userLocationProto.source)
                .setApiId(userLocationProto.apiId)
                .build()
        }
    }

    override suspend fun saveUserLocation(userLocation: UserLocation) {
        // userLocation.locationApi must be set. A null value throws inside the transform before
        // anything is written.
        userLocationDataStore.updateData {
            it.toBuilder()
                .setCityName(userLocation.cityName)
                .setLat(userLocation.coordinates.first)
                .setLon(userLocation.coordinates.second)
                .setSource(userLocation.dataSource.code)
                .setApiId(userLocation.locationApi!!.code)
                .build()
        }
    }
}
