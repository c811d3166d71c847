/*
 * Generated binding for the onboarding screen, with no variables of its own. The constructor maps
 * seven slots (one included loading_view binding and five views by id), registers the include as a
 * contained binding and tags the root. Most of its work is relaying to that child: invalidateAll,
 * executeBindings, hasPendingBindings and setLifecycleOwner each pass through to containerLoading
 * after handling this binding's own dirty bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.lifecycle.LifecycleOwner;

import com.drasalor.sunnyside.BR;
import com.google.android.material.button.MaterialButton;
import com.drasalor.sunnyside.ui.stars.AnimatedStarsView;

/**
 * Bit 1 comes from changes in slot 0 and bit 2 from invalidateAll. executeBindings clears both
 * without testing either one.
 */
public class FragmentLocationOnboardingBindingImpl extends FragmentLocationOnboardingBinding {

    /**
     * 7 slots: 0 is the root, 1 is the included loading_view, and 2 to 6 are found by id.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    /**
     * Ids map to slots 2 to 6, which follow the include's slot 1.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 2.
     */
    public long mDirtyFlags = -1L;

    static {
        // The include sits under the root (index 0) and fills slot 1.
        sIncludes.setIncludes(0, new String[]{"loading_view"}, new int[]{1}, new int[]{com.drasalor.sunnyside.R.layout.loading_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.stars, 2);
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.preference_header_image_view, 3);
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.location_buttons, 4);
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.search_location_button, 5);
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.gps_location_button, 6);
    }

    public FragmentLocationOnboardingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and returns the seven-slot array that the private
        // constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentLocationOnboardingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used to track containerLoading (see onFieldChange).
        super(bindingComponent, root, 1, (MaterialButton) bindings[6],
                (LinearLayout) bindings[4],
                (LoadingViewBinding) bindings[1],
                (AppCompatImageView) bindings[3],
                (MaterialButton) bindings[5],
                (AnimatedStarsView) bindings[2]);

        // Registers this binding as the container of the included one.
        if (this.containerLoading != null) {
            setContainedBinding(this.containerLoading);
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root under the dataBinding id, so the view leads back to its
        // binding.
        root.setTag(R.id.dataBinding, this);
        // Runs after containerLoading is assigned, because invalidateAll also invalidates the
        // child.
        invalidateAll();
    }

    /**
     * This binding has no expressions of its own. It clears its bits and lets the included binding
     * apply its pending changes.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // Runs even when this binding's own bits were already zero, so the child's pending work is
        // applied whenever this binding executes.
        executeBindingsOn(this.containerLoading);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Still pending while the included binding has unapplied changes.
        if (this.containerLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full invalidation. The child is invalidated too, so both rebind on the
            // next pass.
            this.mDirtyFlags = 2L;
        }
        this.containerLoading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only BR._all sets bit 1 and returns true. executeBindings then binds nothing of
                // its own but still flushes the child.
                if (fieldId == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1L;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarded so the included binding's LiveData observers follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.containerLoading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is rejected, so a caller using setVariable learns from the false result that
        // the layout has no variables.
        return false;
    }
}
