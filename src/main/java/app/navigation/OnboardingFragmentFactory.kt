/*
 * Builds the onboarding screens' fragments with their dependencies passed in through constructors,
 * instead of through the no-argument constructors that the default factory needs. The host
 * installs it as the FragmentManager's factory, and instantiate is called with a fragment class
 * name. It checks that name against four known fragment classes and passes each one the stores,
 * dispatchers, vibrator or repository it needs. It gives any other name to the default factory.
 */
package app.navigation

import android.os.Vibrator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.location.LocationResultRepository
import app.prefsstore.ExpiresStore
import com.drasalor.sunnyside.protostore.ProtoStore
import com.drasalor.sunnyside.ui.AboutFragment
import com.drasalor.sunnyside.ui.LocationOnboardingFragment
import com.drasalor.sunnyside.ui.MainFragment
import com.drasalor.sunnyside.ui.NavigationPickerFragment
import kotlinx.coroutines.CoroutineDispatcher

class OnboardingFragmentFactory(
    val prefsStore: ExpiresStore,
    val protoStore: ProtoStore,
    val ioScope: CoroutineDispatcher,
    val uiScope: CoroutineDispatcher,
    val vibrator: Vibrator,
    val locationResultRepository: LocationResultRepository,
) : FragmentFactory() {
    /**
     * Names come from ::class.java.name, so a fragment class that is renamed or moved still
     * matches.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        when (className) {
            NavigationPickerFragment::class.java.name ->
                NavigationPickerFragment(
                    prefsStore,
                    ioScope,
                    uiScope
                )
            MainFragment::class.java.name ->
                MainFragment(
                    prefsStore,
                    protoStore,
                    ioScope,
                    uiScope,
                    vibrator,
                    locationResultRepository
                )
            // This constructor takes protoStore before prefsStore, the opposite of MainFragment.
            LocationOnboardingFragment::class.java.name ->
                LocationOnboardingFragment(
                    protoStore,
                    prefsStore,
                    ioScope,
                    uiScope
                )
            // AboutFragment takes no dependencies, but it is still built here directly rather than
            // through super.
            AboutFragment::class.java.name ->
                AboutFragment()
            else ->
                super.instantiate(classLoader, className)
        }
}
