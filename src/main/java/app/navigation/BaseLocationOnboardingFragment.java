/*
 * Adds Hilt field injection to a fragment whose concrete class must be LocationOnboardingFragment,
 * the target of the cast in injectFragment. Attaching wraps the host context and then injects
 * through a fragment component that is created on first use. getContext and onGetLayoutInflater
 * return the wrapped forms. Injection runs at most once per instance because injected is set
 * before the injector is called, so both onAttach overloads can call injectFragment.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import com.drasalor.sunnyside.ui.LocationOnboardingFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseLocationOnboardingFragment extends Fragment
    implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    public boolean injected = false;
    public final Object componentLock = new Object();
    public volatile FragmentComponentManager componentManager;

    /**
     * Passes a layout resource id to Fragment, which inflates it as the fragment's view.
     */
    public BaseLocationOnboardingFragment(int layoutId) {
        super(layoutId);
    }

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            // The wrapper is built only while it is still null, so later calls keep the first
            // host's context.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
        }
    }

    public void injectFragment() {
        if (!this.injected) {
            this.injected = true;
            ((LocationOnboardingInjector) this.generatedComponent()).injectLocationOnboardingFragment((LocationOnboardingFragment) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    // Created under componentLock after a second null check, so concurrent first
                    // calls share one manager.
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        this.initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContextWrapper();
        this.injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater itself so that views inflated by this fragment resolve through its
        // component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * No-argument form, leaving Fragment without a layout id.
     */
    public BaseLocationOnboardingFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Rejects a second attach to a different activity while the earlier wrapper is still held.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextWrapper();
        this.injectFragment();
    }
}
