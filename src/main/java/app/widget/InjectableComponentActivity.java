/*
 * Activity base that wires Hilt into BaseWidgetConfigureActivity. Each constructor registers a
 * context-available listener that runs inject(). The activity component manager is created lazily
 * on first use, and the default ViewModel factory is wrapped by Hilt's. Injection therefore
 * happens during ComponentActivity.onCreate, before code that follows super.onCreate in
 * subclasses.
 */
package app.widget;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.drasalor.sunnyside.widget.BaseWidgetConfigureActivity;

import androidx.appcompat.app.AppCompatActivity;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class InjectableComponentActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public InjectableComponentActivity() {
        _initHiltInternal();
    }

    public InjectableComponentActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered from both constructors, so whichever one builds the activity, inject() runs
        // once the context becomes available.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        return getComponentManager();
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked locking on the volatile field, so concurrent first callers share one
        // ActivityComponentManager.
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
        // Hilt's factory is wrapped around the default one, so view models known to Hilt get
        // injected dependencies and all others fall back to the default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // Set before the component call, so a repeated inject() from a further listener
            // callback does nothing.
            this.injected = true;
            ((BaseWidgetConfigureActivityInjector) generatedComponent()).injectBaseWidgetConfigureActivity((BaseWidgetConfigureActivity) this);
        }
    }
}
