/*
 * Routes clicks on CurrentUVWidgetConfigureActivity to one of four static handlers, chosen by the
 * id fixed at construction and passed the clicked view.
 */
package app.widget;

import android.view.View;

import com.drasalor.sunnyside.widget.CurrentUVWidgetConfigureActivity;

public final class CurrentUVClickListener implements View.OnClickListener {
    public final int id;
    public final CurrentUVWidgetConfigureActivity activity;

    public CurrentUVClickListener(CurrentUVWidgetConfigureActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0, 1 and 2 select launch, no-widget-set and setup-required; every other id,
        // including 3, reaches onNoWidgetSetClickAlt.
        switch (id) {
            case 0:
                CurrentUVWidgetConfigureActivity.onLaunchWidgetClick(activity, view);
                return;
            case 1:
                CurrentUVWidgetConfigureActivity.onNoWidgetSetClick(activity, view);
                return;
            case 2:
                CurrentUVWidgetConfigureActivity.onSetupRequiredClick(activity, view);
                return;
            default:
                CurrentUVWidgetConfigureActivity.onNoWidgetSetClickAlt(activity, view);
                return;
        }
    }
}
