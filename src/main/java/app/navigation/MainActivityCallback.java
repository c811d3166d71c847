package app.navigation;

import com.drasalor.sunnyside.ui.MainActivity;

/**
 * Callback that receives the MainActivity instance it should act on.
 */
public interface MainActivityCallback {
    void injectMainActivity(MainActivity arg1);
}
