/*
 * Callback that adds one to the onboarding fragment's pending navigation count on each run.
 */
package app.navigation

import com.drasalor.sunnyside.ui.LocationOnboardingFragment

internal class IncrementCounterLambda(private val fragment: LocationOnboardingFragment): () -> Unit {
    override fun invoke() {
        fragment.pendingNavigationCount++
    }
}
