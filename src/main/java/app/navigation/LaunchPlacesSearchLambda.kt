/*
 * A no-argument function bound to one LocationOnboardingFragment. Invoking it opens the place
 * search.
 */
package app.navigation

import com.drasalor.sunnyside.ui.LocationOnboardingFragment

internal class LaunchPlacesSearchLambda(private val fragment: LocationOnboardingFragment): () -> Unit {
    override fun invoke() {
        // Starts the fragment's autocomplete intent through its registered resultLauncher.
        val intent = fragment.createAutocompleteIntent()
        // resultLauncher must be registered before the fragment starts.
        fragment.resultLauncher.launch(
            intent
        )
    }
}
