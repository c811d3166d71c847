/*
 * One checked-change listener class serves five switches of ForecastWidgetConfigureActivity. The
 * id fixed at construction selects the static handler, which gets the activity, the switch and its
 * new state.
 */
package app.widget;

import android.widget.CompoundButton;

import com.drasalor.sunnyside.widget.ForecastWidgetConfigureActivity;

public final class ForecastCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int id;
    public final ForecastWidgetConfigureActivity activity;

    public ForecastCheckedListener(ForecastWidgetConfigureActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Ids 0 to 3 map to city name, guideline, shadow and radius, and 4 or any other value goes
        // to the gradient handler. Unlike in the current-UV listener, id 3 here means radius
        // rather than gradient.
        switch (id) {
            case 0:
                ForecastWidgetConfigureActivity.onCityNameSwitchChanged(activity, compoundButton, isChecked);
                return;
            case 1:
                ForecastWidgetConfigureActivity.onGuidelineSwitchChanged(activity, compoundButton, isChecked);
                return;
            case 2:
                ForecastWidgetConfigureActivity.onShadowSwitchChanged(activity, compoundButton, isChecked);
                return;
            case 3:
                ForecastWidgetConfigureActivity.onRadiusSwitchChanged(activity, compoundButton, isChecked);
                return;
            default:
                ForecastWidgetConfigureActivity.onGradientSwitchChanged(activity, compoundButton, isChecked);
                return;
        }
    }
}
