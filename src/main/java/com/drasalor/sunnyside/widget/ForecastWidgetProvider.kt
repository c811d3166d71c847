/*
 * Fills a home-screen UV forecast widget. refreshWidget makes sure WidgetService is running, then
 * a coroutine on ioDispatcher loads the current UV value, the city name and up to five upcoming
 * results into the provider's fields. It then calls updateWidget once for each widget id.
 * updateWidget builds RemoteViews from the widget's initial layout and passes them to the
 * initialize helpers, which read those fields and the config preferences. The fields are the only
 * link between loading and drawing, so drawing has to happen after they are assigned.
 */
package com.drasalor.sunnyside.widget

import android.app.ForegroundServiceStartNotAllowedException
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.Keep
import androidx.core.content.edit
import app.dialog.AqiResources
import app.dialog.WidgetHelper
import app.location.LocationResultRepository
import app.logging.Logger
import app.widget.InjectableForecastWidgetProvider
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.domain.UvResult
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Keep
class ForecastWidgetProvider: InjectableForecastWidgetProvider() {
    /**
     * Lazy and based on the runtime class, so logs carry the simple name of whatever class is
     * actually instantiated.
     */
    private val TAG by lazy { this::class.java.simpleName }
    @Inject
    lateinit var locationResultRepository: LocationResultRepository

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the scope's other children.
     */
    private var job: Job = SupervisorJob()

    /**
     * Built on first use, which is the first refreshWidget call, by combining ioDispatcher with
     * job.
     */
    private val forecastWidgetCoroutineScope: CoroutineScope by lazy {
        CoroutineScope(ioDispatcher + job)
    }

    /**
     * These fields are written by the refresh coroutine and read by updateWidget. Null means
     * nothing has been loaded yet, and the UV and time fields then show "-".
     */
    private var currentUvResult: Double? = null
    private var fiveHourForecast: List<UvResult>? = null
    private var alarmTime: Long? = null
    private var cityText: String? = null

    /**
     * Picks the pattern from the device's 24-hour setting and lowercases the result. For a 15:00
     * local time this gives "15:00" in 24-hour mode and "3 pm" otherwise. Returns null when
     * formatting throws, and the caller turns that into "-".
     */
    private fun getForecastTimeText(time: Long, context: Context): String? {
        val is24HourFormat = DateFormat.is24HourFormat(context)
        val timeText: String? = try {
            val instant = Instant.ofEpochMilli(time)
            val dateTime = instant.atZone(ZoneId.systemDefault())
            val formatter = if (is24HourFormat) {
                DateTimeFormatter.ofPattern("HH:mm")
            } else {
                DateTimeFormatter.ofPattern("h a", Locale.US)
            }
            dateTime.format(formatter)
        } catch (e: Throwable) {
            Logger.warn("An error occurred trying to get time string from long: ($time)")
            null
        }
        return timeText?.lowercase(Locale.getDefault())
    }

    private fun initializeCityTextView(views: RemoteViews) {
        // The city is shown only when this config preference is true; otherwise the view is
        // removed from layout.
        if (getConfigPreference("appwidget_forecast_city_name_preference")) {
            views.setTextViewText(R.id.city, cityText)
        } else {
            views.setViewVisibility(R.id.city, View.GONE)
        }
    }

    private fun initializeDigitTextView(views: RemoteViews, aqi: String?) {
        // Exactly one of the two digit views is visible at a time, and only the visible one gets
        // the text.
        if (getConfigPreference("appwidget_forecast_shadow_preference")) {
            // Hides the non shadow text view, and shows the shadow text view.
            views.setViewVisibility(R.id.aqi_shadow_digit_text, View.VISIBLE)
            views.setViewVisibility(R.id.aqi_digit_text, View.GONE)
            views.setTextViewText(R.id.aqi_shadow_digit_text, aqi)
        } else {
            views.setViewVisibility(R.id.aqi_digit_text, View.VISIBLE)
            views.setViewVisibility(R.id.aqi_shadow_digit_text, View.GONE)
            views.setTextViewText(R.id.aqi_digit_text, aqi)
        }
    }

