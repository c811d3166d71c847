/*
 * Implemented by the receiver component; InjectableCurrentUVWidgetProvider.inject casts to this
 * type.
 */
package app.widget;

import com.drasalor.sunnyside.widget.CurrentUVWidgetProvider;

public interface CurrentUVWidgetProviderInjector {
    void injectCurrentUVWidgetProvider(CurrentUVWidgetProvider currentUVWidgetProvider);
}
