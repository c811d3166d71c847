/*
 * Robolectric tests of location onboarding from a fresh state with the GPS provider on. A place is
 * chosen in one of two ways: with the device location, where a fused-location shadow gives the
 * coordinates and a geocoder shadow gives the name, or with a Places search typed into the
 * AutocompleteActivity. Each test then checks the navigation destination, the texts shown, and the
 * values that ProtoStoreImpl and PrefsStoreImpl hold afterwards. These include the saved
 * UserLocation, the onboarding flag, and the count and cooldown time for Places queries. The
 * helpers run in order: start, click, then answerPermissionRequest or searchAndPick, and the
 * stores are read last.
 */
package com.drasalor.sunnyside.ui

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.network.MetApiService
import app.prefsstore.PrefsStoreImpl
import com.caldetia.peko.PekoActivity
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.domain.LocationApi
import com.drasalor.sunnyside.domain.LocationSource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.protostore.ProtoStoreImpl
import com.drasalor.sunnyside.testing.Home
import com.drasalor.sunnyside.testing.Screen
import com.drasalor.sunnyside.testing.ShadowFusedLocationProviderClient
import com.google.android.libraries.places.widget.AutocompleteActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import met.MetServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

/** Stands in for the device's geocoder: every coordinate lies in Bergen, Vestland. */
@Implements(Geocoder::class)
class ShadowBergenGeocoder {
    /**
     * maxResults is ignored and the one Address returned repeats the given coordinates, so any
     * place found by device location gets the name "Bergen, Vestland".
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.US).apply { locality = "Bergen"; adminArea = "Vestland"; this.latitude = latitude; this.longitude = longitude })
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowBergenGeocoder::class])
class OnboardingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MetServer()
    /**
     * Both stores wrap the same application, so they see what the app under test writes; reads
     * take the first flow emission.
     */
    private val prefs = PrefsStoreImpl(app)
    private val protoStore = ProtoStoreImpl(app)

    @Before
    fun newUserWithGps() {
        // Nothing is stored after Home.fresh, so a new MainActivity opens onboarding, as StartTest
        // checks.
        Home.fresh()
        System.setProperty(MetApiService.BASE_URL_PROPERTY, server.start())
        // GPS is enabled for every test here, so the device-location path is not turned away
        // because the provider is off.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun stopServer() = server.stop()

    private fun start(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }

    private fun click(activity: MainActivity, id: Int) {
        // The button can be missing until navigation reaches onboarding, so the test waits up to 5
        // for it before findViewById.
        Screen.waitFor(5) { activity.findViewById<View>(id) != null }
        activity.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Answers the system permission dialog that PekoActivity opened, for both location permissions. */
    private fun answerPermissionRequest(activity: MainActivity, result: Int) {
        // peekNextStartedActivity leaves the intent in the queue; nextStartedActivity on the next
        // line takes it to build PekoActivity.
        Screen.waitFor(2) { shadowOf(activity).peekNextStartedActivity() != null }
        val peko = Robolectric.buildActivity(PekoActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val permissions = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // The grant is made in the shadow application before the result is delivered, so later
        // self-permission checks already see it.
        if (result == PERMISSION_GRANTED) shadowOf(app).grantPermissions(*permissions)
        // after a first refusal the system offers a rationale
        else permissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        // Both permissions get the same result, for example [DENIED, DENIED].
        peko.onRequestPermissionsResult(931, permissions, intArrayOf(result, result))
        ShadowLooper.idleMainLooper()
    }

    /** Types [query] in the Places search screen the app opened and taps the first row. */
    private fun searchAndPick(activity: MainActivity, query: String) {
        // The started intent is used twice: to build the search screen, and to match the result
        // that is sent back to MainActivity.
        val started = shadowOf(activity).nextStartedActivityForResult
        val search = Robolectric.buildActivity(AutocompleteActivity::class.java, started.intent).setup().get()
        // The query carries the place name and coordinates that
        // searchedPlaceIsSavedAndShownOnTheMainScreen later expects in the store.
        search.search(query)
        // The view tree is walked breadth-first: each step swaps a level for the children of its
        // ViewGroups, and ifEmpty { null } ends the sequence when a level has none. first()
        // returns the shallowest ListView, or throws NoSuchElementException if there is none.
        val list = generateSequence(listOf(search.window.decorView)) { views ->
            views.filterIsInstance<ViewGroup>().flatMap { group -> (0 until group.childCount).map(group::getChildAt) }.ifEmpty { null }
        }.flatten().filterIsInstance<ListView>().first()
        // Results arrive after the search call returns, so the test waits until the adapter has a
        // row.
        Screen.waitFor(5) { list.adapter.count > 0 }
        shadowOf(list).performItemClick(0)
        // The search activity's result code and intent are delivered to MainActivity as the result
        // for the intent it started.
        shadowOf(activity).receiveResult(started.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        ShadowLooper.idleMainLooper()
    }

    /**
     * getOrThrow rethrows the failure if the first stored value could not be read as a
     * UserLocation.
     */
    private fun savedLocation(): UserLocation = runBlocking { protoStore.userLocationProtoAsUserLocationResult.first().getOrThrow() }

    private fun onboardingCompleted(): Boolean = runBlocking { prefs.isLocationOnboardingCompleted.first() }

    @Test
    fun useMyLocationWithPermissionShowsTheMainScreenForTheDevicePlace() {
        // The saved coordinates must equal these, while the name comes from the geocoder shadow.
        ShadowFusedLocationProviderClient.at(60.39, 5.32)
        val activity = start()
        click(activity, R.id.gps_location_button)
        answerPermissionRequest(activity, PERMISSION_GRANTED)

        Screen.waitFor(20) { Screen.texts(activity).any { "Bergen" in it } }
        assertEquals(R.id.mainFragment, Screen.destination(activity))
        // The list of texts is the failure message, so a mismatch shows what was on screen.
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).any { "Bergen, Vestland" in it })
        assertEquals(Pair(60.39, 5.32), savedLocation().coordinates)
        assertTrue(onboardingCompleted())
    }

    @Test
    fun deniedPermissionOffersTheRationaleDialogAndStaysOnOnboarding() {
        val activity = start()
        click(activity, R.id.gps_location_button)
        // After a refusal with a rationale, the background dialog shows, the screen stays on
        // onboarding, and the flag stays false.
        answerPermissionRequest(activity, PERMISSION_DENIED)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.location_background_title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        assertEquals(R.id.locationOnboarding, Screen.destination(activity))
        assertTrue(!onboardingCompleted())
    }

    @Test
    fun searchedPlaceIsSavedAndShownOnTheMainScreen() {
        val activity = start()
        click(activity, R.id.search_location_button)
        searchAndPick(activity, "Tromso, Troms, Norway @ 69.65, 18.96")

        Screen.waitFor(20) { Screen.texts(activity).any { "Tromso" in it } }
        assertEquals(R.id.mainFragment, Screen.destination(activity))
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).any { "Tromso, Troms" in it })
        // Read back from the proto store, the location reports source PROTOSTORE and api SEARCH.
        assertEquals(UserLocation("Tromso, Troms", Pair(69.65, 18.96), LocationSource.PROTOSTORE, LocationApi.SEARCH), savedLocation())
        assertTrue(onboardingCompleted())
        // One search that went through raises the Places query count from nothing to 1.
        assertEquals(1, runBlocking { prefs.placesQueriesCount.first() })
    }

