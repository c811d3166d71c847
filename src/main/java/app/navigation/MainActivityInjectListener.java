package app.navigation;

import android.content.Context;

import com.drasalor.sunnyside.ui.MainActivity;

import contextaware.ContextReadyListener;

/**
 * Injects the activity once, when its context first becomes available.
 */
public class MainActivityInjectListener implements ContextReadyListener {
    public final BaseMainActivity activity;

    public MainActivityInjectListener(BaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextReady(Context context) {
        BaseMainActivity activity = this.activity;
        // The shared flag keeps injection to one call even if the context becomes ready again.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityCallback) activity.generatedComponent()).accept((MainActivity) activity);
        }
    }
}
