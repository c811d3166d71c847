/*
 * Generated binding for the start scroll hint, with the same flow as the end variant. setOnToggle
 * stores flag and sets bit 4, invalidateAll sets bit 16, and executeBindings takes and clears the
 * bits under the lock before calling ViewBindings.setDynamicHeight on the card. In this program
 * the forecast screen's binding drives it through setOnToggle and flushes it during its own pass.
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
 * Drives cardView's height from the flag given to setOnToggle. Bit 1 is LiveData slot 0, 4 is flag
 * and 16 is a full invalidation.
 */
public class ForecastTimelineScrollHintStartBindingImpl extends ForecastTimelineScrollHintStartBinding {

    /**
     * Every bit is set at construction. The constructor's invalidateAll then narrows this to 16.
     */
    public long mDirtyFlags = -1L;

    public ForecastTimelineScrollHintStartBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots, both located by tag: 0 is the content layout and 1 is the card.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    /**
     * The 1 reserves the single observable slot that executeBindings passes to
     * updateLiveDataRegistration.
     */
    private ForecastTimelineScrollHintStartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (View) bindings[1], (ConstraintLayout) bindings[0]);

        this.cardView.setTag(null);
        this.contentLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        boolean toggleValue = false;
        synchronized (this) {
            // Example: setOnToggle(false) followed by invalidateAll leaves 16, because
            // invalidateAll assigns. 16 & 0x17 is nonzero, so the height is still set from the
            // stored false.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final Boolean toggle = this.flag;
        // 0x17 covers bits 1, 2, 4 and 16, so a full invalidation also rebinds the height.
        final long heightDirty = dirtyFlags & 0x17L;
        if (heightDirty != 0) {
            // Passing null unregisters whatever observed slot 0.
            updateLiveDataRegistration(0, null);
            // When no flag has been set, setDynamicHeight receives false.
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
            // Assigning replaces any pending bits, and 16 alone already passes the 0x17 test, so
            // no height update is skipped.
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Other field ids are ignored and leave the binding clean.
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
    public void setOnToggle(Boolean show) {
        // The value is stored first so the requested rebind sees it. The bit is ORed so that other
        // pending bits remain.
        this.flag = show;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.onToggle);
        requestRebind();
    }

    @Override
    public void setToggleState(Boolean flag) {

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Behaves like setOnToggle. A non-Boolean value fails the cast with ClassCastException.
        if (variableId == BR.onToggle) {
            setOnToggle((Boolean) variable);
            return true;
        }
        return false;
    }
}
