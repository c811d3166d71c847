/*
 * Implemented by the generated activity component; InjectableForecastWidgetConfigureActivity casts
 * to this type to inject itself.
 */
package app.widget;

import com.drasalor.sunnyside.widget.ForecastWidgetConfigureActivity;

public interface ForecastWidgetConfigureActivityInjector {
    void injectForecastWidgetConfigureActivity(ForecastWidgetConfigureActivity forecastWidgetConfigureActivity);
}
