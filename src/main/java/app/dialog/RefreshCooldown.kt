/*
 * Logs how long remains until nextTime, an epoch-millisecond value compared with the current
 * clock, as whole minutes plus leftover seconds.
 */
package app.dialog

import java.util.concurrent.TimeUnit

import app.logging.Logger

/**
 * [showCooldownToast] logs the time left until a refresh is allowed.
 */
object RefreshCooldown {
    private val tag: Lazy<String> = lazy { javaClass.simpleName }

    fun showCooldownToast(nextTime: Long) {
        val delta = nextTime - System.currentTimeMillis()
        // Seconds are the remainder after whole minutes, so 125000 ms gives 2m5s. A nextTime in
        // the past makes both parts negative.
        val n = String.format(
            "%dm%ds",
            TimeUnit.MILLISECONDS.toMinutes(delta),
            TimeUnit.MILLISECONDS.toSeconds(delta) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(delta))
        )
        Logger.withTag(tag.value).log("refresh allowed in $n")
    }
}
