/*
 * Starts MainActivity for a user whose stored place is chosen so that the local MetServer reports
 * extreme UV at this hour. It then checks the header, the background, the forecast list, the
 * advice chips and the failure paths. Each test stores the place, the onboarding flag and an
 * expiry already in the past before building the activity, waits for the loading view, and then
 * waits again with showsData or snackbar. metUv repeats the server's one-decimal rounding, so
 * expected values match what the app receives.
 */
package com.drasalor.sunnyside.ui

import com.drasalor.sunnyside.testing.Home
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.network.MetApiService
import app.prefsstore.PrefsStoreImpl
import app.weather.ui.ForecastAdapter
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.domain.LocationApi
import com.drasalor.sunnyside.domain.LocationSource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.protostore.ProtoStoreImpl
import com.drasalor.sunnyside.testing.Screen
import com.google.android.flexbox.FlexboxLayout
import kotlinx.coroutines.runBlocking
import met.MetServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.text.DateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt

/** J4, J5, J6, J8: the main screen of a user who stored a place, against the MET stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun freshInstall() = Home.fresh()

    private val server = MetServer()
    private val hour = Instant.now().truncatedTo(ChronoUnit.HOURS)
    // Where the sun stands (nearly) overhead at this hour, so the current UV is in the extreme band.
    private val lat = round2(-23.44 * cos(2 * PI / 365 * (hour.atZone(ZoneId.of("UTC")).dayOfYear + 10)))
    /**
     * The longitude where it is solar noon at this UTC hour: at 14:00 UTC, (12 - 14)·15 + 540 =
     * 510, 510 % 360 = 150, and 150 - 180 gives -30.
     */
    private val lon = round2(((12 - hour.atZone(ZoneId.of("UTC")).hour) * 15.0 + 540) % 360 - 180)
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Keeps two decimals: 59.914 becomes 5991.4, rounds to 5991 and ends as 59.91.
     */
    private fun round2(value: Double) = (value * 100).roundToInt() / 100.0
    private fun metUv(time: Instant) = String.format(Locale.US, "%.1f", MetServer.uvIndexClearSky(lat, lon, time)).toDouble()

    private fun start(): MainActivity {
        System.setProperty(MetApiService.BASE_URL_PROPERTY, server.start())
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            ProtoStoreImpl(app).saveUserLocation(UserLocation("Sunnyland", Pair(lat, lon), LocationSource.PLACES, LocationApi.SEARCH))
            PrefsStoreImpl(app).saveLocationOnboardingCompleted(true)
            // The data stores outlive a test's application in this JVM: clear the expiry an earlier test stored.
            PrefsStoreImpl(app).saveMetApiExpiresTime("Thu, 01 Jan 1970 00:00:00 GMT")
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Returns once the loading view is in the tree, before data arrives, so tests can still
        // see the loading state.
        return controller.get().apply { Screen.waitFor(30) { findViewById<View>(R.id.loading_view) != null } }
    }

    /**
     * Data counts as shown once the extreme band label is visible and the forecast list has laid
     * out at least one item.
     */
    private fun MainActivity.showsData() =
        Screen.waitFor(60) { "Extreme" in Screen.texts(this) && findViewById<RecyclerView>(R.id.forecast_list).childCount > 0 }
    private fun MainActivity.snackbar() = Screen.waitFor(60) { findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }

    @After
    fun stop() = server.stop()

    @Test
    fun showsTheCurrentUvOfThePlaceAndFetchesAgainOnlyAfterExpires() {
        val activity = start()
        // Checked before showsData, while the first fetch is still pending.
        assertTrue(activity.findViewById<View>(R.id.loading_view).isShown)
        activity.showsData()

        val date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(Date())
        // The first four texts in tree order are the place, the medium date in the default locale,
        // the current UV rounded to an integer, and the band label.
        assertEquals(listOf("Sunnyland", date, metUv(hour).roundToInt().toString(), "Extreme"), Screen.texts(activity).take(4))
        val background = activity.findViewById<View>(R.id.nav_host_fragment).parent as View
        assertEquals(activity.resources.getIntArray(R.array.uv_gradient_extreme).toList(),
            (background.background as GradientDrawable).colors!!.toList())
        // One stored row is expected for each hour the server returns.
        assertEquals(MetServer.HOURS, activity.viewModel.resultCountLiveData.value)

        // Pause and resume, then refresh: the expiry stored by the first fetch is still ahead, so
        // the up-to-date message shows and no second request is expected.
        controller.pause().resume()
        shadowOf(activity).clickMenuItem(R.id.refresh)
        Screen.waitFor(2)
        assertTrue(activity.getString(R.string.data_up_to_date) in Screen.texts(activity))
        assertEquals(1, server.forecastRequestCount())
    }

    @Test
    fun forecastListsTheNextTwoDaysAndAnItemTellsItsUvAndTime() {
        val activity = start().apply { showsData() }
        val list = activity.findViewById<RecyclerView>(R.id.forecast_list)
        val now = Instant.now()
        val today = LocalDate.now()
        // Every served hour after now, up to the end of the day after tomorrow in the local zone,
        // as pairs of time and one-decimal UV.
        val expected = (0L until MetServer.HOURS).map { hour.plus(it, ChronoUnit.HOURS) }
            .filter { it > now && !it.atZone(ZoneId.systemDefault()).toLocalDate().isAfter(today.plusDays(2)) }
            .map { it.toEpochMilli() to metUv(it) }
        assertEquals(expected, (list.adapter as ForecastAdapter).differ.currentList.map { it.time to it.uvi })

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Screen.waitFor(1)
        val first = Instant.ofEpochMilli(expected[0].first).atZone(ZoneId.systemDefault())
        val day = if (first.toLocalDate() == today) R.string.snackbar_message_today else R.string.snackbar_message_tomorrow
        // The hour as the snackbar writes it: 15:00 formats to "3 PM", which lowercases to "3 pm".
        val time = DateTimeFormatter.ofPattern("h a", Locale.US).format(first).lowercase()
        val said = activity.getString(R.string.forecast_say_what, expected[0].second.roundToInt(), time, activity.getString(day))
        assertTrue("$said ${Screen.texts(activity)}", said in Screen.texts(activity))

        val endHint = activity.findViewById<View>(R.id.scroll_hint_end)
        val startHint = activity.findViewById<View>(R.id.scroll_hint_start)
        // Scrolling one list width lands mid-list, where both hints are expected hidden. At the
        // last item only the start hint shows, and back at the first item the end hint returns.
        list.scrollBy(list.width, 0)
        Screen.waitFor(1)
        assertEquals(listOf(0f, 0f), listOf(endHint.alpha, startHint.alpha))
        list.scrollToPosition(expected.size - 1)
        Screen.waitFor(1)
        assertEquals(listOf(0f, 1f), listOf(endHint.alpha, startHint.alpha))
        list.scrollToPosition(0)
        Screen.waitFor(1)
        assertEquals(1f, endHint.alpha)
    }

    @Test
    fun chipsGiveTheExtremeBandsAdviceAndAChipOpensItsDialog() {
        val activity = start().apply { showsData() }
        val chips = activity.findViewById<FlexboxLayout>(R.id.bottom_actions)
        val advice = listOf(R.string.avoid_outdoors, R.string.wear_sun_protective_clothing, R.string.wear_sunscreen,
            R.string.avoid_direct_contact_surfaces).map { activity.getString(it) }
        // The four extreme-band advice strings are expected as the chips' content descriptions, in
        // this order.
        assertEquals(advice, (0 until chips.childCount).map { chips.getChildAt(it).contentDescription.toString() })

        chips.getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(advice[0], dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun failedFetchShowsASnackbarWhoseRetryFetchesAgain() {
        // The failure status is set before start() builds the activity, so the first fetch is
        // expected to fail and show a snackbar.
        server.start()
        server.answerWithStatus(500)
        val activity = start().apply { snackbar() }
        assertEquals(1, server.forecastRequestCount())

        // The server's answer is changed before tapping Retry; the retry is then expected to show
        // data and make the second request.
        server.answerWithStatus(0)
        val action = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        assertEquals(activity.getString(R.string.retry), action.text.toString())
        action.performClick()
        activity.showsData()
        assertEquals(2, server.forecastRequestCount())
    }

    @Test
    fun withNoDataTheEmptyViewsButtonsLeadToTheFaqAndToOnboarding() {
        server.start()
        server.answerWithStatus(500)
        val activity = start().apply { snackbar() }
        assertTrue(activity.findViewById<View>(R.id.empty_view).isShown)

        // refresh_button is expected to start a view intent for the FAQ page.
        activity.findViewById<View>(R.id.refresh_button).performClick()
        val faq = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, faq.action)
        assertEquals("https://www.app-maker.example/android/app/faq#misc_faq", faq.data.toString())

        // The dismiss button is expected to move navigation to the location onboarding
        // destination.
        activity.findViewById<View>(R.id.dismiss_button).performClick()
        Screen.waitFor(1)
        assertEquals(R.id.locationOnboarding, Screen.destination(activity))
    }
}
