/*
 * Injection entry point for LocationOnboardingFragment. FragmentComponentBase implements it.
 */
package app.navigation;

import com.drasalor.sunnyside.ui.LocationOnboardingFragment;

/**
 * The fragment's generated component is cast to this type to inject the fragment.
 */
public interface LocationOnboardingInjector {
    void injectLocationOnboardingFragment(LocationOnboardingFragment locationOnboardingFragment);
}
