/*
 * Binds the dialog button row. It maps the icon and the two buttons by id into a four-slot array,
 * passes them to the base class and tags the root with this binding. Its dirty state is one bit:
 * invalidateAll sets it and requests a rebind, executeBindings clears it and hasPendingBindings
 * reports it. setVariable and onFieldChange always return false, because the layout declares
 * nothing to bind or observe.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.google.android.material.button.MaterialButton;

/**
 * With no variables, the dirty flag only records the invalidate from the constructor. The first
 * executeBindings clears it.
 */
public class EmptyViewBindingImpl extends EmptyViewBinding {

    // views for binding
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is left for
        // the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.message_icon, 1);
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.refresh_button, 2);
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.dismiss_button, 3);
    }

    // overall binding data
    public long mDirtyFlags = -1;

    public EmptyViewBindingImpl(DataBindingComponent component, View rootView) {
        // The 4 slots hold the root at 0, the icon at 1, refresh at 2 and dismiss at 3, per the id
        // table.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 4, null, sViewsWithIds));
    }

    /**
     * The casts rely on the id table's slot order. A view of another type at one of those ids
     * fails here with ClassCastException.
     */
    private EmptyViewBindingImpl(DataBindingComponent component, View rootView, Object[] views) {
        super(component, rootView, 0,
                (MaterialButton) views[2],
                (MaterialButton) views[3],
                (AppCompatImageView) views[1]);

        ((ConstraintLayout) views[0]).setTag(null);
        // Tagging the root with this binding lets the library find it again from the view.
        rootView.setTag(R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change triggers a rebind.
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
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected, so a caller can tell from the false result that the
        // variable does not belong to this layout.
        return false;
    }
}
