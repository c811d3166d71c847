package com.drasalor.sunnyside.network

import androidx.annotation.Keep
import com.drasalor.sunnyside.R

/**
 * Codes are set explicitly and start at 1, so reordering the entries leaves them unchanged.
 */
enum class InterceptorErrorCode(val code: Int) {
    SocketException(1),
    UnknownHostException(2),
    ConnectionShutdownException(3),
    IOException(4),
    IllegalStateException(5),
    UnknownError(6);

    @Keep
    companion object {

        // Maps an error code to the string resource id of its message, if it has one
        fun getMessageStringResource(findValue: Int): Int? = when (findValue) {
            // IllegalStateException, UnknownError and any unlisted code fall through to null, so
            // callers need a fallback message.
            SocketException.code -> R.string.error_socket_exception
            UnknownHostException.code -> R.string.error_unknown_host
            ConnectionShutdownException.code -> R.string.error_connection_shutdown
            IOException.code -> R.string.error_io_exception
            else -> null
        }
    }
}
