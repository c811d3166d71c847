/*
 * Implemented by ActivityComponentBase, which the activity's component is cast to.
 */
package app.navigation;

import com.drasalor.sunnyside.ui.MainActivity;

/**
 * The activity's generated component is cast to this type to inject the activity.
 */
public interface MainActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
