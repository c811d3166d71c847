/*
 * Supplies data-binding adapters that layout attributes trigger to set text, accessibility
 * descriptions, sizes and constraint bias on views. Each is an extension on the view type it
 * targets and receives the attribute value from generated binding code; none keeps state, reading
 * only resources, the default locale, the system zone and the clock. The file-level JvmName
 * compiles them into static methods of a class named ViewBindings.
 */
@file:JvmName("ViewBindings")

package app.weather.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.BindingAdapter
import app.logging.Logger
import kotlin.math.roundToInt
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatterBuilder
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.protostore.UserLocationProto
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * A null proto or null city name falls back to the undetermined string for both text and content
 * description.
 */
@BindingAdapter("cityFromProto")
fun TextView.bindCityName(proto: UserLocationProto?) {
    with(context) {
        proto?.cityName
            .also {
                text = it ?: getString(R.string.undetermined)
                contentDescription = it ?: getString(R.string.undetermined)
            }
    }
}

/**
 * Data binding calls this only when both attributes are set. On tablets it clones the constraints
 * of parent_layout, found through the root view, sets this view's horizontal bias to 0.14 on small
 * devices or 0.1 otherwise, and applies them back; other devices only get a layout request.
 */
@BindingAdapter("isSmallDevice", "isTablet")
fun View.applyBias(isSmallDevice: Boolean, isTablet: Boolean) {
    if (isTablet) {
        val bias = if (isSmallDevice) 0.14F else 0.1F

        rootView.findViewById<ConstraintLayout>(R.id.parent_layout)
            .apply layout@{
                ConstraintSet().apply {
                    clone(this@layout)

                    setHorizontalBias(this@applyBias.id, bias)

                    applyTo(this@layout)
                }
            }
    }

    requestLayout()
}

@BindingAdapter("uvNumber")
fun TextView.bindUvIndex(value: Double?) {
    // roundToInt rounds half up, so 5.5 shows 6 with the description UV 6; null shows a dash, and
    // NaN makes roundToInt throw.
    when (value) {
        null -> {
            text = "-"
            contentDescription = context.getString(R.string.ss_uv_numeric_label)
        }
        else ->
            value.roundToInt().toString()
                .also { uvInt ->
                    text = uvInt
                    contentDescription = "UV $uvInt"
                }
    }
}

@BindingAdapter("shortDate")
fun TextView.bindCurrentDate() {
    // Takes no value, so it shows the current date in the default locale's medium style each time
    // binding runs.
    DateFormat
        .getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
        .also {
            text = it.format(Date())
            contentDescription = it.format(Date())
        }
}

@BindingAdapter("dynamicHeight")
fun View.setDynamicHeight(doSet: Boolean) {
    // False leaves the height untouched; true sets it to the landscape or portrait padding
    // dimension, truncated to whole pixels.
    if (doSet) {
        layoutParams.height = resources.getDimension(
            if (resources.getBoolean(R.bool.ss_landscape)) {
                R.dimen.landscape_padding
            } else {
                R.dimen.portrait_padding
            }
        ).toInt()
        requestLayout()
    }
}

@BindingAdapter("uvDescription")
fun TextView.bindUvDescription(uvValue: Double?) {
    when (uvValue) {
        null -> {
            text = "-"
            contentDescription = context.getString(R.string.ss_uv_numeric_label)
        }
        else ->
            with(resources) {
                // Bands use the rounded index: 2.6 rounds to 3 and reads moderate, 7.5 rounds to 8
                // and reads very high, and a negative value or one above 100 gives the
                // out-of-range string.
                getString(
                    when (uvValue.roundToInt()) {
                        in 0..2 -> R.string.low
                        in 3..5 -> R.string.moderate
                        6, 7 -> R.string.high
                        in 8..10 -> R.string.very_high
                        in 11..100 -> R.string.extreme
                        else -> R.string.index_out_of_range
                    }
                )
                    .let { uviDescription ->
                        // Each space-separated word is transformed on its own
                        uviDescription
                            .split(" ")
                            .joinToString(separator = " ") { it.replaceFirstChar { c -> c.titlecase(Locale.getDefault()) } }
                            .also {
                                // A string such as very high becomes Very High before it goes to
                                // both text and description.
                                text = it
                                contentDescription = it
                            }
                    }
            }
    }
}

@BindingAdapter("uvIcon")
fun AppCompatImageView.setUvIconSize(value: Double) {
    // The landscape flag selects the large dimensions.
    val isLandscape = resources.getBoolean(R.bool.ss_landscape)
    // Values that match no closed range, such as 0.0, 2.45 or a negative, use the sample
    // dimension; 6.0 in portrait, for example, selects ss_high_uv.
    resources.getDimensionPixelSize(
        if (isLandscape) {
            when (value) {
                in 0.1..2.4 -> R.dimen.ss_low_uv_large
                in 2.5..5.4 -> R.dimen.ss_moderate_uv_large
                in 5.5..7.4 -> R.dimen.ss_high_uv_large
                in 7.5..10.4 -> R.dimen.ss_vh_uv_large
                in 10.5..100.0 -> R.dimen.ss_extreme_uv_large
                else -> R.dimen.ss_sample_uv_large
            }
        } else {
            when (value) {
                in 0.1..2.4 -> R.dimen.ss_low_uv
                in 2.5..5.4 -> R.dimen.ss_moderate_uv
                in 5.5..7.4 -> R.dimen.ss_high_uv
                in 7.5..10.4 -> R.dimen.ss_vh_uv
                in 10.5..100.0 -> R.dimen.ss_extreme_uv
                else -> R.dimen.ss_sample_uv
            }
        }
    )
        .also {
            // The icon is kept square; requestLayout remeasures it and invalidate redraws it.
            layoutParams.apply {
                height = it
                width = it
            }
            requestLayout()
            invalidate()
        }
}

@BindingAdapter("textFromLong")
fun AppCompatTextView.bindTimeText(time: Long) {
    val is24HoursFormat = android.text.format.DateFormat.is24HourFormat(context)
    val zone = ZoneId.systemDefault()

    // 24-hour devices get HH:mm, as in 14:05; others get h a with US symbols, as in 2 PM,
    // lowercased to 2 pm. Any throwable is logged and leaves the result null, which the TextView
    // shows as empty text.
    val result = try {
        Instant.ofEpochMilli(time)
            .atZone(zone)
            .format(
                if (is24HoursFormat) {
                    DateTimeFormatterBuilder()
                        .appendPattern("HH:mm")
                        .toFormatter()
                } else {
                    DateTimeFormatterBuilder()
                        .appendPattern("h a")
                        .toFormatter(Locale.US)
                }
            )
    } catch (throwable: Throwable) {
        Logger
            .error("An error occurred trying to get time string from long: ($time)")
        null
    }?.lowercase(Locale.getDefault())

    text = result
}
