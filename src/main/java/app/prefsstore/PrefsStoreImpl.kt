/*
 * Keeps app settings and timestamps in a Preferences DataStore and exposes each one as a Flow.
 * Each read flow maps the shared dataStore.data stream to a single key with a default, and each
 * save method writes one key in its own edit transaction. The Keys object supplies the names that
 * tie every save to its matching flow, so a write reaches current collectors of that flow on the
 * next emission.
 */
package app.prefsstore

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import app.dialog.RefreshCooldown
import com.drasalor.sunnyside.domain.MetAPIExpiresTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import timber.log.Timber
import java.io.IOException

class PrefsStoreImpl(context: Context) : ExpiresStore {
    /**
     * Resolved on first use to the class's simple name and used only as the Timber tag when saving
     * the expiry time.
     */
    private val logTag by lazy { javaClass.simpleName }
    private val dataStore = context.prefsDataStore
    private val secondDataStore = context.secondPrefsDataStore

    // Each flow falls back to empty preferences on read errors and rethrows anything else.
    override val metApiExpiresTime: Flow<Long> = dataStore.data
        .catch { exception ->
            if (exception !is IOException) throw exception
            emit(emptyPreferences())
        }
        .map { it[Keys.metApiExpiresTimeKey] ?: 0L }

    override val isLocationOnboardingCompleted: Flow<Boolean> = dataStore.data
        .catch { exception ->
            if (exception !is IOException) throw exception
            emit(emptyPreferences())
        }
        .map { it[Keys.isOnboardingCompletedKey] ?: false }

    override val placesQueryAllowedTime: Flow<Long> = dataStore.data
        .catch { exception ->
            if (exception !is IOException) throw exception
            emit(emptyPreferences())
        }
        .map { it[Keys.placesSearchAllowedTimeKey] ?: 0L }

    override val placesQueriesCount: Flow<Int> = dataStore.data
        .catch { exception ->
            if (exception !is IOException) throw exception
            emit(emptyPreferences())
        }
        .map { it[Keys.placesQueriesKey] ?: 0 }

    /**
     * These four timestamp flows are not part of the interface, so callers need the concrete
     * PrefsStoreImpl type to read them.
     */
    val lastMetApiQueryWorkTriggerTime = dataStore.data
        .catch { exception ->
            if (exception !is IOException) throw exception
            emit(emptyPreferences())
        }
        .map { it[Keys.lastMetApiFetchWorkKey] ?: 0L }

    val lastWidgetServiceWorkCallTime = dataStore.data
        .catch { exception ->
            if (exception !is IOException) throw exception
            emit(emptyPreferences())
        }
        .map { it[Keys.lastWidgetServiceWorkCallKey] ?: 0L }

    val lastWidgetServiceRunTime = dataStore.data
        .catch { exception ->
            if (exception !is IOException) throw exception
            emit(emptyPreferences())
        }
        .map { it[Keys.lastWidgetServiceWorkRunKey] ?: 0L }

    val lastMetApiQuerySuccess = dataStore.data
        .catch { exception ->
            if (exception !is IOException) throw exception
            emit(emptyPreferences())
        }
        .map { it[Keys.lastMetApiFetchSuccessKey] ?: 0L }

    override val permissionUpgradeDialogWillShow: Flow<Boolean> = dataStore.data
        .catch { exception ->
            if (exception !is IOException) throw exception
            emit(emptyPreferences())
        }
        .map { it[Keys.permissionDialogWillShowKey] ?: true }

    override suspend fun saveMetApiExpiresTime(expiresTime: String?) {
        // Both null and "" are rejected before parsing, even though the message mentions only
        // null.
        if (expiresTime.isNullOrEmpty()) throw IllegalArgumentException("Parameter cannot be null.")
        Timber.tag(logTag).d("Saving new MET expires time = $expiresTime")
        // toEpoch can return null, and then 0L is both passed to the toast and stored, which
        // readers cannot tell apart from a never-saved value.
        val metTime = MetAPIExpiresTime(expiresTime).toEpoch()

        // The toast is triggered before the write, so it still appears if the edit below throws.
        RefreshCooldown.showCooldownToast(metTime ?: 0L)
        dataStore.edit { prefsEditor ->
            prefsEditor[Keys.metApiExpiresTimeKey] = metTime ?: 0L
        }
    }