    private fun initializeForecastItems(
        views: RemoteViews,
        context: Context,
    ) {
        // The three id lists are parallel: a forecast item's position picks its time, UV and icon
        // views.
        val timeIds = listOf(
            R.id.time_field_1,
            R.id.time_field_2,
            R.id.time_field_3,
            R.id.time_field_4,
            R.id.time_field_5
        )
        val uvIds = listOf(
            R.id.uv_1,
            R.id.uv_2,
            R.id.uv_3,
            R.id.uv_4,
            R.id.uv_5
        )
        val iconIds = listOf(
            R.id.icon_1,
            R.id.icon_2,
            R.id.icon_3,
            R.id.icon_4,
            R.id.icon_5
        )

        // Each index is used directly into the five id lists, so the forecast must hold at most
        // five items. The take(5) in refreshWidget guarantees this.
        fiveHourForecast?.let { forecast ->
            forecast.forEachIndexed { index, result ->
                // Set time
                val timeText = getForecastTimeText(result.time, context) ?: "-"
                views.setTextViewText(timeIds[index], timeText)
                 // Set UV value
                val uvInt = result.uvi.roundToInt()
                views.setTextViewText(uvIds[index], "$uvInt")

                // Set UV icon according to range
                val icon =
                    when (uvInt) {
                        // Buckets use the rounded value. For example, uvi 2.6 rounds to 3, which
                        // gives the plain sun icon. A value of 0, a negative value or anything
                        // above 100 falls through to the half-sun icon.
                        1, 2 -> R.drawable.ic_sun_clouds_64px
                        in 3..5 -> R.drawable.ic_sun_64px
                        6, 7 -> R.drawable.ic_sun_large_64px
                        in 8..10 -> R.drawable.ic_sun_heat_64px
                        in 11..100 -> R.drawable.ic_sun_heat_big_64px
                        else -> R.drawable.ic_sun_half_64px
                    }
                views.setImageViewResource(iconIds[index], icon)
            }
        }

        // Apply the saved time text size.
        for (id in timeIds) {
            // All five time views get the same size. The key is shared by every widget instance,
            // so whichever width was saved last applies. 16 sp is used if nothing has been saved
            // yet.
            views.setTextViewTextSize(
                id,
                TypedValue.COMPLEX_UNIT_SP,
                sharedPreferences.getFloat("appwidget_forecast_time_text_size_preference", 16f)
            )
        }
    }

    private fun initializeGuidelineTextView(views: RemoteViews, guideline: String?) {
        if (getConfigPreference("appwidget_forecast_guideline_preference")) {
            views.setTextViewText(R.id.guideline_text, guideline)
        } else {
            views.setViewVisibility(R.id.guideline_text, View.GONE)
        }
    }

    /**
     * Only maxWidth decides the size. For example, a maxWidth of 801 stores 16f, while 800 stores
     * 13f.
     */
    private fun saveTimeTextSize(minWidth: Int, maxWidth: Int) {
        val currentTimeTextSize = if (maxWidth > 800) {
            16f
        } else {
            13f
        }

        // Save the time text size to shared preferences.
        sharedPreferences.edit {
            putFloat("appwidget_forecast_time_text_size_preference", currentTimeTextSize)
        }
    }

    private fun updateWidget(
        context: Context,
        appWidgetId: Int,
    ) {
        // Bundle.getInt returns 0 for a missing key, so a widget with no reported width ends up
        // with the 13f size.
        val appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId)
        val minWidth = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val maxWidth = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
        Logger.tag(TAG).debug("updateWidget() | id = $appWidgetId | OPTION_APPWIDGET_MIN_WIDTH = $minWidth | OPTION_APPWIDGET_MAX_WIDTH = $maxWidth")
        // The size is saved before initializeForecastItems reads it back, so the views built here
        // use this widget's current width.
        saveTimeTextSize(minWidth, maxWidth)

        // The layout comes from the widget's registered provider info, so each instance is
        // inflated from its declared initial layout.
        val views =
            RemoteViews(
                context.packageName,
                appWidgetManager.getAppWidgetInfo(appWidgetId).initialLayout
            )

