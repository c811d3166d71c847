/*
 * OkHttp interceptor that copies each outgoing request with a fixed User-Agent header added.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * MET Norway refuses requests without an identifying User-Agent, so every request carries one.
 */
class HeaderInterceptor : Interceptor {

    /**
     * header() replaces any User-Agent the request already has instead of adding a second one.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("User-Agent", USER_AGENT)
                .build()
        )

    companion object {
        const val USER_AGENT = "SunnySide/1.0 (com.drasalor.sunnyside)"
    }
}
