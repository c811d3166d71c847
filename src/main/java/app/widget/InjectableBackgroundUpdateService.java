/*
 * Service base that builds a Hilt service component on demand and injects BackgroundUpdateService
 * fields in onCreate, before Service.onCreate runs. The component manager is created lazily and
 * shared by generatedComponent and componentManager.
 */
package app.widget;

import android.app.Service;

import com.drasalor.sunnyside.widget.BackgroundUpdateService;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class InjectableBackgroundUpdateService extends Service implements GeneratedComponentManagerHolder {
    private volatile dagger.hilt.android.internal.managers.ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public dagger.hilt.android.internal.managers.ServiceComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * Override point for the manager; getComponentManager calls it at most once per instance.
     */
    public dagger.hilt.android.internal.managers.ServiceComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ServiceComponentManager(this);
    }

    public final dagger.hilt.android.internal.managers.ServiceComponentManager getComponentManager() {
        // Double-checked locking on the volatile field, so concurrent first calls still create a
        // single manager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set before the component call, so a second inject() does nothing even if
            // the first one threw.
            this.injected = true;
            ((BackgroundUpdateServiceInjector) generatedComponent()).injectBackgroundUpdateService((BackgroundUpdateService) this);
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
