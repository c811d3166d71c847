/*
 * Implemented by the receiver component; InjectableForecastWidgetProvider.inject casts to this
 * type.
 */
package app.widget;

import com.drasalor.sunnyside.widget.ForecastWidgetProvider;

public interface ForecastWidgetProviderInjector {
    void injectForecastWidgetProvider(ForecastWidgetProvider forecastWidgetProvider);
}
