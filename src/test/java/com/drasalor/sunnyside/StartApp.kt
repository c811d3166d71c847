/*
 * Points the app's API base URL at a freshly started MetServer and can store a place and the
 * onboarding flag. It then builds MainActivity, waits, prints the screen texts in tree order, and
 * stops the server.
 */
package com.drasalor.sunnyside

import app.network.MetApiService
import app.prefsstore.PrefsStoreImpl
import com.drasalor.sunnyside.domain.LocationApi
import com.drasalor.sunnyside.domain.LocationSource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.protostore.ProtoStoreImpl
import com.drasalor.sunnyside.testing.Screen
import com.drasalor.sunnyside.ui.MainActivity
import kotlinx.coroutines.runBlocking
import met.MetServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command: starts the app under Robolectric against the MET stand-in and prints
 * what the screen shows. With -Dplace="City,lat,lon" the place is stored first, as after onboarding.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = MetServer()
        // Set before the activity is built, so the app's network calls go to the local server.
        System.setProperty(MetApiService.BASE_URL_PROPERTY, server.start())
        // Destructuring takes the first three comma-separated parts. Fewer than three throws
        // IndexOutOfBoundsException, and any extra parts are ignored.
        System.getProperty("place")?.split(",")?.let { (city, lat, lon) ->
            val app = RuntimeEnvironment.getApplication()
            runBlocking {
                ProtoStoreImpl(app).saveUserLocation(
                    UserLocation(city, Pair(lat.toDouble(), lon.toDouble()), LocationSource.PLACES, LocationApi.SEARCH))
                PrefsStoreImpl(app).saveLocationOnboardingCompleted(true)
            }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Advances the main looper by 5 seconds in 100 ms steps, while background threads get
        // about 2.5 seconds of real time.
        Screen.waitFor(5)
        println("SunnySide shows:")
        Screen.texts(activity).forEach { println("  $it") }
        server.stop()
    }
}
