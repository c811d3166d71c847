/*
 * Widget provider base that injects BaseWidgetProvider fields through the broadcast-receiver Hilt
 * component. This happens on the first broadcast, before AppWidgetProvider dispatches it to
 * callbacks such as onUpdate.
 */
package app.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.drasalor.sunnyside.widget.BaseWidgetProvider;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

public abstract class InjectableAppWidgetProvider extends AppWidgetProvider {
    private volatile boolean injected = false;
    private final Object injectedLock = new Object();

    public void inject(Context context) {
        // Double-checked locking on the volatile flag lets later broadcasts skip the lock. The
        // flag is set only after injection succeeds, so a failed attempt is retried on the next
        // broadcast.
        if (!this.injected) {
            synchronized (this.injectedLock) {
                if (!this.injected) {
                    ((BaseWidgetProviderInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectBaseWidgetProvider((BaseWidgetProvider) this);
                    this.injected = true;
                }
            }
        }
    }

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        inject(context);
        super.onReceive(context, intent);
    }
}
