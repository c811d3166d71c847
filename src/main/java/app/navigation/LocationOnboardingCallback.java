package app.navigation;

import com.drasalor.sunnyside.ui.LocationOnboardingFragment;

/**
 * Callback that receives the LocationOnboardingFragment instance it should act on.
 */
public interface LocationOnboardingCallback {
    void injectLocationOnboardingFragment(LocationOnboardingFragment arg1);
}
