package app.navigation;

import com.drasalor.sunnyside.ui.NavigationPickerFragment;

/**
 * Callback that receives the NavigationPickerFragment instance it should act on.
 */
public interface NavigationPickerCallback {
    void injectNavigationPickerFragment(NavigationPickerFragment arg1);
}
