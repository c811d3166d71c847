/*
 * Runs as a foreground Android service that fetches the user's location and a UV forecast once,
 * then stops itself. Starting the service runs onCreate, which launches a coroutine in a scope
 * tied to the job field. That coroutine runs fetchUvResults, waits for it, then calls stopSelf on
 * the main dispatcher. onStartCommand then posts the foreground notification and sets the
 * companion's isRunning flag. fetchUvResults skips the network work while the stored expiry time
 * is still in the future. onDestroy removes the notification, clears the flag and cancels job,
 * which stops any fetch or location collection still running.
 */
package com.drasalor.sunnyside.widget

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.annotation.Keep
import app.location.LocationResultRepository
import app.location.UvDataSource
import app.dialog.NotificationHelper
import app.prefsstore.ExpiresStore
import app.prefsstore.PrefsStoreImpl
import app.widget.InjectableBackgroundUpdateService
import com.drasalor.sunnyside.domain.UserLocation
import androidx.core.content.ContextCompat
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatterBuilder
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger
import com.google.android.gms.tasks.CancellationTokenSource

@Keep
class BackgroundUpdateService : InjectableBackgroundUpdateService() {

    private val TAG: String by lazy { this.javaClass.simpleName }

    @Keep
    companion object {
        const val CHANNEL_ID = "com.drasalor.sunnyside.backgroundUpdateChannel"
        const val CHANNEL_NAME = "Sunny Side Background Update Notification"
        /**
         * Process-wide flag. It is true from onStartCommand until onDestroy and is not persisted,
         * so it resets to false in a new process.
         */
        var isRunning = false

        @Suppress("DEPRECATION")
        fun isServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (BackgroundUpdateService::class.java.name == service.service.className) {
                    return true
                }
            }
            return false
        }

        fun startService(context: Context) {
            val startIntent = Intent(context, BackgroundUpdateService::class.java)
            // A service started with startForegroundService must call startForeground soon after;
            // onStartCommand does that.
            ContextCompat.startForegroundService(context, startIntent)
            Logger.tag(this::class.java.simpleName).debug("startBackgroundUpdateService()")
        }

        fun stopService(context: Context) {
            val stopIntent = Intent(context, BackgroundUpdateService::class.java)
            // Leads to onDestroy, which cancels any fetch still in progress.
            context.stopService(stopIntent)
            Logger.tag(this::class.java.simpleName).debug("stopBackgroundUpdateService()")
        }
    }

    @Inject
    lateinit var locationResultRepository: LocationResultRepository

    @Inject
    lateinit var uvResultRepository: UvDataSource

    @Inject
    lateinit var cancelTokenSource: CancellationTokenSource

    @Inject
    lateinit var prefsStore: ExpiresStore

    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    @Inject
    lateinit var mainDispatcher: CoroutineDispatcher

    private var job = Job()
    /**
     * Lazy, so ioDispatcher is read only after injection has filled it. Every coroutine launched
     * here is a child of job, so job.cancel() in onDestroy stops them all.
     */
    private val coroutineScope: CoroutineScope by lazy { CoroutineScope(ioDispatcher + job) }

    /**
     * Launches the work in the service scope and returns its Job so onCreate can join it.
     */
    private suspend fun fetchUvResults(
        context: Context
    ): Job = coroutineScope.launch {

        /**
         * This code doesn't execute the UV data request if the previous request was successfully
         * made to the network and we need to wait for the cache's expire time to expire.
         */
        try {

            // Reads the current expiry value from the store's flow. Null means no expiry has been
            // stored yet.
            val metApiExpiresTime: Long? = (prefsStore as PrefsStoreImpl).metApiExpiresTime.first()
            val timeNow = System.currentTimeMillis()

            // A null expiry counts as 0, so any current time passes and the fetch runs. For
            // example, expiry 1_000_000 and now 1_000_500 also fetch.
            if (timeNow > (metApiExpiresTime ?: 0)) {

                // Each location emission either starts a forecast fetch or throws. The catch below
                // logs the throw and ends the collection.
                locationResultRepository.getUserLocation(
                    cancelTokenSource = cancelTokenSource,
                    forceHighAccuracy = true
                ).collect { locationResult: Result<UserLocation> ->

                    if (locationResult.isFailure) throw Exception("fetch location failure")

                    // A latitude or longitude of exactly 0.0 is treated as unset and rejected.
                    locationResult.getOrNull()?.coordinates?.let { (latitude, longitude) ->

                        if (latitude != 0.0 && longitude != 0.0) uvResultRepository.fetchMetForecast(
                            context = context,
                            lat = latitude,
                            lon = longitude
                        ) else throw Exception("coordinates not initialized")
                    } ?: throw Exception("no coordinates")
                }

            } else {

                // Milliseconds left until the expiry, for example 90_000.
                val fetchAllowedTime = (metApiExpiresTime?.minus(System.currentTimeMillis()) ?: 0)
                val timeString: String? = try {

                    val instant: Instant = Instant.ofEpochMilli(fetchAllowedTime)
                    // Reads the duration as an epoch instant in UTC, so HH:mm:ss shows it as a
                    // clock time: 90_000 gives 00:01:30. Spans of 24 hours or more wrap, because
                    // only the hour of the day is printed.
                    val zdt: ZonedDateTime = instant.atZone(ZoneOffset.UTC)

                    zdt.format(
                        DateTimeFormatterBuilder()
                            .appendPattern("HH:mm:ss")
                            .toFormatter(Locale.getDefault())
                    )

                } catch (throwable: Throwable) {
                    Logger.root.error("An error occurred trying to get time string from long: ($fetchAllowedTime)")
                    null
                }

                // Ends the skip path through the catch below, so an up-to-date cache is logged as
                // an error.
                throw Exception("data is up to date. Next update allowed in $timeString")
            }

        } catch (exception: Exception) { Logger.tag(TAG).error("Error: $exception") }

        finally {

            // Cancel the job of this coroutine.
            val job = coroutineContext.job
            // Cancels this coroutine's own job. The join in onCreate still returns once the
            // coroutine completes.
            job.cancel("Job cancel() invoked. Job ID = ${job.hashCode()}")

            // Stop the service once the work is done.
            this@BackgroundUpdateService.stopSelf()
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        Logger.tag(TAG).debug("onBind() called. Intent = $intent")
        // Binding is not supported; the service is only started.
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Logger.tag(TAG).debug("onCreate() called")

        // Execute this service's heavy work on a background thread.
        coroutineScope.launch(ioDispatcher) {

            withContext(mainDispatcher) {
                Logger.tag(TAG).debug("Fetching UV data...")
            }

            // Waits for the launched fetch so stopSelf below runs only after it ends.
            fetchUvResults(this@BackgroundUpdateService).join()

            // Once we are done fetching the UV data we can switch to the main thread and stop this
            // service using stopSelf().
            withContext(mainDispatcher) {
                this@BackgroundUpdateService.stopSelf()
            }
        }
    }

    override fun onDestroy() {
        Logger.tag(TAG).debug("onDestroy() called")

        // Remove the foreground notification once the worker is done.
        stopForeground(true)
        isRunning = false
        // Stops the fetch and the location collection that may still run in the scope.
        job.cancel()

        super.onDestroy()
    }

    override fun onRebind(intent: Intent?) {
        Logger.tag(TAG).debug("onRebind() called. Intent = $intent")
        super.onRebind(intent)
    }


    override fun onStartCommand(
        intent: Intent?, flags: Int, startId: Int
    ): Int {
        Logger.tag(TAG).debug("onStartCommand() called. Intent = $intent")

        isRunning = true

        val notification = NotificationHelper.createNotification(this, BackgroundUpdateService::class.java)
        // Promotes the service to foreground with the helper's notification under id 44.
        startForeground(44, notification)

        return START_STICKY // if it runs out of memory it should recreate this service.
    }

    override fun onTaskRemoved(intent: Intent?) {
        // Only logs. The service keeps running after its task is removed.
        Logger.tag(TAG).debug("onTaskRemoved() called. rootIntent = $intent")
    }
}
