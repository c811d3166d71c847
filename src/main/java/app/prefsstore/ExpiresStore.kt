/*
 * Stored values are read as Flows and written through suspend functions. Each reader collects the
 * flow it needs, and each writer calls the matching save from a coroutine.
 */
package app.prefsstore

import kotlinx.coroutines.flow.Flow

/**
 * The app's preferences: the MET expiry and fetch times, the Places quota, the onboarding flag,
 * the widget work times and the permission dialog flag. PrefsStoreImpl keeps them in a DataStore.
 */
interface ExpiresStore {
    val metApiExpiresTime: Flow<Long>

    /** The same value as [metApiExpiresTime]. */
    val expiresTime: Flow<Long>
    val isLocationOnboardingCompleted: Flow<Boolean>
    val placesQueryAllowedTime: Flow<Long>
    val placesQueriesCount: Flow<Int>
    val permissionUpgradeDialogWillShow: Flow<Boolean>

    /**
     * Takes the expiry as a nullable string, unlike the Long that metApiExpiresTime emits, so
     * converting it falls to the implementation.
     */
    suspend fun saveMetApiExpiresTime(expiresTime: String?)
    suspend fun saveMetApiFetchTime(fetchTime: Long)

    /** Marks the location onboarding as completed (true) or not. */
    suspend fun saveLocationOnboardingCompleted(completed: Boolean)
    suspend fun savePermissionUpgradeDialogWillShow(willShow: Boolean)
    suspend fun savePlacesQueriesCount(count: Int)
    suspend fun savePlacesQueryAllowedTime(allowedTime: Long)
    /**
     * The call time and the run time are stored separately, so each can be saved on its own.
     */
    suspend fun saveLastWidgetServiceWorkCallTime(callTime: Long)
    suspend fun saveLastWidgetServiceRunTime(runTime: Long)
}
