/*
 * One checked-change listener class serves four switches of CurrentUVWidgetConfigureActivity. The
 * id given at construction picks the static handler, which receives the activity, the switch and
 * its new state.
 */
package app.widget;

import android.widget.CompoundButton;

import com.drasalor.sunnyside.widget.CurrentUVWidgetConfigureActivity;

public final class CurrentUVCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int id;
    public final CurrentUVWidgetConfigureActivity activity;

    public CurrentUVCheckedListener(CurrentUVWidgetConfigureActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Id 0 goes to city name, 1 to guideline and 2 to shadow. Id 3 and any other value go to
        // the gradient handler, so every id outside 0 to 2 reaches gradient.
        switch (id) {
            case 0:
                CurrentUVWidgetConfigureActivity.onCityNameSwitchChanged(activity, compoundButton, isChecked);
                return;
            case 1:
                CurrentUVWidgetConfigureActivity.onGuidelineSwitchChanged(activity, compoundButton, isChecked);
                return;
            case 2:
                CurrentUVWidgetConfigureActivity.onShadowSwitchChanged(activity, compoundButton, isChecked);
                return;
            default:
                CurrentUVWidgetConfigureActivity.onGradientSwitchChanged(activity, compoundButton, isChecked);
                return;
        }
    }
}
