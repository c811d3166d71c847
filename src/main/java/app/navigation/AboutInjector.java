/*
 * Injection hook the Hilt component exposes for AboutFragment, called from
 * BaseAboutPreferenceFragment.
 */
package app.navigation;

import com.drasalor.sunnyside.ui.AboutFragment;

public interface AboutInjector {
  void injectAboutFragment(AboutFragment aboutFragment);
}