        // Prepare weather Info
        // UV Text
        val uvText = currentUvResult?.roundToInt()?.toString() ?: "-"

        // Guideline text
        val guideline: String = context.resources.getString(
            if (currentUvResult != null) {
                // -1.0 is passed when no current value has been loaded.
                AqiResources.getAqiLabelRes(currentUvResult!!)
            } else {
                AqiResources.getAqiLabelRes(-1.0)
            },
        )

        // A missing value is passed as 0.0. The two flags come from the gradient and radius config
        // preferences, and the radius flag defaults to false.
        val background: Int =
            AqiResources.getAqiBackgroundRes(
                aqi = currentUvResult ?: 0.0,
                reduced = getConfigPreference("appwidget_forecast_gradient"),
                isTextViewBackground = getConfigPreference("appwidget_forecast_radius_preference", false)
            )

        // Set visibility & text
        initializeDigitTextView(views, uvText)
        initializeCityTextView(views)
        initializeGuidelineTextView(views, guideline)

        // Set background
        views.setInt(R.id.forecast_inline_linear_layout_widget_dynamic_background, "setBackgroundResource", background)
        // Forecast slots are filled after the header, background and visibility settings.
        initializeForecastItems(views, context)

        // Open the main activity on click
        views.setOnClickPendingIntent(R.id.forecast_content_click_region, getMainActivityPendingIntent(context))

        // Update the app widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Runs when the widget is resized or its options change.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?,
    ) {
        // A null newOptions skips saving the text size, but the widget is still refreshed.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        /**
         * Save the time text size for the new widget width.
         */
        newOptions?.let { options ->
            val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            val maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
            Logger.tag(TAG).debug("onAppWidgetOptionsChanged() | id = $appWidgetId | OPTION_APPWIDGET_MIN_WIDTH = $minWidth | OPTION_APPWIDGET_MAX_WIDTH = $maxWidth")
            saveTimeTextSize(minWidth, maxWidth)
        }
        // The refresh ends in updateWidget, which saves the size again from the manager's stored
        // options.
        refreshWidget(context)
    }

    /**
     * The widget ids are read on the calling thread, and the data loading and view updates happen
     * inside the launched coroutine.
     */
    override fun refreshWidget(context: Context) {
        Logger.tag(TAG).debug("refreshing " + TAG + ". Widget service running = " + WidgetService.isServiceRunning(context))
        if (!WidgetService.isServiceRunning(context)) {
            // From Android S onward, starting a foreground service can throw
            // ForegroundServiceStartNotAllowedException. In that case a notification is shown
            // instead, and the refresh still goes ahead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    WidgetService.startService(context)
                } catch (ex: ForegroundServiceStartNotAllowedException) {
                    Logger.tag(TAG).warn("Widget service start not allowed: $ex")
                    WidgetHelper.showNotification(context)
                }
            } else {
                WidgetService.startService(context)
            }
        }
        val componentName = ComponentName(context, ForecastWidgetProvider::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        forecastWidgetCoroutineScope.launch {
            // A null result leaves currentUvResult null, so the widget shows "-".
            currentUvResult = uvResultRepository.getUvResult(System.currentTimeMillis())?.uvi
            // first() takes only the first location emitted and then stops collecting, so later
            // location changes need another refresh.
            val location = locationResultRepository.getUserLocationFlow().first().getOrNull()
            cityText = location?.cityName
            try {
                val currentTime = System.currentTimeMillis()
                // take(5) keeps at most five results; fewer fill only the first slots.
                fiveHourForecast = uvResultRepository.getUvResults(currentTime).take(5)
            } catch (e: Exception) {
                // On failure no widget is updated. currentUvResult and cityText have already been
                // reassigned, but fiveHourForecast keeps its previous value.
                Logger.tag(TAG).error(e)
                return@launch
            }
            // updateWidget runs inside this coroutine, after all three fields have been assigned.
            for (appWidgetId in appWidgetIds) {
                updateWidget(context, appWidgetId)
            }
        }
    }
}
