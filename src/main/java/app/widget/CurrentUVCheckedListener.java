package app.widget;

import android.widget.CompoundButton;

import com.drasalor.sunnyside.widget.CurrentUVWidgetConfigureActivity;

/**
 * One checked-change listener type for four toggles; id chooses the activity handler, which gets
 * the button and its new state.
 */
public final class CurrentUVCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int id;
    public final CurrentUVWidgetConfigureActivity activity;

    public CurrentUVCheckedListener(CurrentUVWidgetConfigureActivity currentUVWidgetConfigureActivity, int i) {
        id = i;
        activity = currentUVWidgetConfigureActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (id) {
            case 0:
                CurrentUVWidgetConfigureActivity.onCityNameSwitchChanged(activity, compoundButton, z);
                return;
            case 1:
                CurrentUVWidgetConfigureActivity.onGuidelineSwitchChanged(activity, compoundButton, z);
                return;
            case 2:
                CurrentUVWidgetConfigureActivity.onShadowSwitchChanged(activity, compoundButton, z);
                return;
            // Every id except 0, 1 and 2, negatives included, reaches the fourth handler.
            default:
                CurrentUVWidgetConfigureActivity.onGradientSwitchChanged(activity, compoundButton, z);
                return;
        }
    }
}
