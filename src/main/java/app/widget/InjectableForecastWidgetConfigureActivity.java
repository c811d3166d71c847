/*
 * Configure-activity base that overrides inject() to fill ForecastWidgetConfigureActivity fields
 * from the generated component. It calls inject() once the activity's context becomes available.
 */
package app.widget;

import android.content.Context;

import com.drasalor.sunnyside.widget.BaseWidgetConfigureActivity;
import com.drasalor.sunnyside.widget.ForecastWidgetConfigureActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class InjectableForecastWidgetConfigureActivity extends BaseWidgetConfigureActivity {
    private boolean injected = false;

    public InjectableForecastWidgetConfigureActivity() {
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
            // Raising the flag before the call makes any further context-available callbacks
            // no-ops, even if the first injection threw.
            this.injected = true;
            ((ForecastWidgetConfigureActivityInjector) generatedComponent()).injectForecastWidgetConfigureActivity((ForecastWidgetConfigureActivity) this);
        }
    }
}
