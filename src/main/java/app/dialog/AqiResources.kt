package app.dialog

import androidx.annotation.DrawableRes

import kotlin.math.roundToInt

/**
 * Maps an index value to the drawable, string and color resources of its severity band.
 */
object AqiResources {
	/**
	 * This is computed from the object's simple class name on first access.
	 */
	private val tag by lazy { javaClass.simpleName }

	/** Index to its icon drawable; [filled] or else [outlined] selects the icon set. */
	@DrawableRes
	fun getAqiIconRes(aqi: Double, filled: Boolean? = false, outlined: Boolean? = false): Int =
		if (filled == true) when (aqi.roundToInt()) {
			// roundToInt rounds half up before matching, so 2.5 becomes 3 and 7.4 becomes 7. Bands
			// are 1–2, 3–5, 6–7, 8–10 and 11–100. Zero, negatives and values above 100 fall to
			// else, and NaN throws.
			1, 2       -> 2131230836
			in 3..5    -> 2131230839
			6, 7       -> 2131230833
			in 8..10   -> 2131230842
			in 11..100 -> 2131230830
			else       -> 2131230827
		}
		else if (outlined == true) when (aqi.roundToInt()) {
			1, 2       -> 2131230835
			in 3..5    -> 2131230838
			6, 7       -> 2131230832
			in 8..10   -> 2131230841
			in 11..100 -> 2131230829
			else       -> 2131230826
		}
		else when (aqi.roundToInt()) {
			1, 2       -> 2131230834
			in 3..5    -> 2131230837
			6, 7       -> 2131230831
			in 8..10   -> 2131230840
			in 11..100 -> 2131230828
			else       -> 2131230825
		}

	/** Index to its label string resource. */
	fun getAqiLabelRes(aqi: Double): Int = when (aqi.roundToInt()) {
		in 0..2    -> 2131953640
		in 3..5    -> 2131953663
		// Unlike the icon maps, the first label band starts at 0, so 0 gets that band's label
		// rather than the else label.
		6, 7       -> 2131951932
		in 8..10   -> 2131953817
		in 11..100 -> 2131951910
		else       -> 2131951940
	}

	/** Index to its severity color resource, or 0 when out of range. */
	fun getAqiColorRes(aqi: Double, reduced: Boolean): Int =
		if (reduced) when (aqi.roundToInt()) {
			// Zero has its own color here, and anything outside 0..100 returns 0, which is no
			// resource, so callers must check for 0.
			0          -> 2131099706
			1, 2       -> 2131099731
			in 3..5    -> 2131099732
			6, 7       -> 2131099730
			in 8..10   -> 2131099733
			in 11..100 -> 2131099729
			else       -> 0
		}
		else when (aqi.roundToInt()) {
			0          -> 2131099735
			1, 2       -> 2131099739
			in 3..5    -> 2131099740
			6, 7       -> 2131099738
			in 8..10   -> 2131099741
			in 11..100 -> 2131099737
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
			// A reduced text-view background reuses the indicator drawable.
			if (reduced) getAqiIndicatorRes(aqi)
			else when (aqi.roundToInt()) {
				1, 2       -> 2131230852
				in 3..5    -> 2131230853
				6, 7       -> 2131230851
				in 8..10   -> 2131230855
				in 11..100 -> 2131230850
				else       -> 2131230854
			}
		} else if (reduced) when (aqi.roundToInt()) {
			1, 2       -> 2131230815
			in 3..5    -> 2131230816
			6, 7       -> 2131230814
			in 8..10   -> 2131230818
			in 11..100 -> 2131230813
			else       -> 2131230817
		}
		else when (aqi.roundToInt()) {
			1, 2       -> 2131230846
			in 3..5    -> 2131230847
			6, 7       -> 2131230845
			in 8..10   -> 2131230849
			in 11..100 -> 2131230844
			else       -> 2131230848
		}

	/** Index to its indicator drawable. */
	@DrawableRes
	fun getAqiIndicatorRes(aqi: Double): Int = when (aqi.roundToInt()) {
		1, 2       -> 2131230821
		in 3..5    -> 2131230822
		6, 7       -> 2131230820
		in 8..10   -> 2131230824
		in 11..100 -> 2131230819
		else       -> 2131230823
	}
}
