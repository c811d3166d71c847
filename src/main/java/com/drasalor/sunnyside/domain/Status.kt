/*
 * Status with an optional message, where each subclass fixes its StatusID so callers can branch on
 * id rather than on type.
 */
package com.drasalor.sunnyside.domain

import androidx.annotation.Keep

@Keep
sealed class Status(
    val message: String? = null,
    val id: StatusID
) {
    class Success(message: String? = null) : Status(message = message, id = StatusID.SUCCESS)
    class Error(message: String? = null) : Status(message = message, id = StatusID.ERROR)
    class Loading(message: String? = null) : Status(message = message, id = StatusID.LOADING)
    class Canceled(message: String? = null) : Status(message = message, id = StatusID.CANCELED)
    /**
     * Undefined always passes null as its message, so text given to its constructor is not kept.
     */
    class Undefined(message: String? = null) : Status(message = null, id = StatusID.UNDEFINED)
    class Reset(message: String? = null) : Status(message = message, id = StatusID.RESET)
}
