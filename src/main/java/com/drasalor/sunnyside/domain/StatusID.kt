/*
 * Enumerates the status kinds that the Status subclasses report.
 */
package com.drasalor.sunnyside.domain

import androidx.annotation.Keep

@Keep
enum class StatusID(id: Int) {
    SUCCESS(0),
    ERROR(1),
    LOADING(2),
    CANCELED(3),
    UNDEFINED(4),
    RESET(5),
}
