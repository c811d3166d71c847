/*
 * Implemented by ActivityComponentBase, whose component the configure activity is cast to for
 * injection.
 */
package app.widget;

import com.drasalor.sunnyside.widget.IconWidgetConfigureActivity;

/**
 * Component entry point that injects members into an IconWidgetConfigureActivity.
 */
public interface IconWidgetConfigureActivityInjector {
    void injectIconWidgetConfigureActivity(IconWidgetConfigureActivity iconWidgetConfigureActivity);
}
