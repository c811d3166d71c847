/*
 * Builds the notification for one of three source classes, WidgetHelper, WidgetService or
 * BackgroundUpdateService, chosen by comparing the Class object passed in. On Android O and newer
 * it first registers a matching notification channel, then picks the tap action, texts, request
 * code and ongoing flag from the same class and builds the notification on that channel; older
 * versions use a low priority instead. Any other class is logged and gets placeholder values. The
 * channel ID chosen in the second when must stay identical to the one registered in the first for
 * the same class, or the notification would name a channel that was never created.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.widget.BackgroundUpdateService
import com.drasalor.sunnyside.widget.WidgetService

object NotificationHelper {
    /**
     * Used only as the Timber tag for the two error logs below.
     */
    private val tag by lazy { NotificationHelper::class.java.simpleName }

    /**
     * ACTION_APP_NOTIFICATION_SETTINGS and EXTRA_APP_PACKAGE are API 26 constants referenced
     * outside the version check; InlinedApi silences the lint warning for that.
     */
    @SuppressLint("InlinedApi")
    @JvmStatic
    fun createNotification(context: Context, sourceClass: Class<*>): Notification {
        // Declared without values; the compiler requires every when branch below to assign each of
        // them exactly once before use.
        val channelId: String
        val channelName: String
        val channelDescription: String
        val notificationImportance: Int

        // Create the notification channel on Oreo or newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            when (sourceClass) {
                WidgetHelper::class.java -> {
                    channelId = "com.drasalor.sunnyside.widgetServiceKilledChannel"
                    channelName = "Sunny Side Widget Service Killed Notification"
                    channelDescription = context.getString(R.string.notification_description_widget_service_killed)
                    notificationImportance = NotificationManager.IMPORTANCE_HIGH
                }
                WidgetService::class.java -> {
                    channelId = "com.drasalor.sunnyside.widgetServiceChannel"
                    channelName = "Sunny Side Widget Service Notification"
                    channelDescription = context.getString(R.string.notification_description_widget_service)
                    notificationImportance = NotificationManager.IMPORTANCE_MIN
                }
                BackgroundUpdateService::class.java -> {
                    channelId = "com.drasalor.sunnyside.backgroundUpdateChannel"
                    channelName = "Sunny Side Background Update Notification"
                    channelDescription = context.getString(R.string.notification_description_background_update)
                    notificationImportance = NotificationManager.IMPORTANCE_MIN
                }
                else -> {
                    timber.log.Timber.tag(tag).e("Could not create notification channel. No such class: $sourceClass ")
                    channelId = ""
                    channelName = ""
                    channelDescription = ""
                    notificationImportance = NotificationManager.IMPORTANCE_NONE
                }
            }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose ID already exists does not fail, but the system keeps that
            // channel's importance, so a changed notificationImportance only applies where the
            // channel did not exist yet.
            val channel = NotificationChannel(channelId, channelName, notificationImportance)
            channel.enableVibration(false)
            channel.setShowBadge(false)
            channel.description = channelDescription

            // Private visibility shows the notification on a secure lock screen but hides its
            // content.
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager.createNotificationChannel(channel)
        }

        val notification: Notification
        val contentIntent: PendingIntent
        val intent: Intent
        val contentTitle: String
        val contentText: String
        val requestCode: Int
        val notificationChannelId: String
        val isOngoingNotification: Boolean

        // Only the WidgetHelper case starts WidgetService on tap; every other source, including
        // WidgetService itself, opens this app's notification settings.
        if (sourceClass == WidgetHelper::class.java) {
            intent = Intent(context, WidgetService::class.java)
        } else {
            intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.drasalor.sunnyside")
        }

        when (sourceClass) {
            WidgetHelper::class.java -> {
                contentTitle = context.getString(R.string.notification_title_widget_service_killed)
                contentText = context.getString(R.string.notification_text_widget_service_killed)
                requestCode = -11
                // Ongoing, so the user cannot swipe this notification away.
                isOngoingNotification = true
                notificationChannelId = "com.drasalor.sunnyside.widgetServiceKilledChannel"
            }
            WidgetService::class.java -> {
                contentTitle = context.getString(R.string.notification_title_widget_service)
                contentText = context.getString(R.string.notification_text_widget_service)
                // Same request code as WidgetHelper, but that one becomes a service PendingIntent
                // and this one an activity PendingIntent, and the system tells them apart by type,
                // so neither replaces the other.
                requestCode = -11
                isOngoingNotification = false
                notificationChannelId = "com.drasalor.sunnyside.widgetServiceChannel"
            }
            BackgroundUpdateService::class.java -> {
                contentTitle = context.getString(R.string.notification_title_background_update)
                contentText = context.getString(R.string.notification_text_background_update)
                requestCode = 37
                isOngoingNotification = false
                notificationChannelId = "com.drasalor.sunnyside.backgroundUpdateChannel"
            }
            else -> {
                timber.log.Timber.tag(tag).e("Could not create notification. No such class: $sourceClass ")
                requestCode = 0
                contentTitle = ""
                contentText = ""
                isOngoingNotification = false
                notificationChannelId = ""
            }
        }

        // getService is needed here since the intent targets a service
        if (sourceClass == WidgetHelper::class.java) {
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent, and
            // FLAG_IMMUTABLE supplies the mutability flag that API 31 and newer require.
            contentIntent = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        // From O the builder is bound to the channel ID; below O no channel exists, so the
        // deprecated constructor is used and PRIORITY_LOW sets how prominent the notification is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val builder = NotificationCompat.Builder(context, notificationChannelId)
            builder.setContentIntent(contentIntent)
            builder.setSmallIcon(R.drawable.ic_notification)
            builder.setOngoing(isOngoingNotification)
            builder.setContentTitle(contentTitle)
            // setShowWhen(false) hides the timestamp in the notification header.
            builder.setShowWhen(false)
            builder.setContentText(contentText)
            notification = builder.build()
        } else {
            val builder = NotificationCompat.Builder(context)
            builder.setContentIntent(contentIntent)
            builder.setSmallIcon(R.drawable.ic_notification)
            builder.setOngoing(isOngoingNotification)
            builder.setShowWhen(false)
            // Low priority
            builder.setPriority(NotificationCompat.PRIORITY_LOW)
            builder.setContentTitle(contentTitle)
            builder.setContentText(contentText)
            notification = builder.build()
        }

        return notification
    }
}
