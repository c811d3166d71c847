package app.widget;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.drasalor.sunnyside.widget.BaseWidgetConfigureActivity;

import base.BaseCompatActivity;
import component.ComponentManager;
import contextaware.ContextAvailableListener;
import viewmodel.ViewModelFactories;

/**
 * Activity base that injects BaseWidgetConfigureActivity members once a context is available;
 * subclasses must be BaseWidgetConfigureActivity or the cast in inject() fails.
 */
public abstract class InjectableComponentActivity extends BaseCompatActivity implements ComponentManager {
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public InjectableComponentActivity() {
        _initHiltInternal();
    }

    /**
     * Both constructors must register the listener, or activities built this way are never
     * injected.
     */
    public InjectableComponentActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new ContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public ComponentManager componentManager() {
        return getComponentManager();
    }

    public dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    /**
     * Double-checked locking; volatile publishes the manager and the lock ensures only one is
     * created.
     */
    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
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

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models get factories routed through ViewModelFactories, built on the default one.
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((BaseWidgetConfigureActivityInjector) generatedComponent()).injectBaseWidgetConfigureActivity((BaseWidgetConfigureActivity) this);
        }
    }
}
