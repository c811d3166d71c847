/*
 * Widget provider base that overrides inject(Context) to fill CurrentUVWidgetProvider fields from
 * the broadcast-receiver component. It calls inject at the start of every onReceive, before
 * BaseWidgetProvider handles the broadcast.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;

import com.drasalor.sunnyside.widget.BaseWidgetProvider;
import com.drasalor.sunnyside.widget.CurrentUVWidgetProvider;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

public abstract class InjectableCurrentUVWidgetProvider extends BaseWidgetProvider {
    private volatile boolean injected = false;
    private final Object injectedLock = new Object();

    @Override
    public void inject(Context context) {
        // Double-checked locking on the volatile flag. The flag is set after injection, so only a
        // successful injection stops later attempts.
        if (!this.injected) {
            synchronized (this.injectedLock) {
                if (!this.injected) {
                    ((CurrentUVWidgetProviderInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectCurrentUVWidgetProvider((CurrentUVWidgetProvider) this);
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
