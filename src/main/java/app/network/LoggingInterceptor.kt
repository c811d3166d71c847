/*
 * Sits in the OkHttp chain. It logs each request line and response code. Any Exception thrown
 * further down the chain becomes a synthetic response, so the caller receives an error code
 * instead of an exception. Errors that are not Exceptions still propagate.
 */
package app.network

import app.logging.Logger
import com.drasalor.sunnyside.network.InterceptorErrorCode
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http2.ConnectionShutdownException
import java.io.IOException
import java.net.SocketException
import java.net.UnknownHostException

/**
 * Logs each request and its status. A request that throws is answered with a response whose code
 * is the InterceptorErrorCode of the exception (1 to 6) and whose message is the exception's, which
 * the repository turns into its error text.
 */
class LoggingInterceptor : Interceptor {

    /**
     * Lazy, so the class name is looked up once, on the first request.
     */
    private val tag by lazy { javaClass.simpleName }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Logger.tag(tag).log("--> ${request.method} ${request.url}")
        return try {
            // Logs as soon as the response arrives without reading the body, so the body stays
            // unread for the caller.
            chain.proceed(request).also { response ->
                Logger.tag(tag).log("<-- ${response.code} ${request.url}")
            }
        } catch (exception: Exception) {
            // The subclasses of IOException are matched before IOException itself.
            val errorCode = when (exception) {
                is SocketException -> InterceptorErrorCode.SocketException
                is UnknownHostException -> InterceptorErrorCode.UnknownHostException
                is ConnectionShutdownException -> InterceptorErrorCode.ConnectionShutdownException
                is IOException -> InterceptorErrorCode.IOException
                is IllegalStateException -> InterceptorErrorCode.IllegalStateException
                else -> InterceptorErrorCode.UnknownError
            }
            Logger.tag(tag).error("<-- ${errorCode.name} ${request.url}: $exception")
            // build() needs request, protocol, code and message, and the empty body spares callers
            // a null body. For example, an UnknownHostException gives a response with that code
            // and the exception's message. Because the code is between 1 and 6, isSuccessful is
            // false.
            Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(errorCode.code)
                .message(exception.message ?: exception::class.java.simpleName)
                .body("".toResponseBody(null))
                .build()
        }
    }
}
