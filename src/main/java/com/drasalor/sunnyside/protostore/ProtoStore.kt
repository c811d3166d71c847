package com.drasalor.sunnyside.protostore

import com.drasalor.sunnyside.domain.UserLocation
import kotlinx.coroutines.flow.Flow

/**
 * The current and previous locations live in two separate stores. Saving to one never changes the
 * other. To keep the old location, pass the current UserLocationProto to savePreviousUserLocation
 * before calling saveUserLocation.
 */
interface ProtoStore {

    /**
     * Flow used to receive updates to the user's location that has been saved in the proto store
     */
    val userLocationFlow: Flow<UserLocationProto>

    /**
     * Represents the user's previous location which is stored in the proto store
     */
    val previousUserLocationFlow: Flow<PreviousLocationProto?>

    /**
     * The current location data saved in the proto store
     */
    val userLocationProto: Flow<UserLocationProto>

    /**
     * The current location data saved in the proto store
     * Result:
     *  - Success: Will contain the UserLocation object matching the saved proto data
     *  - Failure: Will contain the failure exception
     */
    val userLocationProtoAsUserLocationResult: Flow<Result<UserLocation>>

    /**
     * Saves the provided [userLocation] to the proto store
     */
    suspend fun saveUserLocation(userLocation: UserLocation)

    /**
     * Saves the provided [userLocationProto] to the previous user location area of the proto store
     */
    suspend fun savePreviousUserLocation(userLocationProto: UserLocationProto)
}
