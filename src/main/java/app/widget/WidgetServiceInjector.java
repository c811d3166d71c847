/*
 * Implemented by a generated component to inject the fields of a WidgetService.
 */
package app.widget;

import com.drasalor.sunnyside.widget.WidgetService;

public interface WidgetServiceInjector {
    void injectWidgetService(WidgetService widgetService);
}
