/*
 * Converts a numeric index into drawable, string and color resource IDs for five severity bands
 * plus a fallback case. Most methods first round the index with roundToInt and match the integer
 * against the same ranges: 1–2, 3–5, 6–7, 8–10 and 11–100. Anything outside those ranges falls
 * through to a none, out-of-range or 0 result. The object keeps no state between calls.
 * getAqiBackgroundRes hands reduced text-view backgrounds to getAqiIndicatorRes, so those two
 * methods share their band choice.
 */
package app.dialog

import androidx.annotation.DrawableRes

import com.drasalor.sunnyside.R
import kotlin.math.roundToInt

/**
 * Maps an index value to the drawable, string and color resources of its severity band.
 */
object AqiResources {
	private val tag by lazy { javaClass.simpleName }

	/** Index to its icon drawable; [filled] or else [outlined] selects the icon set. */
	@DrawableRes
	fun getAqiIconRes(aqi: Double, filled: Boolean? = false, outlined: Boolean? = false): Int =
		if (filled == true) when (aqi.roundToInt()) {
			// Rounding happens before matching, so 2.4 rounds to 2 and picks low, while 2.5 rounds
			// to 3 and picks moderate. 0 and negative values reach the none icon, and a NaN index
			// makes roundToInt throw.
			1, 2       -> R.drawable.aqi_icon_low_filled
			in 3..5    -> R.drawable.aqi_icon_moderate_filled
			6, 7       -> R.drawable.aqi_icon_high_filled
			in 8..10   -> R.drawable.aqi_icon_very_high_filled
			in 11..100 -> R.drawable.aqi_icon_extreme_filled
			else       -> R.drawable.aqi_icon_none_filled
		}
		else if (outlined == true) when (aqi.roundToInt()) {
			// This set is reached only when filled is not true, so filled wins if both flags are
			// set. A null flag counts as false.
			1, 2       -> R.drawable.aqi_icon_low_outlined
			in 3..5    -> R.drawable.aqi_icon_moderate_outlined
			6, 7       -> R.drawable.aqi_icon_high_outlined
			in 8..10   -> R.drawable.aqi_icon_very_high_outlined
			in 11..100 -> R.drawable.aqi_icon_extreme_outlined
			else       -> R.drawable.aqi_icon_none_outlined
		}
		else when (aqi.roundToInt()) {
			// This is the default set, used when neither flag is true.
			1, 2       -> R.drawable.aqi_icon_low
			in 3..5    -> R.drawable.aqi_icon_moderate
			6, 7       -> R.drawable.aqi_icon_high
			in 8..10   -> R.drawable.aqi_icon_very_high
			in 11..100 -> R.drawable.aqi_icon_extreme
			else       -> R.drawable.aqi_icon_none
		}

	/** Index to its label string resource. */
	fun getAqiLabelRes(aqi: Double): Int = when (aqi.roundToInt()) {
		in 0..2    -> R.string.low
		in 3..5    -> R.string.moderate
		// Here the first range is 0..2, so 0 gives the low label rather than a none case as in the
		// icon methods. Values below 0 or above 100 give the out-of-range label.
		6, 7       -> R.string.high
		in 8..10   -> R.string.very_high
		in 11..100 -> R.string.extreme
		else       -> R.string.index_out_of_range
	}

	/** Index to its severity color resource, or 0 when out of range. */
	fun getAqiColorRes(aqi: Double, reduced: Boolean): Int =
		if (reduced) when (aqi.roundToInt()) {
			// 0 has its own none color. Values outside 0..100 return 0, which Android treats as no
			// resource, so callers must check for 0 before resolving a color.
			0          -> R.color.uv_reduced_none
			1, 2       -> R.color.uv_reduced_low
			in 3..5    -> R.color.uv_reduced_moderate
			6, 7       -> R.color.uv_reduced_high
			in 8..10   -> R.color.uv_reduced_very_high
			in 11..100 -> R.color.uv_reduced_extreme
			else       -> 0
		}
		else when (aqi.roundToInt()) {
			// The non-reduced colors use the same ranges as the reduced ones.
			0          -> R.color.uv_none
			1, 2       -> R.color.uv_low
			in 3..5    -> R.color.uv_moderate
			6, 7       -> R.color.uv_high
			in 8..10   -> R.color.uv_very_high
			in 11..100 -> R.color.uv_extreme
			else       -> 0
		}

	/** Index to its text color resource. */
	fun getAqiTextColorRes(aqi: Double): Int = when (aqi.roundToInt()) {
		1, 2       -> 2131100349
		in 3..5    -> 2131100350
		6, 7       -> 2131100348
		in 8..10   -> 2131100352
		in 11..100 -> 2131100347
		else       -> 2131100351
	}

	/** Index to its background drawable. */
	@DrawableRes
	fun getAqiBackgroundRes(aqi: Double, reduced: Boolean, isTextViewBackground: Boolean): Int =
		if (isTextViewBackground) {
			// Reduced text-view backgrounds reuse the indicator drawable, so their bands follow
			// getAqiIndicatorRes.
			if (reduced) getAqiIndicatorRes(aqi)
			else when (aqi.roundToInt()) {
				1, 2       -> R.drawable.aqi_background_text_low
				in 3..5    -> R.drawable.aqi_background_text_moderate
				6, 7       -> R.drawable.aqi_background_text_high
				in 8..10   -> R.drawable.aqi_background_text_very_high
				in 11..100 -> R.drawable.aqi_background_text_extreme
				else       -> R.drawable.aqi_background_text_none
			}
		} else if (reduced) when (aqi.roundToInt()) {
			// This reduced set is used only when the background is not for a text view.
			1, 2       -> R.drawable.aqi_background_reduced_low
			in 3..5    -> R.drawable.aqi_background_reduced_moderate
			6, 7       -> R.drawable.aqi_background_reduced_high
			in 8..10   -> R.drawable.aqi_background_reduced_very_high
			in 11..100 -> R.drawable.aqi_background_reduced_extreme
			else       -> R.drawable.aqi_background_reduced_none
		}
		else when (aqi.roundToInt()) {
			1, 2       -> R.drawable.aqi_background_low
			in 3..5    -> R.drawable.aqi_background_moderate
			6, 7       -> R.drawable.aqi_background_high
			in 8..10   -> R.drawable.aqi_background_very_high
			in 11..100 -> R.drawable.aqi_background_extreme
			else       -> R.drawable.aqi_background_none
		}

	/** Index to its indicator drawable. */
	@DrawableRes
	fun getAqiIndicatorRes(aqi: Double): Int = when (aqi.roundToInt()) {
		// For example, 9.6 rounds to 10 and selects very high. 100.4 rounds to 100 and still
		// selects extreme, while 100.5 rounds to 101 and falls to none.
		1, 2       -> R.drawable.aqi_indicator_low
		in 3..5    -> R.drawable.aqi_indicator_moderate
		6, 7       -> R.drawable.aqi_indicator_high
		in 8..10   -> R.drawable.aqi_indicator_very_high
		in 11..100 -> R.drawable.aqi_indicator_extreme
		else       -> R.drawable.aqi_indicator_none
	}
}
