/*
 * Constant ids, one per bindable variable; the values are sparse, so treat each as an opaque key,
 * not an index.
 */
package com.drasalor.sunnyside;

/**
 * Ids of the bindable variables, as the bindings pass them to notifyPropertyChanged and
 * setVariable. _all (0) stands for the whole object.
 */
public class BR {
  public static final int _all = 0;

  public static final int listener = 1;

  public static final int uvi = 3;

  public static final int onToggle = 4;

  public static final int viewModel = 6;

  public static final int uvResult = 7;
}
