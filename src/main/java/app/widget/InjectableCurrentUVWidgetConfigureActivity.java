/*
 * Configure-activity base that overrides inject() to fill CurrentUVWidgetConfigureActivity fields
 * from the generated component. It calls inject() from a listener that fires when the activity's
 * context becomes available.
 */
package app.widget;

import android.content.Context;

import com.drasalor.sunnyside.widget.BaseWidgetConfigureActivity;
import com.drasalor.sunnyside.widget.CurrentUVWidgetConfigureActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class InjectableCurrentUVWidgetConfigureActivity extends BaseWidgetConfigureActivity {
    private boolean injected = false;

    public InjectableCurrentUVWidgetConfigureActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        if (!this.injected) {
            // The flag is raised before the call, so extra context-available callbacks inject only
            // once, even if the first attempt threw.
            this.injected = true;
            ((CurrentUVWidgetConfigureActivityInjector) generatedComponent()).injectCurrentUVWidgetConfigureActivity((CurrentUVWidgetConfigureActivity) this);
        }
    }
}
