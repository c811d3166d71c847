package app.modules

import app.network.MetApiService

/**
 * Application-wide values for the providers of SunnySideComponent.
 */
class ApplicationModule {

    /** The tag the component's providers log under. */
    fun logTag(): String = "ApplicationModule"

    /** The root of the MET Norway API that Retrofit resolves MetApiService's paths against. */
    fun metApiBaseUrl(): String = MetApiService.baseUrl()
}
