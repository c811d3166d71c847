/*
 * Expiry time text paired with the GMT date pattern and UTC zone that describe it.
 */
package com.drasalor.sunnyside.domain

import androidx.annotation.Keep

@Keep
data class MetAPIExpiresTime(
    var timeString: String
) {
    val dateFormat: String = "E, dd MMM yyyy HH:mm:ss 'GMT'"
    val timeZone: String = "UTC"
}
