/*
 * Implemented by the broadcast-receiver component; InjectableAppWidgetProvider casts to this type
 * on its first broadcast.
 */
package app.widget;

import com.drasalor.sunnyside.widget.BaseWidgetProvider;

public interface BaseWidgetProviderInjector {
    void injectBaseWidgetProvider(BaseWidgetProvider baseWidgetProvider);
}
