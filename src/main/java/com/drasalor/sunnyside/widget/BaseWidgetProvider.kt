/*
 * Base app-widget provider that answers widget lifecycle broadcasts by starting or stopping two
 * unique periodic works and the WidgetService, and that turns update broadcasts into either a
 * BackgroundUpdateService start or a call to the subclass's refreshWidget. onReceive records the
 * caller extra in callingClass before super.onReceive dispatches to onUpdate, so onUpdate's branch
 * depends on that order. Asynchronous work in onEnabled and onUpdate runs in a scope built from
 * ioDispatcher and a SupervisorJob, and only once the location onboarding flag is true. onDisabled
 * undoes the work and service only when WidgetHelper reports no widgets left.
 */
package com.drasalor.sunnyside.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.annotation.Keep
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.await
import app.dialog.WidgetHelper
import app.location.UvDataSource
import app.logging.Logger
import app.prefsstore.ExpiresStore
import app.widget.InjectableAppWidgetProvider
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.ui.MainActivity
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The absolutely base class for every widget
 */
@Keep
public abstract class BaseWidgetProvider : InjectableAppWidgetProvider() {
    /**
     * Resolved lazily from the runtime class, so log lines carry the concrete subclass name rather
     * than BaseWidgetProvider.
     */
    private val TAG by lazy { javaClass.simpleName }

    @Inject
    lateinit var mainDispatcher: CoroutineDispatcher

    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    @Inject
    lateinit var appWidgetManager: AppWidgetManager

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var uvResultRepository: UvDataSource

    @Inject
    lateinit var workManager: WorkManager

    @Inject
    lateinit var prefsStore: ExpiresStore

    /**
     * Enqueued by enqueueWorks under the widget_service_worker_tag string;
     * backgroundFetchWorkRequest below goes under background_fetch_worker_tag.
     */
    @Inject
    lateinit var widgetUpdateWorkRequest: PeriodicWorkRequest

    @Inject
    lateinit var backgroundFetchWorkRequest: PeriodicWorkRequest

    /**
     * Overwritten on every broadcast in onReceive, and null when the intent or its extra is
     * absent; onUpdate reads it during the same dispatch.
     */
    private var callingClass: String? = null

    /**
     * A SupervisorJob keeps one failing launched coroutine from cancelling its siblings or the
     * scope itself.
     */
    private var job: Job = SupervisorJob()

    /**
     * Custom [CoroutineScope] that uses a SupervisorJob with [ioDispatcher]
     */
    private val coroutineScope by lazy {
        CoroutineScope(ioDispatcher + job)
    }

    /**
     * A simple way to get a preference
     * and assume yes is the default value
     */
    fun getConfigPreference(preferenceKey: String, defaultValue: Boolean? = true) =
        sharedPreferences.getBoolean(preferenceKey, defaultValue ?: true)

    /**
     * Update the content of the widget
     */
    abstract fun refreshWidget(context: Context)


    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent slot for
     * MainActivity, and FLAG_IMMUTABLE stops receivers from altering the intent.
     */
    fun getMainActivityPendingIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    /**
     * Enqueue the works associated with the widget
     */
    private suspend fun enqueueWorks(context: Context) {
        // The same string serves as the unique work name and as the tag queried, and KEEP leaves
        // any existing work with that name untouched.
        if (!isWorkEnqueued(context.resources.getString(R.string.widget_service_worker_tag))) {
            Logger.tagged(TAG).info("Enqueuing update work")
            workManager.enqueueUniquePeriodicWork(
                context.resources.getString(R.string.widget_service_worker_tag),
                ExistingPeriodicWorkPolicy.KEEP,
                widgetUpdateWorkRequest
            )
        }

        if (!isWorkEnqueued(context.resources.getString(R.string.background_fetch_worker_tag))) {
            Logger.tagged(TAG).info("Enqueuing fetch work")
            workManager.enqueueUniquePeriodicWork(
                context.resources.getString(R.string.background_fetch_worker_tag),
                ExistingPeriodicWorkPolicy.KEEP,
                backgroundFetchWorkRequest
            )
        }
    }

