/*
 * Logs under the fragment's tag, then shows a long toast of now, expiresAt and their difference,
 * each formatted by TimeFormatter. The difference is expiresAt minus now, so an expiry 90,000 ms
 * ahead gives 90000 and a past expiry gives a negative value.
 */
package com.drasalor.sunnyside.ui

import android.widget.Toast
import timber.log.Timber
import app.dialog.TimeFormatter

class ExpiryToastCoroutine(private val fragment: MainFragment, private val expiresAt: Long) {
    fun run() {
        Timber.tag(fragment.logTag).d("main")
        val currentTime = System.currentTimeMillis()
        val timeBetween = expiresAt - currentTime

        val currentTimeFormatted = with(TimeFormatter) { formatTimeWithSeconds(currentTime) }
        val expiresAtFormatted = with(TimeFormatter) { formatTimeWithSeconds(expiresAt) }
        val timeBetweenFormatted = with(TimeFormatter) { formatDuration(timeBetween) }

        val logMessage = "Now: $currentTimeFormatted | Expires: $expiresAtFormatted | Diff: $timeBetweenFormatted"
        Toast.makeText(fragment.requireActivity(), logMessage, Toast.LENGTH_LONG).show()
    }
}
