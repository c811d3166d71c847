/*
 * Tracks the app's home-screen widgets across four provider classes. It counts placed instances
 * through AppWidgetManager, asks each provider that has instances to refresh by sending it an
 * update broadcast, and posts a notification built by NotificationHelper. Every query goes through
 * getAppWidgetIds with a ComponentName for a provider class, so the results reflect only what the
 * system records at the moment of the call.
 */
package app.dialog

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import timber.log.Timber
import com.drasalor.sunnyside.widget.BaseWidgetProvider
import com.drasalor.sunnyside.widget.CurrentUVWidgetProvider
import com.drasalor.sunnyside.widget.DiagnosticsWidgetProvider
import com.drasalor.sunnyside.widget.ForecastWidgetProvider
import com.drasalor.sunnyside.widget.IconWidgetProvider

object WidgetHelper {

    /**
     * The order of this list sets the order in which countWidgets sums and updateWidgets refreshes
     * providers; a provider not listed here is skipped by both.
     */
    val WIDGET_PROVIDERS: List<Class<out BaseWidgetProvider>> = listOf(
        DiagnosticsWidgetProvider::class.java,
        IconWidgetProvider::class.java,
        CurrentUVWidgetProvider::class.java,
        ForecastWidgetProvider::class.java,
    )

    val TAG by lazy { WidgetHelper::class.java.simpleName }

    fun hasNoWidgets(context: Context): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val diagnosticsCount = appWidgetManager.getAppWidgetIds(
            ComponentName(context, DiagnosticsWidgetProvider::class.java),
        ).size
        val iconCount = appWidgetManager.getAppWidgetIds(
            ComponentName(context, IconWidgetProvider::class.java),
        ).size
        val currentUvCount = appWidgetManager.getAppWidgetIds(
            ComponentName(context, CurrentUVWidgetProvider::class.java),
        ).size
        val forecastCount = appWidgetManager.getAppWidgetIds(
            ComponentName(context, ForecastWidgetProvider::class.java),
        ).size
        // True only when all four providers report zero placed widgets; a single instance of any
        // one of them makes it false.
        return diagnosticsCount < 1 &&
            iconCount < 1 &&
            currentUvCount < 1 &&
            forecastCount < 1
    }

    @JvmStatic
    fun countWidgets(context: Context): Int {
        var count = 0
        // Sums the instance counts per provider; for example, two icon widgets and one forecast
        // widget give 3.
        WIDGET_PROVIDERS.forEach {
            val size =
                AppWidgetManager.getInstance(context).getAppWidgetIds(
                    ComponentName(context, it),
                ).size
            count += size
        }
        Timber.tag(TAG).d("Widget total count = $count")
        return count
    }

    fun showNotification(context: Context) {
        // Uses a fixed id, so each call replaces the notification posted by the previous one
        // instead of stacking a new one.
        NotificationManagerCompat.from(context).notify(
            196,
            NotificationHelper.createNotification(context, WidgetHelper::class.java),
        )
    }

    fun updateWidgets(context: Context, caller: String) {
        WIDGET_PROVIDERS.forEach {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, it))
            val count = widgetIds.size
            Timber.tag(TAG).d("Widget count for $it = $count")
            widgetIds.forEach { id ->
                Timber.tag(TAG).d("$it id = $id")
            }
            // Providers with no placed instances get no broadcast.
            if (count > 0) {
                Timber.tag(TAG).d("Updating ${it.simpleName}")
                if (AppWidgetManager.getInstance(context).getAppWidgetIds(
                        ComponentName(context, it),
                    ).isNotEmpty()
                ) {
                    // Sends an explicit intent aimed at this provider class, carrying all of its
                    // widget ids plus the caller string under the appwidget_update_caller extra,
                    // so the provider receives every instance id and who asked.
                    context.applicationContext.sendBroadcast(
                        Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, it)
                            .putExtra(
                                AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                AppWidgetManager.getInstance(context).getAppWidgetIds(
                                    ComponentName(context, it),
                                ),
                            )
                            .putExtra("appwidget_update_caller", caller),
                    )
                }
            }
        }
    }
}
