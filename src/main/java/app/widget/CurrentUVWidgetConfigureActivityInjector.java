/*
 * Implemented by the generated activity component; InjectableCurrentUVWidgetConfigureActivity
 * casts to this type to inject itself.
 */
package app.widget;

import com.drasalor.sunnyside.widget.CurrentUVWidgetConfigureActivity;

public interface CurrentUVWidgetConfigureActivityInjector {
    void injectCurrentUVWidgetConfigureActivity(CurrentUVWidgetConfigureActivity currentUVWidgetConfigureActivity);
}
