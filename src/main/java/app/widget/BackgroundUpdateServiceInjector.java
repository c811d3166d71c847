/*
 * Implemented by the Hilt-generated service component; InjectableBackgroundUpdateService casts its
 * component to this type to inject.
 */
package app.widget;

import com.drasalor.sunnyside.widget.BackgroundUpdateService;

public interface BackgroundUpdateServiceInjector {
    void injectBackgroundUpdateService(BackgroundUpdateService backgroundUpdateService);
}
