/*
 * Implemented by FragmentComponentBase. The NavigationPickerFragment is injected through the
 * component cast to this type.
 */
package app.navigation;

import com.drasalor.sunnyside.ui.NavigationPickerFragment;

/**
 * The fragment's generated component is cast to this type to inject the fragment.
 */
public interface NavigationPickerInjector {
    void injectNavigationPickerFragment(NavigationPickerFragment navigationPickerFragment);
}
