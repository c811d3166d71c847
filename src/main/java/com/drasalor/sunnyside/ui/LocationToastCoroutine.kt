/*
 * Toasts the result's city name briefly; a failure or a null city shows "null", because toString
 * on null returns that.
 */
package com.drasalor.sunnyside.ui

import android.widget.Toast
import com.drasalor.sunnyside.domain.UserLocation

class LocationToastCoroutine(private val fragment: MainFragment, private val locationResult: Result<UserLocation>) {
    fun run() {
        Toast.makeText(
            fragment.requireActivity(),
            locationResult.getOrNull()?.cityName.toString(),
            Toast.LENGTH_SHORT
        )
            .show()
    }
}
