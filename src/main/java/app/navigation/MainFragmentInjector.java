/*
 * Implemented by FragmentComponentBase. One call sets all of MainFragment's injected members.
 */
package app.navigation;

import com.drasalor.sunnyside.ui.MainFragment;

/**
 * The fragment's generated component is cast to this type to inject the fragment.
 */
public interface MainFragmentInjector {
    void injectMainFragment(MainFragment mainFragment);
}
