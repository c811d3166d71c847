/*
 * Draws a diagnostics widget showing when background fetch and widget-service work last ran, how
 * many results are stored, and an indicator colored by the current UV value. refreshWidget repeats
 * the service-start check used by the UV widget, then launches an IO-dispatcher coroutine. That
 * coroutine reads four timestamps from prefsStore, the current UV result and two counts into the
 * fields, and only then calls updateWidget for each widget ID. updateWidget formats those fields,
 * replacing null or unset values with fixed fallback strings, and pushes a fresh RemoteViews for
 * each ID.
 */
package com.drasalor.sunnyside.widget

import android.app.ForegroundServiceStartNotAllowedException
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import androidx.annotation.Keep
import com.drasalor.sunnyside.R
import app.dialog.AqiResources
import app.dialog.WidgetHelper
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.logging.Logger
import app.prefsstore.PrefsStoreImpl
import app.widget.InjectableDiagnosticsWidgetProvider

@Keep
class DiagnosticsWidgetProvider : InjectableDiagnosticsWidgetProvider() {
    private val TAG: String by lazy { javaClass.simpleName }
    private var job = Job()
    private val diagnosticsWidgetCoroutineScope by lazy { CoroutineScope(ioDispatcher + job) }

    /**
     * Drives only the indicator color; when null, the indicator uses the 0.0 level.
     */
    private var currentUvResult: Double? = null
    /**
     * Both counts stay null until a refresh coroutine has read them from the repository.
     */
    private var futureResultsCount: Int? = null
    private var dbCount: Int? = null

    /**
     * Epoch-millisecond timestamps passed to Date; a null or non-positive value is treated as
     * never recorded.
     */
    private var lastMetApiFetchWorkTime: Long? = null
    private var lastWidgetServiceWorkCallTime: Long? = null
    private var lastWidgetServiceRunTime: Long? = null
    private var lastMetApiFetchSuccessTime: Long? = null

    private fun updateWidget(context: Context, widgetId: Int) {
        val providerInfo = appWidgetManager.getAppWidgetInfo(widgetId)
        val views = RemoteViews(context.packageName, providerInfo.initialLayout)

        val signalIconColor: Int = if (currentUvResult != null) {
            AqiResources.getAqiIndicatorRes(currentUvResult!!)
        } else {
            AqiResources.getAqiIndicatorRes(0.0)
        }

        views.setInt(R.id.signal_imageview, "setBackgroundResource", signalIconColor)

        views.setOnClickPendingIntent(
            R.id.diagnostics_widget_linear_layout_viewgroup,
            getMainActivityPendingIntent(context)
        )

        // The pattern gives the weekday abbreviation, month/day and 24-hour time with seconds, and
        // uses the default locale and time zone.
        val myFormat = SimpleDateFormat("EE MM/dd, HH:mm:ss")
        val currentTimeFormatted: String = myFormat.format(Date(System.currentTimeMillis()))

        // Example: a stored 0L or null fails the > 0L check, so the fixed fallback text is shown
        // instead of a date.
        val timeWorkCallFormatted = if ((lastMetApiFetchWorkTime ?: 0L) > 0L) {
            myFormat.format(Date(lastMetApiFetchWorkTime ?: 0L))
        } else "\u0669(\u15d2\u15e3\u15d5)\u06f6"

        val timeServiceTriggeredFormatted = if ((lastWidgetServiceWorkCallTime ?: 0L) > 0L) {
            myFormat.format(Date(lastWidgetServiceWorkCallTime ?: 0L))
        } else "(\u300d\u00b0\u30ed\u00b0)\u300d"

        val timeServiceRunFormatted = if ((lastWidgetServiceRunTime ?: 0L) > 0L) {
            myFormat.format(Date(lastWidgetServiceRunTime ?: 0L))
        } else "(\u0e51\u1d55\u2313\u1d55\u0324)"

        val timeApiLastSuccessFormatted = if ((lastMetApiFetchSuccessTime ?: 0L) > 0L) {
            myFormat.format(Date(lastMetApiFetchSuccessTime ?: 0L))
        } else "(\u00d7\ufe4f\u00d7)"

        // Unlike the timestamps, a count of 0 still prints "0"; only null falls back to the fixed
        // text.
        val dbCountFormatted = dbCount?.toString() ?: "\u0669(\u0c20\u76ca\u0c20)\u06f6"
        val futureResultsCountFormatted =
            futureResultsCount?.toString() ?: "\u30fe( \uff65`\u2313\u00b4\uff65)\uff89\uff9e"

        views.setTextViewText(R.id.timestamp_tv, currentTimeFormatted)
        views.setTextViewText(R.id.last_widget_service_call_time_tv, timeServiceTriggeredFormatted)
        views.setTextViewText(R.id.last_widget_run_time_tv, timeServiceRunFormatted)
        // lastFetchTimeTv shows when fetch work was triggered, while lastSuccessfullFetchTv shows
        // the last successful fetch.
        views.setTextViewText(R.id.lastFetchTimeTv, timeWorkCallFormatted)
        views.setTextViewText(R.id.lastSuccessfullFetchTv, timeApiLastSuccessFormatted)
        views.setTextViewText(R.id.db_count_tv, dbCountFormatted)
        views.setTextViewText(R.id.future_results_count_tv, futureResultsCountFormatted)
        // Replaces that widget's entire view state with these views.
        appWidgetManager.updateAppWidget(widgetId, views)
    }

    override fun refreshWidget(context: Context) {
        val logger = Logger.forTag(TAG)
        logger.info("refreshing $TAG. Widget service running = ${WidgetService.isServiceRunning(context)}")

        // Same start-or-notify logic as the UV widget, except that a refused start is not logged
        // here.
        if (!WidgetService.isServiceRunning(context)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                try {
                    WidgetService.startService(context)
                } catch (e: ForegroundServiceStartNotAllowedException) {
                    // Handle the case where the this exception is thrown.
                    // Show notification instead
                    WidgetHelper.showNotification(context)
                }
            } else {
                WidgetService.startService(context)
            }
        }

        val appWidgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(context, DiagnosticsWidgetProvider::class.java)
        )

        diagnosticsWidgetCoroutineScope.launch {

            // The cast requires prefsStore to be a PrefsStoreImpl at runtime. Each first() takes
            // the flow's current value, and the reads run one after another.
            lastMetApiFetchWorkTime =
                (prefsStore as PrefsStoreImpl).lastMetApiQueryWorkTriggerTime.first()
            lastWidgetServiceWorkCallTime =
                (prefsStore as PrefsStoreImpl).lastWidgetServiceWorkCallTime.first()
            lastWidgetServiceRunTime = (prefsStore as PrefsStoreImpl).lastWidgetServiceRunTime.first()
            lastMetApiFetchSuccessTime =
                (prefsStore as PrefsStoreImpl).lastMetApiQuerySuccess.first()

            val uvResult = uvResultRepository.getUvResult(System.currentTimeMillis())
            currentUvResult = uvResult?.uvi

            // Both counts are read after the UV lookup, so all fields are set before any widget is
            // drawn.
            dbCount = uvResultRepository.observeResultCount().first()
            futureResultsCount = uvResultRepository.observeFutureResultCount().first()

            for (widgetId in appWidgetIds) {
                updateWidget(context, widgetId)
            }
        }
    }
}
