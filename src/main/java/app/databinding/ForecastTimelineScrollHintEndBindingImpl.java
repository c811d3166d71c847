/*
 * Generated binding for the end scroll hint. setOnToggle or setVariable stores flag and sets bit
 * 4, and invalidateAll sets bit 16. executeBindings takes and clears the bits under the lock, then
 * sets the card's height through ViewBindings.setDynamicHeight. hasPendingBindings is true while
 * any bit remains set.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.library.R;
import androidx.lifecycle.LiveData;

import app.weather.ui.ViewBindings;
import com.drasalor.sunnyside.BR;

/**
 * Sets cardView's height from flag. The dirty bits are 1 for LiveData slot 0, 4 for flag and 16
 * for a full invalidation.
 */
public class ForecastTimelineScrollHintEndBindingImpl extends ForecastTimelineScrollHintEndBinding {

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces the value with 16.
     */
    public long mDirtyFlags = -1L;

    public ForecastTimelineScrollHintEndBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are two slots, 0 for the content layout and 1 for the card. Both are found by tag,
        // so no id map is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ForecastTimelineScrollHintEndBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, which executeBindings registers.
        super(bindingComponent, root, 1, (View) bindings[1], (ConstraintLayout) bindings[0]);

        // The tags that located these views are cleared once the views are stored in their fields.
        this.cardView.setTag(null);
        this.contentLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setToggleState(Boolean flag) {

    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        boolean toggleValue = false;
        synchronized (this) {
            // Copying and zeroing the bits under the lock means a change made during this pass
            // sets fresh bits and requests another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Example: after setOnToggle(true) the copied bits are 4, and 4 & 0x17 is 4, so the card
        // gets height mode true. After invalidateAll the bits are 16, and the current flag is
        // applied again.
        final Boolean toggle = this.flag;
        // 0x17 = 1|2|4|16. Any of these bits rebinds the height.
        final long heightDirty = dirtyFlags & 0x17L;

        if (heightDirty != 0) {
            // Registering null drops any observer held in slot 0.
            updateLiveDataRegistration(0, null);
            // A null flag unboxes to false.
            toggleValue = safeUnbox(toggle);
            safeUnbox((Float) null);
        }

        if (heightDirty != 0) {
            ViewBindings.setDynamicHeight(cardView, toggleValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 16 alone makes executeBindings rebind everything
            // this binding sets.
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only field id 0, a change of the whole value, marks the binding dirty. Returning
                // true reports that it changed.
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
    public void setOnToggle(Boolean flag) {
        // The field is written before the bit is set, so the pass that requestRebind schedules
        // reads the new value.
        this.flag = flag;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.onToggle);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, which tells the caller the variable is not part of this
        // layout.
        if (variableId == BR.onToggle) {
            setOnToggle((Boolean) variable);
            return true;
        }
        return false;
    }
}