    @Test
    fun searchIsBlockedWithItsMessageWhileTheCooldownRuns() {
        runBlocking {
            // A count of 5 and an allowed time 170,000 ms ahead (2 min 50 s) put search in its
            // cooldown.
            prefs.savePlacesQueriesCount(5)
            prefs.savePlacesQueryAllowedTime(System.currentTimeMillis() + 170_000)
        }
        val activity = start()
        click(activity, R.id.search_location_button)

        // Regex.escape wraps the template in \Q…\E; replacing "#" with \E2m \d+s\Q closes the
        // quote, inserts the pattern and reopens it. "… until #" therefore matches "… until 2m
        // 49s", and \d+ allows for the seconds that pass before the text is drawn.
        val message = Regex(Regex.escape(app.getString(R.string.msg_location_blocked_until, "#")).replace("#", "\\E2m \\d+s\\Q"))
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).any { message.matches(it) })
        // Null means no Places activity was started for a result, so the search was blocked.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun aQueryAfterTheCooldownStartsANewCount() {
        val before = System.currentTimeMillis()
        runBlocking {
            prefs.savePlacesQueriesCount(5)
            // An allowed time 1 ms in the past means the cooldown is over even though the count is
            // 5.
            prefs.savePlacesQueryAllowedTime(before - 1)
        }
        val activity = start()
        click(activity, R.id.search_location_button)
        searchAndPick(activity, "Tromso, Troms, Norway @ 69.65, 18.96")
        Screen.waitFor(5) { Screen.destination(activity) == R.id.mainFragment }

        assertEquals(1, runBlocking { prefs.placesQueriesCount.first() })
        // After the count restarts, the next allowed time is at least 1,800,000 ms (30 minutes)
        // after the test began.
        assertTrue(runBlocking { prefs.placesQueryAllowedTime.first() } >= before + 1_800_000)
    }

    @Test
    fun changingTheLocationFromTheMenuReturnsToTheMainScreen() {
        runBlocking {
            // A stored place and a completed flag make the activity open on the main screen, so
            // onboarding is reached only through the menu.
            protoStore.saveUserLocation(UserLocation("Oslo", Pair(59.91, 10.75), LocationSource.PLACES, LocationApi.SEARCH))
            prefs.saveLocationOnboardingCompleted(true)
        }
        val activity = start()
        Screen.waitFor(5)
        // The activity shadow clicks the item as though it were picked from the options menu.
        shadowOf(activity).clickMenuItem(R.id.onboarding)
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.locationOnboarding, Screen.destination(activity))

        click(activity, R.id.search_location_button)
        searchAndPick(activity, "Tromso, Troms, Norway @ 69.65, 18.96")
        Screen.waitFor(20) { Screen.texts(activity).any { "Tromso" in it } }
        assertEquals(R.id.mainFragment, Screen.destination(activity))
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).any { "Tromso, Troms" in it })
    }
}
