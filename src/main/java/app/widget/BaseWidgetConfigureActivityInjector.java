/*
 * Implemented by the Hilt-generated activity component; InjectableComponentActivity casts to this
 * type to inject the activity.
 */
package app.widget;

import com.drasalor.sunnyside.widget.BaseWidgetConfigureActivity;

public interface BaseWidgetConfigureActivityInjector {

    void injectBaseWidgetConfigureActivity(BaseWidgetConfigureActivity baseWidgetConfigureActivity);
}
