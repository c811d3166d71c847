/*
 * Keeps every home-screen widget instance of this provider showing the current UV index, with an
 * optional city name and an optional guideline label. refreshWidget first makes sure WidgetService
 * is running, then launches a coroutine on the IO dispatcher that loads the UV result for the
 * current time and the first emitted location into the currentUvResult and cityText fields. Only
 * after those fields are set does it call updateWidget for each widget ID. updateWidget builds a
 * fresh RemoteViews from the widget's initial layout, and the three initialize helpers show or
 * hide text views according to getConfigPreference.
 */
package com.drasalor.sunnyside.widget

import android.app.ForegroundServiceStartNotAllowedException
import android.content.ComponentName
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.Keep
import com.drasalor.sunnyside.R
import app.dialog.AqiResources
import app.dialog.WidgetHelper
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.logging.Logger
import app.location.LocationResultRepository
import app.widget.InjectableCurrentUVWidgetProvider

@Keep
class CurrentUVWidgetProvider : InjectableCurrentUVWidgetProvider() {
    /**
     * Lazy so that javaClass resolves to the runtime class, whose simple name then tags every log
     * line.
     */
    private val TAG: String by lazy { javaClass.simpleName }
    @Inject lateinit var locationResultRepository: LocationResultRepository
    private var job = Job()
    /**
     * Created on first use, combining the inherited ioDispatcher with this provider's Job, so
     * every refresh coroutine shares one parent job.
     */
    private val currentUVWidgetCoroutineScope by lazy { CoroutineScope(ioDispatcher + job) }

    /**
     * Latest UV value for the current time; null when the repository has no result, which yields
     * "-" digit text and a fallback label and background.
     */
    private var currentUvResult: Double? = null
    /**
     * City name from the first location emission; null when that result is a failure or carries no
     * city name.
     */
    private var cityText: String? = null

    /**
     * When the preference is on, only the text is set and visibility stays as the layout defines
     * it, because each update starts from a fresh RemoteViews.
     */
    private fun initializeCityTextView(allViews: RemoteViews) {
        val cityVisibility =
            getConfigPreference("appwidget_current_uv_city_name_preference")
        if (cityVisibility) {
            allViews.setTextViewText(R.id.appwidget_current_uv_city_tv, cityText)
        } else {
            allViews.setViewVisibility(R.id.appwidget_current_uv_city_tv, View.GONE)
        }
    }

    /**
     * Both views get an explicit visibility on every update, so exactly one of the plain and
     * shadowed digit views is shown whichever way the preference is set.
     */
    private fun initializeDigitTextView(views: RemoteViews, uvText: String) {
        val shadowTextVisibility = getConfigPreference("appwidget_current_uv_shadow_preference")

        if (shadowTextVisibility) {
            views.setViewVisibility(R.id.appwidget_current_digit_shadow_tv, View.VISIBLE)
            views.setViewVisibility(R.id.appwidget_current_digit_tv, View.GONE)
            views.setTextViewText(R.id.appwidget_current_digit_shadow_tv, uvText)
        } else {
            views.setViewVisibility(R.id.appwidget_current_digit_tv, View.VISIBLE)
            views.setViewVisibility(R.id.appwidget_current_digit_shadow_tv, View.GONE)
            views.setTextViewText(R.id.appwidget_current_digit_tv, uvText)
        }
    }

    private fun initializeGuidelineTextView(views: RemoteViews, guideline: String) {
        val guidelineTextVisibility =
            getConfigPreference("appwidget_current_uv_guideline_preference")

        if (guidelineTextVisibility) {
            views.setTextViewText(R.id.appwidget_current_uv_guideline_tv, guideline)
        } else {
            views.setViewVisibility(R.id.appwidget_current_uv_guideline_tv, View.GONE)
        }
    }

    private fun updateWidget(context: Context, widgetId: Int) {
        val providerInfo = appWidgetManager.getAppWidgetInfo(widgetId)
        val views = RemoteViews(context.packageName, providerInfo.initialLayout)

        // roundToInt rounds half up, so 6.5 shows as "7" and 2.4 as "2".
        val uvText = when {
            currentUvResult != null -> currentUvResult!!.roundToInt().toString()
            else -> "-"
        }

        // When there is no result, the label resource is looked up for -1.0 instead of a real
        // reading.
        val guideline: String = when {
            currentUvResult != null -> context.resources.getString(
                AqiResources.getAqiLabelRes(
                    currentUvResult!!
                )
            )
            else -> context.resources.getString(AqiResources.getAqiLabelRes(-1.0))
        }

        // A missing result is treated as 0.0 here, while the gradient flag comes from config and
        // the third argument is always true.
        val currentBackground = AqiResources.getAqiBackgroundRes(
            currentUvResult ?: 0.0,
            getConfigPreference("appwidget_current_uv_gradient"),
            true
        )

        initializeDigitTextView(views, uvText)
        initializeCityTextView(views)
        initializeGuidelineTextView(views, guideline)

        // RemoteViews can only apply the background by calling setBackgroundResource by name with
        // the resource ID.
        views.setInt(
            R.id.appwidget_current_uv_layout,
            "setBackgroundResource", currentBackground
        )
        views.setOnClickPendingIntent(
            R.id.widget_frame_layout,
            getMainActivityPendingIntent(context)
        )
        // Replaces that widget's whole view state with these views.
        appWidgetManager.updateAppWidget(widgetId, views)
    }

    override fun refreshWidget(context: Context) {
        val logger = Logger.forTag(TAG)
        logger.info("refreshing $TAG. Widget service running = ${WidgetService.isServiceRunning(context)}")

        // A start is attempted only when the service is not already running; on Android 12 and
        // later a refused foreground start is caught and a notification is shown instead.
        if (!WidgetService.isServiceRunning(context)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                try {
                    WidgetService.startService(context)
                } catch (e: ForegroundServiceStartNotAllowedException) {
                    // Handle the case where the this exception is thrown.
                    Logger.forTag(TAG).error("Widget service start not allowed: $e")
                    // Show notification instead
                    WidgetHelper.showNotification(context)
                }
            } else {
                WidgetService.startService(context)
            }
        }

        // Widget IDs are collected before the coroutine starts, so instances added later wait for
        // the next refresh.
        val appWidgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(context, CurrentUVWidgetProvider::class.java)
        )

        // refreshWidget returns before this work finishes, and all widgets are redrawn only after
        // both reads complete.
        currentUVWidgetCoroutineScope.launch {
            val uvResult = uvResultRepository.getUvResult(System.currentTimeMillis())
            currentUvResult = uvResult?.uvi

            // first() suspends until the location flow emits once, then stops collecting.
            val cityResult = locationResultRepository.getUserLocationFlow().first()
            cityText = cityResult.getOrNull()?.cityName

            for (widgetId in appWidgetIds) {
                updateWidget(context, widgetId)
            }
        }
    }
}
