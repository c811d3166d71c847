/*
 * Implemented by AppComponentBase, so widget providers are injected from the application-level
 * component.
 */
package app.widget;

import com.drasalor.sunnyside.widget.IconWidgetProvider;

/**
 * Component entry point that injects members into an IconWidgetProvider.
 */
public interface IconWidgetProviderInjector {
    void injectIconWidgetProvider(IconWidgetProvider iconWidgetProvider);
}
