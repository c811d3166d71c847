package app.navigation;

import com.drasalor.sunnyside.ui.MainFragment;

/**
 * Callback that receives the MainFragment instance it should act on.
 */
public interface MainFragmentCallback {
    void injectMainFragment(MainFragment arg1);
}
