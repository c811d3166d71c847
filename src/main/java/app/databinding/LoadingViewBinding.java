/*
 * Holds typed references to a loading layout's text view and rotating indicator, supplied through
 * the constructor of a concrete subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.victor.loading.rotate.RotateLoading;

public abstract class LoadingViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView loadingText;

  @NonNull
  public final RotateLoading loadingIndicator;

  /**
   * Both view fields are final and set only here, and the NonNull annotations expect callers to
   * pass non-null views.
   */
  public LoadingViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView loadingText, RotateLoading loadingIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingText = loadingText;
    this.loadingIndicator = loadingIndicator;
  }
}
