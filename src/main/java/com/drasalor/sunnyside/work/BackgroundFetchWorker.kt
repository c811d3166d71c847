package com.drasalor.sunnyside.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import app.dialog.WidgetHelper
import app.location.LocationResultRepository
import app.location.UvDataSource
import app.prefsstore.ExpiresStore
import app.prefsstore.PrefsStoreImpl
import app.logging.logd
import app.logging.loge

class BackgroundFetchWorker(
    context: Context,
    params: WorkerParameters,

    val uvResultRepository: UvDataSource,
    val locationResultRepository: LocationResultRepository,
    val prefsStore: ExpiresStore,
    val ioDispatcher: CoroutineDispatcher,
    val cancelTokenSource: CancellationTokenSource,
): CoroutineWorker(context, params) {

    private val tag = lazy { javaClass.simpleName }

    private var job = Job()
    val metApiExpiresTime = (this.prefsStore as PrefsStoreImpl).metApiExpiresTime

    override suspend fun doWork(): Result {
        logd(tag.value) { "doing work..." }

        // Save when the task was performed
        (prefsStore as PrefsStoreImpl).saveLastMetApiQueryWorkTriggerTime(System.currentTimeMillis())
        val result = fetchUvResults()
        // The widgets take this caller as their cue to start BackgroundUpdateService.
        WidgetHelper.updateWidgets(applicationContext, "background_worker")
        return result
    }

    private suspend fun fetchUvResults(): Result {
        return withContext(ioDispatcher) {
            // Every exception here, including the up-to-date check, ends as Result.failure.
            try {
                // A missing expiry reads as 0, so the fetch goes ahead; it is skipped only while
                // the current time is at or before the stored expiry.
                val expiresTime = metApiExpiresTime.firstOrNull() ?: 0L
                val tzNow = System.currentTimeMillis()  // get current time regardless of time zone
                if (tzNow <= expiresTime) {
                    throw Exception("data is up to date")
                }

                /**
                 * Get location flow and collect it; each item is either
                 * a failure or the user location data
                 */
                locationResultRepository.getUserLocation(
                    cancelTokenSource,
                    forceHighAccuracy = true
                ).collect { locationResource ->
                    if (locationResource.isFailure) {
                        throw Exception("fetch location failure")
                    }
                    var locationResult = locationResource.getOrNull()
                    locationResult?.coordinates?.let { coordinates ->
                        val latitude = coordinates.first
                        val longitude = coordinates.second
                        // A zero latitude or longitude counts as unset, so points exactly on the
                        // equator or prime meridian are rejected.
                        if (latitude == 0.0 || longitude == 0.0) {
                            throw Exception("coordinates not initialized")
                        }
                        // A forecast fetch runs for each location item the flow emits.
                        uvResultRepository.fetchMetForecast(applicationContext, latitude, longitude)
                    } ?: throw Exception("no coordinates")
                }

                Result.success()
            } catch (e: Exception) {
                // Log exception
                loge(tag.value) { "Error: $e" }
                Result.failure()
            } finally {
                // Runs after success or failure. The work runs in WorkManager's job, not in this
                // one, so this leaves the result and WorkManager's cancellation intact.
                job.cancel("Job cancel() invoked. Job ID = ${job.hashCode()}")
            }
        }
    }
}
