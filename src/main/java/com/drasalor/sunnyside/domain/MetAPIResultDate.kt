/*
 * Date text paired with its pattern and UTC zone.
 */
package com.drasalor.sunnyside.domain

import androidx.annotation.Keep

@Keep
data class MetAPIResultDate(
    var dateString: String
) {
    val dateFormat: String = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    val timeZone: String = "UTC"
}
