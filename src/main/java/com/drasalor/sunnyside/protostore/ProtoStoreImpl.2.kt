package com.drasalor.sunnyside.protostore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

private const val USER_LOCATION_DATA_STORE_FILE_NAME = "user_location.pb"
private const val PREVIOUS_USER_LOCATION_DATA_STORE_FILE_NAME = "previous_user_location.pb"

/**
 * The dataStore delegate keeps one DataStore per file for the process; two delegates on the same
 * file name would clash at runtime.
 */
val Context.userLocationDataStore: DataStore<UserLocationProto> by dataStore(
  fileName = USER_LOCATION_DATA_STORE_FILE_NAME,
  serializer = UserLocationSerializer
)

val Context.previousUserLocationDataStore: DataStore<PreviousLocationProto> by dataStore(
  fileName = PREVIOUS_USER_LOCATION_DATA_STORE_FILE_NAME,
  serializer = PreviousUserLocationSerializer
)
