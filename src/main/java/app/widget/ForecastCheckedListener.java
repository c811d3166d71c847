package app.widget;

import android.widget.CompoundButton;

import com.drasalor.sunnyside.widget.ForecastWidgetConfigureActivity;

/**
 * One checked-change listener type for five toggles; id chooses the activity handler, which gets
 * the button and its new state.
 */
public final class ForecastCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int id;
    public final ForecastWidgetConfigureActivity activity;

    public ForecastCheckedListener(ForecastWidgetConfigureActivity forecastWidgetConfigureActivity, int i) {
        id = i;
        activity = forecastWidgetConfigureActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (id) {
            case 0:
                ForecastWidgetConfigureActivity.onCityNameSwitchChanged(activity, compoundButton, z);
                return;
            case 1:
                ForecastWidgetConfigureActivity.onGuidelineSwitchChanged(activity, compoundButton, z);
                return;
            case 2:
                ForecastWidgetConfigureActivity.onShadowSwitchChanged(activity, compoundButton, z);
                return;
            case 3:
                ForecastWidgetConfigureActivity.onRadiusSwitchChanged(activity, compoundButton, z);
                return;
            // Every id outside 0 to 3, negatives included, reaches the fifth handler.
            default:
                ForecastWidgetConfigureActivity.onGradientSwitchChanged(activity, compoundButton, z);
                return;
        }
    }
}
