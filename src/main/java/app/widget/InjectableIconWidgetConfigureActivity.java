/*
 * Configure-activity base that overrides inject() to fill IconWidgetConfigureActivity fields from
 * the generated component. It calls inject() when the activity's context becomes available.
 */
package app.widget;

import android.content.Context;

import com.drasalor.sunnyside.widget.BaseWidgetConfigureActivity;
import com.drasalor.sunnyside.widget.IconWidgetConfigureActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class InjectableIconWidgetConfigureActivity extends BaseWidgetConfigureActivity {
    private boolean injected = false;

    public InjectableIconWidgetConfigureActivity() {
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
        // Set before the component call, so repeated context-available callbacks inject only once,
        // even after a failure.
        if (!this.injected) {
            this.injected = true;
            ((IconWidgetConfigureActivityInjector) generatedComponent()).injectIconWidgetConfigureActivity((IconWidgetConfigureActivity) this);
        }
    }
}
