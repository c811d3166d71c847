/*
 * Injects MainActivity once its context becomes available, using the activity's lazily built Hilt
 * component.
 */
package app.navigation;

import android.content.Context;

import com.drasalor.sunnyside.ui.MainActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public class MainActivityInjectListener implements OnContextAvailableListener {
    public final BaseMainActivity activity;

    public MainActivityInjectListener(BaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        BaseMainActivity activity = this.activity;
        // The shared injected flag on the activity makes repeated callbacks inject only once.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityInjector) activity.generatedComponent()).injectMainActivity((MainActivity) activity);
        }
    }
}
