/*
 * Tags a value with its load state: Success carries data, Error a message and optional data,
 * Loading nothing, Message only text.
 */
package com.drasalor.sunnyside.domain

import androidx.annotation.Keep

@Keep
sealed class Resource<T>(
    val data: T? = null,
    val message: String? = null
) {
    class Success<T>(data: T) : Resource<T>(data)
    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message)
    class Loading<T> : Resource<T>()
    class Message<T>(message: String?) : Resource<T>(message = message)
}
