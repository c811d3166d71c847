package com.drasalor.sunnyside.domain

import androidx.annotation.Keep
import app.dialog.AqiResources
import ra.f_2
import ra.q_2
import ra.t_2
import ta.b_2

/**
 * Represents an individual UVI measurement
 */
@Keep
data class UvResult(
    var time: Long,
    var uvi: Double,
    var coordinates: Coordinates
) {
    /**
     * Computed once at construction, so reassigning time leaves this value stale. Null when the
     * lookup throws; the error is logged, not rethrown.
     */
    val uvResultDayOfYear: Int? = run {
        val epoch = Epoch(seconds = time)
        val zoned: t_2 = f_2.x(epoch.timestamp).t(q_2.s())
        val dayOfYear = try {
            // "D" is the day-of-year pattern
            zoned.I(b_2().g("D").p())
        } catch (t: Throwable) {
            bb.a_2.c.c("getDayOfTheYear error: $t.")
            null
        }
        dayOfYear?.toInt()
    }

    /**
     * Also fixed at construction; null rather than false when the check throws.
     */
    val isMidnight: Boolean? = run {
        val epoch = Epoch(seconds = time)
        val zoned: t_2 = f_2.x(epoch.timestamp).t(q_2.s())
        try {
            zoned.g.h.g.toInt() == 0
        } catch (t: Throwable) {
            bb.a_2.c.c("isMidnight error: $t.")
            null
        }
    }

    fun getBackgroundColorResId(): Int = AqiResources.instance.pickColorRes(uvi, false)

    fun getFormattedUvi(): String = h4.a_2.v(uvi).toString()

    companion object
}
