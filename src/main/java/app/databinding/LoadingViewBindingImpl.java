/*
 * Binds the loading layout, which holds a text view and a RotateLoading view under a root
 * ConstraintLayout. No values are bound and nothing is observed, so one dirty bit set by
 * invalidateAll and cleared by executeBindings is the binding's whole state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.victor.loading.rotate.RotateLoading;

/**
 * Binding for the loading layout: a text view and a RotateLoading view under a root
 * ConstraintLayout. It has no variables, so the only pending work is the first pass after
 * invalidateAll.
 */
public class LoadingViewBindingImpl extends LoadingViewBinding {

    // views for binding
    public static final SparseIntArray sViewsWithIds;

    static {
        // Both views are located by id because neither has a layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.rotate_loading, 1);
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.loading_text, 2);
    }

    // overall binding data
    public long mDirtyFlags = -1;

    public LoadingViewBindingImpl(DataBindingComponent component, View rootView) {
        // mapBindings fills 3 slots. Slot 0 is the root, and the id table routes the other two
        // views to slots 1 and 2.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 3, null, sViewsWithIds));
    }

    private LoadingViewBindingImpl(DataBindingComponent component, View rootView, Object[] views) {
        // The 0 sizes an empty observer table, which matches onFieldChange never handling a slot.
        super(component, rootView, 0,
                (AppCompatTextView) views[2],
                (RotateLoading) views[1]);

        ((ConstraintLayout) views[0]).setTag(null);
        // Keeps this binding on the root under the library's dataBinding key, so it can be looked
        // up from the root view.
        rootView.setTag(R.id.dataBinding, this);

        // Sets the single dirty bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // There are no views to write, so a pass only clears the pending bit.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never asks for a rebind.
        return false;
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
            // Bit 1 is the only flag used, and hasPendingBindings reports true until the next pass
            // clears it.
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is refused and nothing is stored.
        return false;
    }
}
