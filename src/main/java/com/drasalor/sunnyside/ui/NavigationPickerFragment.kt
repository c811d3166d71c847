/*
 * Shows a picker screen whose only job is to send the user onward once the stored
 * location-onboarding flag is read. After the view exists, the flag's flow is collected on the IO
 * dispatcher while the lifecycle is at least STARTED. Each value then switches to the main
 * dispatcher to navigate.
 */
package com.drasalor.sunnyside.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.drasalor.sunnyside.R
import extensions.fragmentScope
import extensions.navController
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.ActionNavigationPickerFragmentToLocationOnboarding
import app.navigation.ActionNavigationPickerFragmentToMainFragment
import app.navigation.BaseNavigationPickerFragment
import app.prefsstore.ExpiresStore

/**
 * The store and both dispatchers come in through the constructor, so whatever creates this
 * fragment has to supply them.
 */
class NavigationPickerFragment(
    val prefsStore: ExpiresStore,
    val ioDispatcher: CoroutineDispatcher,
    val mainDispatcher: CoroutineDispatcher
) : BaseNavigationPickerFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the returned view to the fragment framework.
        return inflater.inflate(R.layout.sunnyside_view_fragment_navigation_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Route to the main screen or the location onboarding depending on the stored flag
        fragmentScope().launch(ioDispatcher) {
            // flowWithLifecycle cancels collection below STARTED and restarts it on returning
            // there.
            prefsStore
                .isLocationOnboardingCompleted
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { locationOnboardingCompleted ->
                    withContext(mainDispatcher) {
                        // Every emitted value leads to exactly one navigate call.
                        if (locationOnboardingCompleted) {
                            navController()
                                .navigate(
                                    ActionNavigationPickerFragmentToMainFragment(false, null, false)
                                )
                        } else {
                            navController()
                                .navigate(
                                    ActionNavigationPickerFragmentToLocationOnboarding(false)
                                )
                        }
                    }
                }
        }
    }
}
