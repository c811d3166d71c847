/*
 * Robolectric tests of the main screen's toolbar menu and the dialogs that follow a
 * location-permission answer. Before each test a Oslo location and a completed-onboarding flag are
 * stored, so the activity opens on the main fragment, and MetApiService is pointed at a MetServer
 * that runs for that test only. mainScreen must run first in every test, because it sets the
 * activity that the menu, dialog and permission helpers read. A test taps a menu item, or answers
 * the PekoActivity request that the retry item starts, and then checks the dialog title or the
 * navigation destination that results.
 */
package com.drasalor.sunnyside.ui

import com.drasalor.sunnyside.testing.Home
import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import app.network.MetApiService
import app.prefsstore.PrefsStoreImpl
import com.caldetia.peko.PekoActivity
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.domain.LocationApi
import com.drasalor.sunnyside.domain.LocationSource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.protostore.ProtoStoreImpl
import com.drasalor.sunnyside.testing.Screen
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
import org.robolectric.shadows.ShadowDialog
import permission.PermissionResult

/** J7 (the main screen's menu) and J9 (its location-permission flows). */
@RunWith(RobolectricTestRunner::class)
class MenuAndPermissionTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new server for each test instance; it is started in storedPlace and stopped in stop.
     */
    private val server = MetServer()
    /**
     * Assigned only in mainScreen; a helper that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity

    @Before
    fun storedPlace() {
        // Home.fresh runs before anything is written, so the location and flag saved below come
        // after it.
        Home.fresh()
        // The server starts first, so the base URL it returns is in place before any activity can
        // read the property.
        System.setProperty(MetApiService.BASE_URL_PROPERTY, server.start())
        // runBlocking makes both writes finish before the test builds MainActivity.
        runBlocking {
            ProtoStoreImpl(app).saveUserLocation(
                UserLocation("Oslo", Pair(59.91, 10.75), LocationSource.PLACES, LocationApi.SEARCH))
            PrefsStoreImpl(app).saveLocationOnboardingCompleted(true)
        }
    }

    @After
    fun stop() = server.stop()

    private fun mainScreen(): MainFragment {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Both conditions are needed: the place name can show while the loading view is still
        // visible, so the test waits until the place is shown and loading is over.
        Screen.waitFor(30) { "Oslo" in Screen.texts(activity) && !activity.findViewById<View>(R.id.loading_view).isShown }
        // The cast throws ClassCastException if the start flow has left some other destination
        // current.
        return host().childFragmentManager.primaryNavigationFragment as MainFragment
    }

    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun destination() = Screen.destination(activity)

    private fun tapMenu(id: Int) {
        // performIdentifierAction runs the item's handler without opening the overflow menu, so
        // hidden items can be tapped too.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        Screen.waitFor(1)
    }

    /**
     * This is the latest dialog shown in the process; the cast fails if that dialog is not an
     * appcompat AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * alertTitle is appcompat's title view id; the !! throws when the dialog has no title view.
     */
    private fun dialogTitle() = dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    private fun press(button: Int) {
        dialog().getButton(button).performClick()
        Screen.waitFor(1)
    }

    /** The system answers the permission request PekoActivity makes, as a user who refuses both. */
    private fun refuseLocation(rationale: Boolean) {
        // nextStartedActivity removes the intent from the queue, so a second refusal in the same
        // test reads the next request.
        val request = shadowOf(activity).nextStartedActivity
        assertEquals(PekoActivity::class.java.name, request.component!!.className)
        // PekoActivity is built from the same intent, so it makes the request the app asked for,
        // and its permission list is read back from that request.
        val peko = Robolectric.buildActivity(PekoActivity::class.java, request).setup().get()
        Screen.waitFor(1)
        val asked = shadowOf(peko).lastRequestedPermission.requestedPermissions
        // The rationale flag is set before the result is delivered, because the app then shows a
        // different dialog for true and for false.
        asked.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, rationale) }
        // Each asked permission gets one DENIED; two asked permissions give [DENIED, DENIED].
        peko.onRequestPermissionsResult(931, asked, IntArray(asked.size) { PackageManager.PERMISSION_DENIED })
        Screen.waitFor(1)
    }

    @Test
    fun menuItemsLeadWhereTheySayAndResultsComeBack() {
        // The fragment is kept so its fromFragmentFlag can be read after the round trip to
        // settings.
        val main = mainScreen()
        tapMenu(R.id.refresh)
        assertTrue(Screen.texts(activity).contains(app.getString(R.string.data_up_to_date)))

        tapMenu(R.id.settings)
        assertEquals(R.id.settingsFragment, destination())
        activity.onBackPressed()
        Screen.waitFor(1)
        assertEquals(R.id.mainFragment, destination())
        // Coming back from settings leaves the flag true on the same MainFragment instance.
        assertEquals(true, main.fromFragmentFlag)

        tapMenu(R.id.onboarding)
        assertEquals(R.id.locationOnboarding, destination())
        // The onboarding entry opened from the menu carries from_menu=true in its arguments.
        assertEquals(true, host().navController.currentBackStackEntry!!.arguments!!.getBoolean("from_menu"))

        activity.onBackPressed()
        Screen.waitFor(1)
        // Retry starts PekoActivity, and nothing else is asserted about the permission flow here.
        tapMenu(R.id.retryMenuButton)
        assertEquals(PekoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedWithRationaleShowsTheBackgroundDialogThatAsksAgainOrLeadsToLocationServices() {
        mainScreen()
        tapMenu(R.id.retryMenuButton)
        refuseLocation(rationale = true)
        assertEquals(app.getString(R.string.location_background_title), dialogTitle())
        // The positive button asks again, which starts a new PekoActivity that refuseLocation can
        // answer.
        press(DialogInterface.BUTTON_POSITIVE)
        refuseLocation(rationale = true)
        press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(app.getString(R.string.permission_location_services_title), dialogTitle())
    }

    @Test
    fun refusedForGoodShowsTheSettingsDialogWhoseButtonsOpenAppSettingsOrOnboarding() {
        mainScreen()
        tapMenu(R.id.retryMenuButton)
        refuseLocation(rationale = false)
        assertEquals(app.getString(R.string.permission_settings_title), dialogTitle())
        press(DialogInterface.BUTTON_POSITIVE)
        // The settings dialog's positive button opens this app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // The same refusal again; this time the other button goes to onboarding.
        tapMenu(R.id.retryMenuButton)
        // The first request was taken off the queue above, so this call answers the second retry.
        refuseLocation(rationale = false)
        press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(R.id.locationOnboarding, destination())
    }

    @Test
    fun grantedWithGpsOffShowsTheDeniedDialogLeadingToLocationSettingsOrThePrompt() {
        // GPS is off and both permissions are already granted, so no PekoActivity is involved and
        // retry goes straight to the denied dialog.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        mainScreen()
        tapMenu(R.id.retryMenuButton)
        assertEquals(app.getString(R.string.location_denied_title), dialogTitle())
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        tapMenu(R.id.retryMenuButton)
        // Retry shows the denied dialog again; its negative button opens the background prompt,
        // and that prompt's positive button leads to onboarding.
        press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(app.getString(R.string.background_location_prompt_title), dialogTitle())
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(R.id.locationOnboarding, destination())
    }

    @Test
    fun aPlainRefusalShowsTheKeepHappeningSnackbar() {
        val main = mainScreen()
        // Setting refreshRequests directly skips PekoActivity and delivers a plain JustDenied
        // result for the fine permission only.
        main.viewModel.refreshRequests.value = PermissionResult.Denied.JustDenied(listOf(Manifest.permission.ACCESS_FINE_LOCATION))
        Screen.waitFor(1)
        assertTrue(Screen.texts(activity).contains(app.getString(R.string.permission_error_keep_happening)))
    }
}
