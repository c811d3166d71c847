/*
 * Runs the app's background work under Robolectric. Widget enable and disable broadcasts enqueue
 * or cancel two unique works. BackgroundFetchWorker and WidgetServiceWorker are run once by hand
 * through the app's own worker factory. WidgetService and BackgroundUpdateService are built with
 * Robolectric service controllers. Tests that need forecasts call metStandIn, which starts a
 * MetServer, points MetApiService at it and fixes the device location; the server's forecast
 * request count shows whether a fetch really happened. Home.fresh runs on both sides of every
 * test, and stopServer stops whatever server metStandIn recorded.
 */
package com.drasalor.sunnyside.work

import android.app.AlarmManager
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.network.MetApiService
import app.prefsstore.PrefsStoreImpl
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.testing.Home
import com.drasalor.sunnyside.testing.Screen
import com.drasalor.sunnyside.testing.ShadowFusedLocationProviderClient
import com.drasalor.sunnyside.widget.BackgroundUpdateService
import com.drasalor.sunnyside.widget.CurrentUVWidgetProvider
import com.drasalor.sunnyside.widget.ForecastWidgetProvider
import com.drasalor.sunnyside.widget.IconWidgetProvider
import com.drasalor.sunnyside.widget.WidgetService
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import met.MetServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkAndServicesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by metStandIn, so it stays null in tests that never start a server, and then
     * stopServer's safe call does nothing.
     */
    private var server: MetServer? = null

    @Before
    @After
    fun fresh() = Home.fresh()

    @After
    fun stopServer() {
        server?.stop()
    }

    /**
     * Puts the string returned by start into the system property MetApiService.BASE_URL_PROPERTY
     * and fixes the fake location at 59.91, 10.75. With the default 30 minutes, a second
     * fetch-worker run makes no request. With Duration.ZERO, the data is already expired, so a
     * second request follows.
     */
    private fun metStandIn(expiresAfter: Duration = Duration.ofMinutes(30)) = MetServer(0, expiresAfter).also {
        server = it
        System.setProperty(MetApiService.BASE_URL_PROPERTY, it.start())
        ShadowFusedLocationProviderClient.at(59.91, 10.75)
    }

    private val workManager get() = WorkManager.getInstance(app)

    /**
     * Gives the state of every work under the unique name held in string resource tag, blocking on
     * the returned future. An empty list means nothing was ever enqueued under that name; one
     * enqueued work gives [ENQUEUED].
     */
    private fun uniqueWork(tag: Int) = workManager.getWorkInfosForUniqueWork(app.getString(tag)).get().map { it.state }

    /** Runs [worker] once as WorkManager would, created through the app's worker factory. */
    private fun run(worker: Class<out CoroutineWorker>): ListenableWorker.Result {
        // The cast throws unless the Application implements Configuration.Provider. Going through
        // its factory builds the worker the way the app does rather than by plain reflection.
        val factory = (app as Configuration.Provider).workManagerConfiguration.workerFactory
        // Uses a random id, no input, no tags and run attempt 0. The progress and foreground
        // updaters throw, so a worker that reports progress or asks to run in the foreground fails
        // here instead of passing silently.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            Executors.newSingleThreadExecutor(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), factory,
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
        // createWorkerWithDefaultFallback asks the factory first and falls back to constructing
        // the named class by reflection.
        val work = factory.createWorkerWithDefaultFallback(app, worker.name, params) as CoroutineWorker
        val result = AtomicReference<ListenableWorker.Result>()
        // doWork suspends, so it runs under runBlocking on its own thread while this thread polls
        // the reference. The reference stays null until doWork returns.
        thread { result.set(runBlocking { work.doWork() }) }
        Screen.waitFor(40) { result.get() != null }
        return result.get()
    }

    /**
     * Reads what the app posted under id through Robolectric's shadow NotificationManager. It is
     * null when nothing was posted under that id, which the retry test relies on.
     */
    private fun notification(id: Int) =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(id)

    @Test
    fun enablingAWidgetEnqueuesBothWorksAndRemovingTheLastOneCancelsThem() {
        Home.afterOnboarding("Oslo", 6.4)
        Home.send(CurrentUVWidgetProvider::class.java, AppWidgetManager.ACTION_APPWIDGET_ENABLED)
        // Widget-service states come first and background-fetch states second, so the expected
        // value is [[ENQUEUED], [ENQUEUED]].
        val both = { listOf(uniqueWork(R.string.widget_service_worker_tag), uniqueWork(R.string.background_fetch_worker_tag)) }
        // Polling first gives the broadcast's async enqueueing time to land. If it never does, the
        // assert that follows reports the actual states.
        Screen.waitFor(10) { both() == List(2) { listOf(WorkInfo.State.ENQUEUED) } }
        assertEquals(List(2) { listOf(WorkInfo.State.ENQUEUED) }, both())

        // Disabling the last widget kind turns both entries into [CANCELLED]. The works stay
        // listed rather than disappearing.
        Home.send(CurrentUVWidgetProvider::class.java, AppWidgetManager.ACTION_APPWIDGET_DISABLED)
        Screen.waitFor(10) { both() == List(2) { listOf(WorkInfo.State.CANCELLED) } }
        assertEquals(List(2) { listOf(WorkInfo.State.CANCELLED) }, both())
    }

    @Test
    fun workStaysWhileAnotherKindOfWidgetRemains() {
        Home.afterOnboarding("Oslo", 6.4)
        Home.send(CurrentUVWidgetProvider::class.java, AppWidgetManager.ACTION_APPWIDGET_ENABLED)
        // Waits until the fetch work exists, so the later check sees a work that was kept, not one
        // that was never enqueued.
        Screen.waitFor(10) { uniqueWork(R.string.background_fetch_worker_tag).isNotEmpty() }
        // The Forecast widget is still bound when the current-UV kind is disabled, so both works
        // must stay enqueued.
        Home.bind(ForecastWidgetProvider::class.java, R.xml.forecast_widget_info)
        Home.send(CurrentUVWidgetProvider::class.java, AppWidgetManager.ACTION_APPWIDGET_DISABLED)
        // A plain wait with no condition gives any cancellation that was triggered time to land
        // before the states are read.
        Screen.waitFor(2)
        assertEquals(listOf(WorkInfo.State.ENQUEUED), uniqueWork(R.string.background_fetch_worker_tag))
        assertEquals(listOf(WorkInfo.State.ENQUEUED), uniqueWork(R.string.widget_service_worker_tag))
    }

    @Test
    fun fetchWorkerFetchesFromMetWhenTheDataHasExpiredAndNotBefore() {
        val met = metStandIn()
        Home.afterOnboarding("Oslo")
        // The first run must make exactly one forecast request and succeed.
        assertEquals(ListenableWorker.Result.success(), run(BackgroundFetchWorker::class.java))
        assertEquals(1, met.forecastRequestCount())
        // The diagnostics widget's fetch-work time.
        assertTrue(runBlocking { PrefsStoreImpl(app).lastMetApiQueryWorkTriggerTime.first() } > 0)

        // Run again within the 30-minute expiry, the worker makes no new request and reports
        // failure, not retry.
        assertEquals(ListenableWorker.Result.failure(), run(BackgroundFetchWorker::class.java))
        assertEquals(1, met.forecastRequestCount())
    }

    @Test
    fun widgetServiceWorkerPostsTheRestartNotificationOnApi31AndLater() {
        Home.afterOnboarding("Oslo", 6.4)
        Home.bind(IconWidgetProvider::class.java, R.xml.icon_widget_info)
        assertEquals(ListenableWorker.Result.success(), run(WidgetServiceWorker::class.java))

        // 196 is the id the restart notification is posted under. Its content intent must target
        // WidgetService, and the run must have set both store times.
        val restart = notification(196)
        assertEquals(app.getString(R.string.notification_title_widget_service_killed), shadowOf(restart).contentTitle)
        assertEquals(WidgetService::class.java.name, shadowOf(restart.contentIntent).savedIntent.component!!.className)
        val store = PrefsStoreImpl(app)
        assertTrue(runBlocking { store.lastWidgetServiceWorkCallTime.first() > 0 && store.lastWidgetServiceRunTime.first() > 0 })
    }

    @Test
    fun widgetServiceWorkerDoesNothingWithoutWidgetsAndRetriesWithoutUvData() {
        Home.afterOnboarding("Oslo")
        // With no widget bound, the worker succeeds. Once an icon widget is bound but
        // afterOnboarding got no second argument, it asks for a retry and posts no notification
        // 196.
        assertEquals(ListenableWorker.Result.success(), run(WidgetServiceWorker::class.java))
        Home.bind(IconWidgetProvider::class.java, R.xml.icon_widget_info)
        assertEquals(ListenableWorker.Result.retry(), run(WidgetServiceWorker::class.java))
        assertNull(notification(196))
    }

    @Test
    fun widgetServiceRunsInTheForegroundRefreshesWidgetsOnScreenOnAndRestarts() {
        Home.afterOnboarding("Oslo", 6.4)
        val id = Home.bind(CurrentUVWidgetProvider::class.java, R.xml.current_uv_widget_info)
        // Calls create, then startCommand with flags 0 and start id 1.
        val controller = Robolectric.buildService(WidgetService::class.java).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        // 99 is the id the service's foreground notification must carry.
        assertEquals(99, service.lastForegroundNotificationId)
        assertEquals(app.getString(R.string.notification_title_widget_service), shadowOf(service.lastForegroundNotification).contentTitle)

        // The screen-on broadcast must make the service refresh the bound widget, so its texts
        // come to include the place and the 6 of 6.4.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        Screen.waitFor(10) { "Oslo" in Home.texts(id) }
        assertTrue("6" in Home.texts(id))

        // Removing the task must schedule an alarm whose pending intent targets WidgetService.
        // destroy ends the service's lifetime at the close of the test.
        controller.get().onTaskRemoved(Intent())
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm
        assertEquals(WidgetService::class.java.name, shadowOf(alarm!!.operation).savedIntent.component!!.className)
        controller.destroy()
    }

    @Test
    fun fetchWorkerHandsTheWidgetsToBackgroundUpdateServiceWhichFetchesAndStops() {
        // Zero expiry makes every fetched forecast count as expired at once. Both the worker and
        // the service it hands over to must therefore fetch, giving two requests in all.
        val met = metStandIn(expiresAfter = Duration.ZERO)
        Home.afterOnboarding("Oslo")
        Home.bind(IconWidgetProvider::class.java, R.xml.icon_widget_info)
        assertEquals(ListenableWorker.Result.success(), run(BackgroundFetchWorker::class.java))
        Screen.waitFor(5) { shadowOf(app).peekNextStartedService() != null }
        // nextStartedService removes each intent it returns, so the sequence drains the queue and
        // stops at the first null. BackgroundUpdateService only needs to be among the drained
        // intents.
        val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()
        assertTrue(BackgroundUpdateService::class.java.name in started)

        // Robolectric records a started service without running it, so a controller creates and
        // starts it by hand.
        val controller = Robolectric.buildService(BackgroundUpdateService::class.java).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        assertEquals(app.getString(R.string.notification_title_background_update), shadowOf(service.lastForegroundNotification).contentTitle)
        // The wait ends only once the service has called stopSelf and the second forecast request
        // has arrived.
        Screen.waitFor(40) { service.isStoppedBySelf && met.forecastRequestCount() == 2 }
        assertEquals(2, met.forecastRequestCount())
        assertTrue(service.isStoppedBySelf)
    }
}
