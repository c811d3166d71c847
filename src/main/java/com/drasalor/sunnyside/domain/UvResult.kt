/*
 * Models one UV index reading, deriving its local day of year and a midnight flag once at
 * construction, plus display helpers.
 */
package com.drasalor.sunnyside.domain

import androidx.annotation.Keep
import app.dialog.AqiResources
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatterBuilder
import timber.log.Timber
import kotlin.math.roundToInt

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
     * Reads time as epoch milliseconds in the device zone and is not recomputed if time changes
     * later; a reading on 1 February gives 32.
     */
    val uvResultDayOfYear: Int? = run {
        val epoch = Epoch(timestamp = time)
        val zoned: ZonedDateTime = Instant.ofEpochMilli(epoch.timestamp).atZone(ZoneId.systemDefault())
        val dayOfYear = try {
            // "D" is the day-of-year pattern
            zoned.format(DateTimeFormatterBuilder().appendPattern("D").toFormatter())
        } catch (t: Throwable) {
            Timber.e("getDayOfTheYear error: $t.")
            null
        }
        dayOfYear?.toInt()
    }

    /**
     * True for any reading whose local hour is 0, from 00:00 to 00:59.
     */
    val isMidnight: Boolean? = run {
        val epoch = Epoch(timestamp = time)
        val zoned: ZonedDateTime = Instant.ofEpochMilli(epoch.timestamp).atZone(ZoneId.systemDefault())
        try {
            zoned.hour == 0
        } catch (t: Throwable) {
            Timber.e("isMidnight error: $t.")
            null
        }
    }

    fun getBackgroundColorResId(): Int = AqiResources.getAqiColorRes(uvi, false)

    /**
     * roundToInt rounds halves upward, so 6.5 becomes "7" and 6.4 becomes "6".
     */
    fun getFormattedUvi(): String = uvi.roundToInt().toString()

    companion object
}
