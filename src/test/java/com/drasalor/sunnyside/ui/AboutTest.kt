/*
 * Opens the About screen the way a user does, from a stored place and the toolbar's settings item,
 * then taps its rows and checks the intents they start. The changelog is checked both as the
 * dialog behind the version row and as its own activity. Home.fresh empties the stores before each
 * test, and the local MetServer is stopped after each one.
 */
package com.drasalor.sunnyside.ui

import com.drasalor.sunnyside.testing.Home
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.network.MetApiService
import app.prefsstore.PrefsStoreImpl
import changelog.ChangelogBuilder
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.domain.LocationApi
import com.drasalor.sunnyside.domain.LocationSource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.protostore.ProtoStoreImpl
import com.drasalor.sunnyside.testing.Screen
import com.michaelflisar.changelog.internal.ChangelogActivity
import com.mikepenz.aboutlibraries.ui.LibsActivity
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J10 (the About screen, opened from the main menu) and J11 (the changelog). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AboutTest {
    @Before
    fun freshInstall() = Home.fresh()

    private val app = RuntimeEnvironment.getApplication()
    private val server = MetServer()
    private lateinit var activity: MainActivity

    @After
    fun stop() = server.stop()

    private fun aboutScreen() {
        // The base URL property must be set before the activity is built, so the first fetch
        // reaches the local server.
        System.setProperty(MetApiService.BASE_URL_PROPERTY, server.start())
        runBlocking {
            ProtoStoreImpl(app).saveUserLocation(
                UserLocation("Oslo", Pair(59.91, 10.75), LocationSource.PLACES, LocationApi.SEARCH))
            PrefsStoreImpl(app).saveLocationOnboardingCompleted(true)
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits up to 10 seconds of looper time for the stored place name, a sign the main screen
        // has loaded, before opening the menu.
        Screen.waitFor(10) { "Oslo" in Screen.texts(activity) }
        // Runs the toolbar's settings action directly, as a tap on that menu entry would.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.settings, 0)
        Screen.waitFor(1)
    }

    /** Taps the list row that shows [text], as a user taps a preference. */
    private fun tapRow(text: String): Intent? {
        // The class's h2000dp qualifier makes the screen tall, so more list rows are laid out for
        // find to search. The !! fails the test when no text view shows the text.
        var row: View = find(activity.window.decorView, text)!!
        // Climbs from the text view to the view directly inside the RecyclerView, which is the row
        // a user would tap.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        Screen.waitFor(1)
        // Null when the tap started no activity; reading the intent also removes it from the
        // shadow's queue.
        return shadowOf(activity).nextStartedActivity
    }

    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Unlike Screen.texts, this keeps hidden and blank text views, and it can read a dialog's
     * window, which the activity's view tree does not contain.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aboutOpensFromTheMenuWithItsRowsWhoseLinksFireTheirIntents() {
        aboutScreen()
        val shown = Screen.texts(activity)
        listOf(R.string.app_name, R.string.pref_title_version, R.string.pref_title_faq, R.string.about_footer_attribution)
            .forEach { assertTrue(app.getString(it), app.getString(it) in shown) }
        // The version row is expected to show the version name.
        assertTrue("1.0.2" in shown)

        assertEquals(Uri.parse("https://www.met.no/"), tapRow(app.getString(R.string.about_footer_attribution))!!.data)
        assertEquals(Uri.parse("https://www.appmaker.example/android/sunnyside/faq"), tapRow(app.getString(R.string.pref_title_faq))!!.data)
        val mail = tapRow(app.getString(R.string.pref_title_feedback))!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The address is the part of the mailto data before any query, such as a subject.
        assertEquals("help@appmaker.example", mail.data!!.schemeSpecificPart.substringBefore('?'))
        assertEquals(LibsActivity::class.java.name, tapRow(app.getString(R.string.pref_title_open_source_library))!!.component!!.className)
    }

    @Test
    fun theVersionRowOpensTheChangelogDialogListingTheDataFile() {
        aboutScreen()
        tapRow(app.getString(R.string.pref_title_version))
        // Waits until the latest dialog lists a release below the newest one, a sign that its
        // entries have loaded.
        Screen.waitFor(5) { "1.0.1" in texts(ShadowDialog.getLatestDialog().window!!.decorView) }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val listed = texts(dialog.window!!.decorView)
        // The row shows releases from versionCode 48 on, as bullets: all three of the file.
        listOf(app.getString(R.string.title_changelog), "1.0.2", "• Stability improvements", "1.0.1", "1.0.0", "• First release")
            .forEach { assertTrue("$it in $listed", it in listed) }
    }

    @Test
    fun changelogActivityListsTheDataFile() {
        // The builder travels as an intent extra under the key builder, so the activity can be
        // tested without the About screen or any server.
        val intent = Intent(app, ChangelogActivity::class.java).putExtra("builder", ChangelogBuilder())
        val changelog = Robolectric.buildActivity(ChangelogActivity::class.java, intent).setup().get()
        Screen.waitFor(5) { "First release" in Screen.texts(changelog) }
        val listed = Screen.texts(changelog)
        // The activity's rows are expected without the bullet prefix the dialog shows.
        listOf("1.0.2", "Stability improvements", "1.0.1", "1.0.0", "First release").forEach { assertTrue("$it in $listed", it in listed) }
    }
}
