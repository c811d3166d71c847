/*
 * Converts epoch milliseconds to display strings with ThreeTen formatters, and parses API date
 * strings back to epoch time with SimpleDateFormat. formatTime, formatTimeWithSeconds and
 * formatDayOfYear catch any Throwable from formatting, log it with Timber and return null, while
 * toEpoch gets its null from parseDate when parsing fails. Zones default to the system zone.
 */
package app.dialog

import com.drasalor.sunnyside.domain.Epoch
import com.drasalor.sunnyside.domain.MetAPIResultDate
import java.nio.charset.MalformedInputException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatterBuilder
import timber.log.Timber

object TimeFormatter {

    fun formatTime(timestamp: Long, twentyFourHourFormat: Boolean, zone: ZoneId = ZoneId.systemDefault()): String? {
        var result: String? = null
        try {
            val dateTime: ZonedDateTime = Instant.ofEpochMilli(timestamp).atZone(zone)
            // 24-hour output uses the default locale, e.g. 13:05 gives "13:05"; the 12-hour
            // pattern drops the minutes and forces Locale.US so the marker reads AM or PM, e.g.
            // 13:05 gives "1 PM".
            result = if (twentyFourHourFormat) {
                val formatterBuilder = DateTimeFormatterBuilder()
                formatterBuilder.appendPattern("HH:mm")
                formatterBuilder.toFormatter().format(dateTime)
            } else {
                val formatterBuilder = DateTimeFormatterBuilder()
                formatterBuilder.appendPattern("h a")
                formatterBuilder.toFormatter(Locale.US).format(dateTime)
            }
        } catch (t: Throwable) {
            Timber.e("An error occurred trying to get time string from long: ($timestamp)")
        }
        return result
    }


    fun toEpoch(date: MetAPIResultDate, locale: Locale = Locale.US): Long? {
        return try {
            // An unknown time zone ID makes TimeZone.getTimeZone fall back to GMT, and a null from
            // parseDate becomes a null result through ?.time.
            parseDate(date.dateString, date.dateFormat, TimeZone.getTimeZone(date.timeZone), locale)?.time
        } catch (e: MalformedInputException) {
            Timber.e("Malformed input in MetAPIResultDate.toEpoch(): $e.")
            null
        }
    }

    fun formatDuration(durationMillis: Long, zone: ZoneId = ZoneId.systemDefault(), locale: Locale = Locale.getDefault()): String {
        // Integer division truncates, e.g. 125999 ms gives 125 s and "2m 5s"; minutes are not
        // wrapped into hours, so 3725000 ms gives "62m 5s".
        val seconds = durationMillis / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return "${minutes}m ${remainingSeconds}s"
    }

    fun formatTimeWithSeconds(timestamp: Long, zone: ZoneId = ZoneId.systemDefault(), locale: Locale = Locale.getDefault()): String? {
        var result: String? = null
        try {
            val dateTime: ZonedDateTime = Instant.ofEpochMilli(timestamp).atZone(zone)
            val formatterBuilder = DateTimeFormatterBuilder()
            formatterBuilder.appendPattern("HH:mm:ss")
            result = formatterBuilder.toFormatter(locale).format(dateTime)
        } catch (t: Throwable) {
            Timber.e("An error occurred trying to get time string from long: ($timestamp)")
        }
        return result
    }


    fun formatDayOfYear(epoch: Epoch, zone: ZoneId = ZoneId.systemDefault()): String? {
        var result: String? = null
        val dateTime: ZonedDateTime = Instant.ofEpochMilli(epoch.timestamp).atZone(zone)
        try {
            val formatterBuilder = DateTimeFormatterBuilder()
            // Pattern D is the unpadded day of the year, 1 to 366, e.g. 1 February gives "32".
            formatterBuilder.appendPattern("D")
            result = formatterBuilder.toFormatter().format(dateTime)
        } catch (e: Throwable) {
            Timber.e("getDayOfTheYear error: $e.")
        }
        return result
    }

    fun parseDate(dateString: String, dateFormatStr: String, timeZone: TimeZone?,
        locale: Locale?): Date? {
        var result: Date? = null
        try {
            // A new SimpleDateFormat per call, since instances keep mutable parsing state and must
            // not be shared between threads.
            val dateFormat = SimpleDateFormat(dateFormatStr, locale)
            dateFormat.timeZone = timeZone
            // parse reads from the start of the string and may ignore trailing text; a mismatch
            // throws ParseException, which yields null below.
            result = dateFormat.parse(dateString)
        } catch (e: ParseException) {
            Timber.e("Malformed input in String.toDate(): could not parse $dateString with dateFormat $dateFormatStr and timeZone $timeZone")
            result = null
        }
        return result
    }
}
