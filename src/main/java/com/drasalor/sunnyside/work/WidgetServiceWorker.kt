/*
 * Decides whether the UV widget service needs starting, and stops at the first check that settles
 * it. With no widgets it succeeds, with no stored UV results it asks WorkManager to retry, and if
 * the service is already running it succeeds. Otherwise it records the run time and starts the
 * update, by a notification on Android S or later and by starting WidgetService directly before
 * that.
 */
package com.drasalor.sunnyside.work

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.drasalor.sunnyside.widget.WidgetService
import app.dialog.WidgetHelper
import kotlinx.coroutines.flow.first
import app.location.UvDataSource
import app.prefsstore.ExpiresStore
import app.logging.logd
import app.logging.loge

class WidgetServiceWorker(
    context: Context,
    params: WorkerParameters,

    val uvResultRepository: UvDataSource,
    val prefsStore: ExpiresStore,
) : CoroutineWorker(context, params) {

    private val tag by lazy { javaClass.simpleName }

    @SuppressLint("NewApi")
    override suspend fun doWork(): Result {
        // Saved before any check, so every call is recorded, including those that return early.
        prefsStore.saveLastWidgetServiceWorkCallTime(System.currentTimeMillis())
        logd(tag) { "doing work..." }
        if (WidgetHelper.countWidgets(applicationContext) <= 0) {
            logd(tag) { "No widget, no update needed." }
            return Result.success()
        }
        // first() reads only the current count from the flow and stops collecting.
        val resultCount = uvResultRepository.observeResultCount().first()
        // No stored result counts as no data; retry lets WorkManager reschedule the work.
        if (resultCount <= 0) {
            loge(tag) { "No uv data, cannot update widget." }
            return Result.retry()
        }
        if (WidgetService.isServiceRunning(applicationContext)) {
            logd(tag) { "Service running, no update needed." }
            return Result.success()
        }
        // Reached only when widgets exist, UV data is stored and the service is not running.
        prefsStore.saveLastWidgetServiceRunTime(System.currentTimeMillis())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            WidgetHelper.showNotification(applicationContext)
        } else {
            WidgetService.startService(applicationContext)
        }
        return Result.success()
    }
}
