/*
 * Abstract data-binding holder for the activity_main layout. It keeps the coordinator and toolbar
 * as final view fields and has a viewModel slot that subclasses fill through setViewModel. inflate
 * creates the concrete binding through DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.drasalor.sunnyside.viewmodel.MainViewModel;

public abstract class MainActivityBinding extends ViewDataBinding {

    public static final int LAYOUT_ID = 0;

    public final CoordinatorLayout coordinator;
    public final Toolbar toolbar;

    // view model
    public MainViewModel viewModel;

    /**
     * The status background and navigation container are received here but not kept in fields;
     * only the coordinator and toolbar are stored.
     */
    public MainActivityBinding(Object bindingComponent,
                               View rootView,
                               int localFieldCount,
                               CoordinatorLayout coordinator,
                               View statusBackground,
                               FragmentContainerView navigationEndContainer,
                               Toolbar toolbar) {
        super(bindingComponent, rootView, localFieldCount);

        this.coordinator = coordinator;
        this.toolbar = toolbar;
    }

    /**
     * Set view model
     * @param viewModel view model
     */
    public abstract void setViewModel(MainViewModel viewModel);

    /**
     * The parent is null and attachToParent is false, so the caller must place getRoot() in the
     * window itself, for example with setContentView.
     */
    public static MainActivityBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, com.drasalor.sunnyside.R.layout.activity_main, null, false);
    }
}