    /**
     * Returns the same flow instance on every access, so it behaves exactly like
     * metApiExpiresTime.
     */
    override val expiresTime: Flow<Long>
        get() = metApiExpiresTime

    /**
     * Writes the key that lastMetApiQuerySuccess reads, not the one behind
     * lastMetApiQueryWorkTriggerTime.
     */
    override suspend fun saveMetApiFetchTime(fetchTime: Long) {
        dataStore.edit { prefsEditor ->
            prefsEditor[Keys.lastMetApiFetchSuccessKey] = fetchTime
        }
    }

    override suspend fun saveLocationOnboardingCompleted(completed: Boolean) {
        dataStore.edit { prefsEditor ->
            prefsEditor[Keys.isOnboardingCompletedKey] = completed
        }
    }

    /**
     * Not an override, so it is only reachable through PrefsStoreImpl and pairs with
     * lastMetApiQueryWorkTriggerTime.
     */
    suspend fun saveLastMetApiQueryWorkTriggerTime(triggerTime: Long) {
        dataStore.edit { prefsEditor ->
            prefsEditor[Keys.lastMetApiFetchWorkKey] = triggerTime
        }
    }

    override suspend fun saveLastWidgetServiceWorkCallTime(callTime: Long) {
        dataStore.edit { prefsEditor ->
            prefsEditor[Keys.lastWidgetServiceWorkCallKey] = callTime
        }
    }

    override suspend fun saveLastWidgetServiceRunTime(runTime: Long) {
        dataStore.edit { prefsEditor ->
            prefsEditor[Keys.lastWidgetServiceWorkRunKey] = runTime
        }
    }

    override suspend fun savePermissionUpgradeDialogWillShow(willShow: Boolean) {
        dataStore.edit { prefsEditor ->
            prefsEditor[Keys.permissionDialogWillShowKey] = willShow
        }
    }

    /**
     * The count is stored as given with no bounds check, and placesQueriesCount reads it back with
     * 0 as its default.
     */
    override suspend fun savePlacesQueriesCount(count: Int) {
        dataStore.edit { prefsEditor ->
            prefsEditor[Keys.placesQueriesKey] = count
        }
    }

    override suspend fun savePlacesQueryAllowedTime(allowedTime: Long) {
        dataStore.edit { prefsEditor ->
            prefsEditor[Keys.placesSearchAllowedTimeKey] = allowedTime
        }
    }

    /**
     * The string names are the identifiers kept on disk, so renaming one leaves the old value
     * unread and its flow falls back to the default. Each key's type must also stay the same, for
     * example an Int key for places_queries, to match what is already stored.
     */
    object Keys {
        val metApiExpiresTimeKey: Preferences.Key<Long> = longPreferencesKey("met_api_expires_time")
        val isOnboardingCompletedKey: Preferences.Key<Boolean> = booleanPreferencesKey("is_onboarding_completed")
        val placesSearchAllowedTimeKey: Preferences.Key<Long> = longPreferencesKey("places_search_allowed_time")
        val placesQueriesKey: Preferences.Key<Int> = intPreferencesKey("places_queries")
        val lastMetApiFetchWorkKey: Preferences.Key<Long> = longPreferencesKey("last_met_api_fetch_work")
        val lastMetApiFetchSuccessKey: Preferences.Key<Long> = longPreferencesKey("last_met_api_fetch_success")
        val lastWidgetServiceWorkCallKey = longPreferencesKey("last_widget_service_work_call")
        val lastWidgetServiceWorkRunKey = longPreferencesKey("last_widget_service_work_run")
        val permissionDialogWillShowKey = booleanPreferencesKey("permission_dialog_will_show")
    }
}
