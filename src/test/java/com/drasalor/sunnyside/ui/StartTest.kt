/*
 * Checks where a fresh MainActivity goes first: onboarding while the onboarding flag is unset, and
 * the main fragment once PrefsStoreImpl has saved it as true.
 */
package com.drasalor.sunnyside.ui

import com.drasalor.sunnyside.testing.Home
import com.drasalor.sunnyside.testing.Screen
import app.prefsstore.PrefsStoreImpl
import com.drasalor.sunnyside.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun freshInstall() = Home.fresh()


    /**
     * If the picker never leaves within the wait, its own id is returned and the test's assertion
     * fails.
     */
    private fun startDestination(): Int {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // the picker reads the onboarding flag off the main thread, then leaves
        Screen.waitFor(5) { Screen.destination(activity) != R.id.navigationPickerFragment }
        return Screen.destination(activity)
    }

    @Test
    fun newUserIsSentToOnboarding() {
        assertEquals(R.id.locationOnboarding, startDestination())
    }

    @Test
    fun userWhoFinishedOnboardingIsSentToTheMainScreen() {
        // The flag is written before the activity is built, so the picker reads true.
        runBlocking { PrefsStoreImpl(RuntimeEnvironment.getApplication()).saveLocationOnboardingCompleted(true) }
        assertEquals(R.id.mainFragment, startDestination())
    }
}
