/*
 * Keeps placed icon widgets showing an icon for the current UV value. refreshWidget first makes
 * sure WidgetService is running, then reads the ids of every widget bound to this provider. On a
 * background coroutine it loads the UV result for the current time, stores its uvi in
 * currentUvResult, and redraws each widget through updateWidget, which reads that field.
 * updateWidget should therefore run only after the field has been set.
 */
package com.drasalor.sunnyside.widget

import android.app.ForegroundServiceStartNotAllowedException
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.widget.RemoteViews
import androidx.annotation.Keep
import app.dialog.AqiResources
import app.dialog.WidgetHelper
import app.widget.InjectableIconWidgetProvider
import com.drasalor.sunnyside.R
import app.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implementation of App Widget functionality.
 */
@Keep
class IconWidgetProvider : InjectableIconWidgetProvider() {

    /**
     * Written by the refresh coroutine and read by updateWidget. A null value is drawn as 0.0.
     */
    private var currentUvResult: Double? = null
    private val TAG by lazy { javaClass.simpleName }

    //Coroutines
    private var job = Job()
    /**
     * Every refresh coroutine runs on ioDispatcher under the one shared job.
     */
    private val iconWidgetCoroutineScope by lazy { CoroutineScope(ioDispatcher + job) }

    private fun updateWidget(
        context: Context,
        appWidgetId: Int
    ) {

        // Each widget is rebuilt from the initialLayout declared in its own provider info.
        val views = RemoteViews(
            context.packageName, appWidgetManager.getAppWidgetInfo(appWidgetId).initialLayout
        )

        // Both icons come from the same value, a filled one and an outlined one for the background
        // layer.
        val imageResId = AqiResources.getAqiIconRes(currentUvResult ?: 0.0, filled = true)
        val colorResId = AqiResources.getAqiIconRes(currentUvResult ?: 0.0, outlined = true)

        views.setImageViewResource(R.id.icon_widget_uv_index_icon, imageResId)
        views.setImageViewResource(R.id.icon_widget_uv_index_background_icon, colorResId)
        views.setOnClickPendingIntent(R.id.icon_widget_container, getMainActivityPendingIntent(context))
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)

    }

    override fun refreshWidget(context: Context) {
        Logger.tag(TAG).debug("refreshing $TAG. Widget service running = ${WidgetService.isServiceRunning(context)}")
        if (!WidgetService.isServiceRunning(context)) {
            // ForegroundServiceStartNotAllowedException only exists from API 31. When it is
            // thrown, a notification is shown instead of the running service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    WidgetService.startService(context)
                } catch (e: ForegroundServiceStartNotAllowedException) {
                    Logger.tag(TAG).warn("Widget service start not allowed: $e")
                    WidgetHelper.showNotification(context)
                }
            } else {
                WidgetService.startService(context)
            }
        }
        // The ids are read on the calling thread before the coroutine starts. An empty array means
        // no widget is redrawn.
        val currentWidgetIds =
            appWidgetManager.getAppWidgetIds(
                ComponentName(context, IconWidgetProvider::class.java)
            )

        iconWidgetCoroutineScope.launch {
            val uvResult = uvResultRepository.getUvResult(System.currentTimeMillis())
            // When no result is found, this becomes null and the widgets fall back to the 0.0
            // icons.
            currentUvResult = uvResult?.uvi
            for (id in currentWidgetIds) {
                updateWidget(context, id)
            }
        }
    }
}
