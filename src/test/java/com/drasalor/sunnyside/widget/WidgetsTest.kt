/*
 * Robolectric tests of the home-screen widgets and their configure activities. Home.bind gives a
 * provider a new widget id, and configure opens the activity named in that provider's XML, as a
 * launcher would. The tests flip switches, check the keys written to default SharedPreferences,
 * and press save or cancel, then check the activity's result. Drawn widgets are read through the
 * shadow AppWidgetManager's view for the id. In the assertions, the first number passed to
 * Home.afterOnboarding shows as the current UV and the numbers after it fill the forecast slots.
 */
package com.drasalor.sunnyside.widget

import android.Manifest
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.prefsstore.PrefsStoreImpl
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.testing.Home
import com.drasalor.sunnyside.testing.Screen
import com.drasalor.sunnyside.ui.MainActivity
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the default preferences file, the package name plus "_preferences" opened with mode
     * 0, where the configure switches store their values.
     */
    private val prefs = app.getSharedPreferences(app.packageName + "_preferences", 0)

    /**
     * Home.fresh runs both before and after each test.
     */
    @Before
    @After
    fun fresh() = Home.fresh()

    /** Opens the configure activity the widget's provider XML names, as the launcher does for a new id. */
    private fun configure(widgetId: Int): Activity {
        // The configure component comes from the bound widget's provider info, and the intent
        // carries the same action and id extra that a launcher sends.
        val configure = Home.manager.getAppWidgetInfo(widgetId).configure
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(configure)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        // The class is known only at runtime, so the cast is unchecked; a component that is not an
        // Activity would fail when the activity is built.
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(configure.className) as Class<Activity>, intent).setup().get()
        // The wait ends when the activity finishes by itself, as the icon activity does with
        // background location granted, or when it draws text.
        Screen.waitFor(5) { activity.isFinishing || Screen.texts(activity).isNotEmpty() }
        return activity
    }

    private fun assertAdded(activity: Activity, widgetId: Int) {
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default -1 tells a missing id extra apart from any real widget id.
        assertEquals(widgetId, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
    }

    private fun drawn(widgetId: Int, viewId: Int): View {
        // getViewFor returns null until the widget's first update is applied, so the test waits
        // for both the widget view and the child view.
        Screen.waitFor(10) { shadowOf(Home.manager).getViewFor(widgetId)?.findViewById<View>(viewId) != null }
        val drawn = shadowOf(Home.manager).getViewFor(widgetId)
        assertNotNull("widget $widgetId is not drawn", drawn)
        return drawn.findViewById(viewId)
    }

    /**
     * The cast throws unless the drawable resource resolves to a plain ColorDrawable.
     */
    private fun color(drawable: Int) = (app.getDrawable(drawable) as ColorDrawable).color

    private fun text(widgetId: Int, viewId: Int) = (drawn(widgetId, viewId) as TextView).text.toString()

    @Test
    fun currentUvWidgetIsConfiguredAddedAndDrawsTheStoredUvForThePlace() {
        // With a current UV of 6.4 the widget shows "6" and the "high" label, as asserted below.
        Home.afterOnboarding("Oslo", 6.4, 3.0)
        val id = Home.bind(CurrentUVWidgetProvider::class.java, R.xml.current_uv_widget_info)
        val activity = configure(id)

        activity.findViewById<View>(R.id.appwidget_current_uv_show_shadow).performClick()
        activity.findViewById<View>(R.id.appwidget_current_uv_show_gradient).performClick()
        // The default given to getBoolean is the opposite of the expected value, so the check
        // passes only if the click really wrote false under that key.
        assertEquals(false, prefs.getBoolean("appwidget_current_uv_shadow_preference", true))
        assertEquals(false, prefs.getBoolean("appwidget_current_uv_gradient", true))
        activity.findViewById<View>(R.id.current_uv_widget_configure_map_only_package_btn).performClick()
        assertAdded(activity, id)

        Screen.waitFor(10) { "Oslo" in Home.texts(id) }
        // With the shadow switched off the plain digit shows the UV.
        assertEquals(View.VISIBLE, drawn(id, R.id.appwidget_current_digit_tv).visibility)
        // Both lists are sorted, so the order the texts are found in does not matter.
        assertEquals(listOf("6", app.getString(R.string.high), "Oslo").sorted(), Home.texts(id).sorted())
    }

    @Test
    fun currentUvSwitchesHideTheCityAndTheGuideline() {
        Home.afterOnboarding("Oslo", 2.0)
        val id = Home.bind(CurrentUVWidgetProvider::class.java, R.xml.current_uv_widget_info)
        val activity = configure(id)
        // The shadow switch keeps its default here, so the digit is read from the shadow text
        // view, and with city and guideline off "2" is the only text.
        activity.findViewById<View>(R.id.appwidget_current_uv_show_city).performClick()
        activity.findViewById<View>(R.id.appwidget_current_uv_show_guideline).performClick()
        activity.findViewById<View>(R.id.current_uv_widget_configure_map_only_package_btn).performClick()

        assertEquals("2", text(id, R.id.appwidget_current_digit_shadow_tv))
        assertEquals(listOf("2"), Home.texts(id))
    }

    @Test
    fun cancelAddsNoWidget() {
        Home.afterOnboarding("Oslo", 2.0)
        // Each entry maps a provider XML to its provider class and that configure screen's cancel
        // button, and every entry binds a new id.
        val cancels = mapOf(
            R.xml.current_uv_widget_info to (CurrentUVWidgetProvider::class.java to R.id.current_uv_widget_configure_cancel_map_only_package_btn),
            R.xml.forecast_widget_info to (ForecastWidgetProvider::class.java to R.id.forecast_cancel_button),
        )
        for ((xml, providerAndButton) in cancels) {
            val id = Home.bind(providerAndButton.first, xml)
            val activity = configure(id)
            activity.findViewById<View>(providerAndButton.second).performClick()
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
            Screen.waitFor(1)
            // A cancelled configure leaves nothing drawn for the id.
            assertEquals(emptyList<String>(), Home.texts(id))
        }
    }

    @Test
    fun forecastWidgetFillsItsFiveSlotsAndSizesTheTimesToItsWidth() {
        // There are six forecast values but only five slots, so 1, 4, 7, 9 and 12 fill them and
        // the sixth, 2.0, is not shown; 6.4 appears as "6".
        Home.afterOnboarding("Oslo", 6.4, 1.0, 4.0, 7.0, 9.0, 12.0, 2.0)
        val id = Home.bind(ForecastWidgetProvider::class.java, R.xml.forecast_widget_info)
        val activity = configure(id)
        activity.findViewById<View>(R.id.show_forecast_radius_preference_switch).performClick()
        activity.findViewById<View>(R.id.show_city_name_preference_switch).performClick()
        // Default false and expected true: the radius switch must have written true.
        assertEquals(true, prefs.getBoolean("appwidget_forecast_radius_preference", false))
        assertEquals(false, prefs.getBoolean("appwidget_forecast_city_name_preference", true))
        activity.findViewById<View>(R.id.forecast_save_button).performClick()
        assertAdded(activity, id)

        val uvs = listOf(R.id.uv_1, R.id.uv_2, R.id.uv_3, R.id.uv_4, R.id.uv_5).map { text(id, it) }
        assertEquals(listOf("1", "4", "7", "9", "12"), uvs)
        assertEquals("6", text(id, R.id.aqi_shadow_digit_text))
        assertEquals(View.GONE, drawn(id, R.id.city).visibility)
        val times = listOf(R.id.time_field_1, R.id.time_field_2, R.id.time_field_3, R.id.time_field_4, R.id.time_field_5)
        assertTrue(times.map { text(id, it) }.none { it.isBlank() || it == "-" })
        // At the default width the first time field is 13f; the steps below make it 16f.
        assertEquals(13f, (drawn(id, R.id.time_field_1) as TextView).textSize)

        // The launcher widens the widget: the times grow.
        val wide = Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 900) }
        // The new options are stored in the manager first, then the options-changed broadcast
        // sends the same bundle to the provider.
        Home.manager.updateAppWidgetOptions(id, wide)
        Home.send(ForecastWidgetProvider::class.java, AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED) {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, wide)
        }
        Screen.waitFor(10) { (drawn(id, R.id.time_field_1) as TextView).textSize == 16f }
        assertEquals(16f, (drawn(id, R.id.time_field_1) as TextView).textSize)
    }

    @Test
    fun forecastWidgetNearTheEndOfTheStoredForecastFillsTheSlotsItHas() {
        // Only two forecast values follow the current one, so only the first two slots are
        // checked.
        Home.afterOnboarding("Oslo", 6.4, 1.0, 4.0)
        val id = Home.bind(ForecastWidgetProvider::class.java, R.xml.forecast_widget_info)
        configure(id).findViewById<View>(R.id.forecast_save_button).performClick()
        assertEquals(listOf("1", "4"), listOf(R.id.uv_1, R.id.uv_2).map { text(id, it) })
    }

    @Test
    fun iconConfigureResumedTwiceAddsTheWidgetOnceWhenOnboardingCompletes() {
        // No onboarding has been seeded, so the configure activity waits for the flag, and it is
        // resumed twice meanwhile.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val id = Home.bind(IconWidgetProvider::class.java, R.xml.icon_widget_info)
        val intent = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        // The intent has the id but no action, and pause().resume() gives the activity a second
        // resume before onboarding completes.
        val controller = Robolectric.buildActivity(IconWidgetConfigureActivity::class.java, intent).setup()
        controller.pause().resume()
        Screen.waitFor(1)
        // Broadcasts sent before the flag changes are discarded, so the count below covers only
        // those sent after it.
        shadowOf(app).clearBroadcastIntents()
        runBlocking { PrefsStoreImpl(app).saveLocationOnboardingCompleted(true) }
        Screen.waitFor(5) { controller.get().isFinishing }
        Screen.waitFor(1)
        // The configure activity's own update carries no caller extra.
        assertEquals(1, shadowOf(app).broadcastIntents.count { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE && !it.hasExtra("appwidget_update_caller") })
    }

    @Test
    fun iconWidgetIsAddedAtOnceWithBackgroundLocationAndDrawsTheUvIcon() {
        // With background location granted and onboarding done, configure finishes at once, so
        // assertAdded can follow it directly.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        Home.afterOnboarding("Oslo", 6.4)
        val id = Home.bind(IconWidgetProvider::class.java, R.xml.icon_widget_info)
        val activity = configure(id)
        assertAdded(activity, id)

        val icon = drawn(id, R.id.icon_widget_uv_index_icon) as ImageView
        Screen.waitFor(10) { icon.drawable != null }
        // For 6.4 the filled icon's color matches aqi_icon_high_filled and the ring's color
        // matches aqi_icon_high_outlined.
        assertEquals(color(R.drawable.aqi_icon_high_filled), (icon.drawable as ColorDrawable).color)
        val ring = drawn(id, R.id.icon_widget_uv_index_background_icon) as ImageView
        assertEquals(color(R.drawable.aqi_icon_high_outlined), (ring.drawable as ColorDrawable).color)
    }

    @Test
    fun diagnosticsWidgetShowsTheWorkTimesAndRowCounts() {
        Home.afterOnboarding("Oslo", 6.4, 1.0, 4.0)
        val store = PrefsStoreImpl(app)
        runBlocking {
            // The three times are 100,000 ms apart, so each text view can match only its own
            // stored value.
            store.saveLastMetApiQueryWorkTriggerTime(1_700_000_000_000L)
            store.saveLastWidgetServiceWorkCallTime(1_700_000_100_000L)
            store.saveMetApiFetchTime(1_700_000_200_000L)
        }
        val id = Home.bind(DiagnosticsWidgetProvider::class.java, R.xml.diagnostics_widget_info)
        // An explicit update broadcast with the id array makes the provider draw this widget.
        Home.send(DiagnosticsWidgetProvider::class.java, AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        }

        // The expected strings use this pattern with the test JVM's default locale and time zone,
        // and the widget's text must match them exactly.
        val format = SimpleDateFormat("EE MM/dd, HH:mm:ss")
        assertEquals(format.format(Date(1_700_000_000_000L)), text(id, R.id.lastFetchTimeTv))
        assertEquals(format.format(Date(1_700_000_100_000L)), text(id, R.id.last_widget_service_call_time_tv))
        assertEquals(format.format(Date(1_700_000_200_000L)), text(id, R.id.lastSuccessfullFetchTv))
        assertEquals("(\u0e51\u1d55\u2313\u1d55\u0324)", text(id, R.id.last_widget_run_time_tv))
        // Three numbers were seeded: the widget counts 3 rows in all and 2 future results.
        assertEquals("3", text(id, R.id.db_count_tv))
        assertEquals("2", text(id, R.id.future_results_count_tv))
    }

    @Test
    fun beforeOnboardingEachConfigureActivityShowsSetupThatLeadsToTheApp() {
        // The flag is written as false, not just left unset.
        runBlocking { PrefsStoreImpl(app).saveLocationOnboardingCompleted(false) }
        // Each entry maps a provider XML to its provider class and the setup button its configure
        // screen shows before onboarding.
        val setups = mapOf(
            R.xml.current_uv_widget_info to (CurrentUVWidgetProvider::class.java to R.id.current_uv_widget_configure_available_map_package_btn),
            R.xml.forecast_widget_info to (ForecastWidgetProvider::class.java to R.id.onboarding_save_button),
            R.xml.icon_widget_info to (IconWidgetProvider::class.java to R.id.app_setup_required_show_me_button),
        )
        for ((xml, providerAndButton) in setups) {
            val activity = configure(Home.bind(providerAndButton.first, xml))
            val button = activity.findViewById<View>(providerAndButton.second)
            Screen.waitFor(5) { button.isShown }
            // The failure message names the activity class and lists its texts.
            assertTrue("${activity.javaClass.simpleName} ${Screen.texts(activity)}", button.isShown)
            button.performClick()
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
            // Pressing setup cancels the configure result and starts MainActivity.
            assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }
}
