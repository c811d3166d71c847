/*
 * Binds the main layout to a MainViewModel by painting the coordinator's background as a top-left
 * to bottom-right gradient picked from the current UV index. Setters and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits, observes the view
 * model's UV LiveData in observable slot 0, and repaints. Later LiveData changes come back through
 * onFieldChange, which sets bit 1 and so triggers the same pass.
 */
package app.databinding;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LiveData;

import com.drasalor.sunnyside.BR;
import com.drasalor.sunnyside.viewmodel.MainViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public class MainActivityBindingImpl extends MainActivityBinding {

    // views for binding
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps layout ids to their slots in the array that mapBindings returns; slot 0 has no
        // entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.toolbar, 1);
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.status_bar_background, 2);
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.nav_host_fragment, 3);
    }

    // overall binding data
    public long mDirtyFlags = -1;

    public MainActivityBindingImpl(DataBindingComponent component, View rootView) {
        // get views that have IDs (mapBindings)
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 4, null, sViewsWithIds));
    }

    /**
     * Slots are 0 coordinator, 1 toolbar, 2 status bar background and 3 navigation host; the super
     * call reorders them and reserves one observable slot.
     */
    private MainActivityBindingImpl(DataBindingComponent component, View rootView, Object[] views) {
        super(component, rootView, 1,
                (CoordinatorLayout) views[0],
                (View) views[2],
                (FragmentContainerView) views[3],
                (Toolbar) views[1]);

        ((CoordinatorLayout) views[0]).setTag(null);
        rootView.setTag(R.id.dataBinding, this);

        // Replaces the all-ones starting flags with bit 4, so the first pass runs the full
        // background update.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // load into local for faster access
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a setter running during this pass
        // sets fresh bits for the next pass, not lost ones.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MainViewModel viewModel = this.viewModel;
        // Stays 0 when there is no view model or the LiveData holds no value, which selects the
        // none gradient.
        double uvi = 0;

        // -- get current UvIndex
        if ((dirtyFlags & 7L) != 0) {

            Double uvIndex = null;
            // Registering slot 0 on every pass moves the observer to the current view model's
            // LiveData, or drops it when that is null.
            LiveData<Double> resultLiveData = null;
            if (viewModel != null) {
                // read live data
                resultLiveData = viewModel.getCurrentUvIndex();
            }

            // update LiveData
            updateLiveDataRegistration(0, resultLiveData);

            if (resultLiveData != null) {
                // read LiveData value
                uvIndex = resultLiveData.getValue();

            }

            if (uvIndex != null) {
                uvi = uvIndex;
            }
        }

        // -- update background
        if ((dirtyFlags & 7L) != 0) {

            View view = coordinator;
            // parameters validation
            Intrinsics.checkNotNullParameter(view, "view");

            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TL_BR;

            Resources res = view.getContext().getResources();

            // get uvi level
            int level = MathKt.roundToInt(uvi);
            // get colors int resource
            int resourceId;
            // Rounding happens before bucketing: 2.5 becomes 3 (moderate), 7.4 becomes 7 (high)
            // and 10.6 becomes 11 (extreme).
            if (level == 0) {
                resourceId = com.drasalor.sunnyside.R.array.uv_gradient_none;

            } else if (level == 1 || level == 2) {
                resourceId = com.drasalor.sunnyside.R.array.uv_gradient_low;

            } else if (3 <= level && level <= 5) {
                resourceId = com.drasalor.sunnyside.R.array.uv_gradient_moderate;

            } else if (level == 6 || level == 7) {
                resourceId = com.drasalor.sunnyside.R.array.uv_gradient_high;

            } else if (8 <= level && level <= 10) {
                resourceId = com.drasalor.sunnyside.R.array.uv_gradient_very_high;

            } else if (11 <= level && level <= 100) {
                // Levels 11 to 100 are extreme; negative levels or levels above 100 fall to the
                // default gradient below.
                resourceId = com.drasalor.sunnyside.R.array.uv_gradient_extreme;

            } else {
                // default
                resourceId = com.drasalor.sunnyside.R.array.uv_gradient_default;
            }

            int[] colors = res.getIntArray(resourceId);

            // replace background
            view.setBackground(new GradientDrawable(orientation, colors));
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) return false;

        // Returning true lets the base class schedule a rebind, and bit 1 alone passes the mask 7
        // check in executeBindings.
        if (fieldId == BR._all) {
            synchronized (this) {
                // handle data change
                mDirtyFlags |= 1L;
                changed = true;
            }
        }

        return changed;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for unknown ids so callers learn the variable is not part of this layout;
        // a value of the wrong type fails the cast.
        if (variableId == BR.viewModel) {
            setViewModel((MainViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(MainViewModel viewModel) {
        // Bit 2 makes the next pass read getCurrentUvIndex from the new view model and register
        // the observer again.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
