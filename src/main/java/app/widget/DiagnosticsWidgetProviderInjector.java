/*
 * Implemented by the receiver component; InjectableDiagnosticsWidgetProvider.inject casts to this
 * type before the first broadcast.
 */
package app.widget;

import com.drasalor.sunnyside.widget.DiagnosticsWidgetProvider;

public interface DiagnosticsWidgetProviderInjector {
    void injectDiagnosticsWidgetProvider(DiagnosticsWidgetProvider diagnosticsWidgetProvider);
}