    /**
     * Whether the first work found with [tag] is still enqueued, running or blocked
     */
    private suspend fun isWorkEnqueued(tag: String): Boolean {
        // Matches work by tag, not by unique name.
        val workQuery = WorkQuery.Builder.fromTags(listOf(tag)).build()
        val workInfos = workManager.getWorkInfos(workQuery).await()
        // An empty result returns false, and the loop returns on its first element, so only that
        // WorkInfo's state decides.
        if (workInfos.size > 0) {
            for (workInfo in workInfos) {
                val state = workInfo.state
                return state == WorkInfo.State.ENQUEUED ||
                    state == WorkInfo.State.RUNNING ||
                    state == WorkInfo.State.BLOCKED
            }
        }
        return false
    }

    /**
     * Only logs each removed id; the works and the service are handled in onDisabled.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds?.forEach { appWidgetId ->
            Logger.tagged(TAG).info("${this::class.java} with id $appWidgetId deleted")
        }
    }

    /**
     * Triggers that the last instance of this widget has been deleted
     * This could typically be used to deregister any listeners or
     * cancel any jobs that should run only if a widget instance
     * exists
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Logger.tagged(TAG).info("All instances of ${this::class.java} disabled")
        Logger.tagged(TAG).info("Are all widget disabled? ${WidgetHelper.hasNoWidgets(context)}")
        // Cancelling is skipped while WidgetHelper still reports any widget, so the works and the
        // service stay alive for those instances.
        if (WidgetHelper.hasNoWidgets(context)) {
            workManager
                .cancelUniqueWork(context.resources.getString(R.string.widget_service_worker_tag))
            workManager
                .cancelUniqueWork(context.resources.getString(R.string.background_fetch_worker_tag))

            // stop the foreground service missing widgets
            if (WidgetService.isServiceRunning(context)) {
                WidgetService.stopService(context)
            }
        }
    }

    /**
     * Triggers that the user has placed an instance of this widget
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        Logger.tagged(TAG).info("onEnable()")

        // onEnabled returns at once; the onboarding check and the enqueueing complete later on the
        // IO dispatcher.
        coroutineScope.launch(ioDispatcher) {
            Logger
                .tagged(TAG)
                .info("isComplete = ${prefsStore.isLocationOnboardingCompleted.first()}")
            // The flag is read again with first(), and the works and the service start only when
            // it is true.
            if (prefsStore.isLocationOnboardingCompleted.first()) {
                enqueueWorks(context)
                if (!WidgetService.isServiceRunning(context)) {
                    WidgetService.startService(context)
                }
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Must precede super.onReceive, because AppWidgetProvider.onReceive calls onUpdate
        // synchronously for update broadcasts and onUpdate reads this value.
        callingClass = intent?.getStringExtra("appwidget_update_caller")
        Logger.tagged(TAG).info("Calling class = $callingClass")
        super.onReceive(context, intent)
    }

    /**
     * Everytime [android.appwidget.AppWidgetProvider.onUpdate] is invoked
     * that's equates to an update for this widget(s)
     * Our only bridge between the framework and our update mechanism (i.e. refresh the views)
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // For example, an update sent with appwidget_update_caller = "background_worker" starts
        // BackgroundUpdateService, while a missing extra leaves callingClass null and takes the
        // refresh branch.
        if (callingClass == "background_worker") {
            try {
                BackgroundUpdateService.startService(context)
            } catch (e: Exception) {
                // A failed service start is logged, not rethrown, so the broadcast still
                // completes.
                Logger.tagged(TAG).error(e)
            }
        } else {
            coroutineScope.launch(ioDispatcher) {
                Logger
                    .tagged(TAG)
                    .info("isComplete = ${prefsStore.isLocationOnboardingCompleted.first()}")
                // refreshWidget is called on the IO dispatcher, and never before onboarding
                // completes.
                if (prefsStore.isLocationOnboardingCompleted.first()) {
                    refreshWidget(context)
                }
            }
        }
    }
}
