/*
 * Routes clicks on ForecastWidgetConfigureActivity to one of four static handlers, chosen by the
 * id fixed at construction and passed the clicked view.
 */
package app.widget;

import android.view.View;

import com.drasalor.sunnyside.widget.ForecastWidgetConfigureActivity;

public final class ForecastClickListener implements View.OnClickListener {
    public final int id;
    public final ForecastWidgetConfigureActivity activity;

    public ForecastClickListener(ForecastWidgetConfigureActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0, 1 and 2 select launch, no-widget-set and setup-required; any other id, including
        // 3, reaches onNoWidgetSetClickAlt.
        switch (id) {
            case 0:
                ForecastWidgetConfigureActivity.onLaunchWidgetClick(activity, view);
                return;
            case 1:
                ForecastWidgetConfigureActivity.onNoWidgetSetClick(activity, view);
                return;
            case 2:
                ForecastWidgetConfigureActivity.onSetupRequiredClick(activity, view);
                return;
            default:
                ForecastWidgetConfigureActivity.onNoWidgetSetClickAlt(activity, view);
                return;
        }
    }
}
