/*
 * Binds a UV detail layout to a UvResult: formatted index text, time text, and an icon whose
 * drawable, tint and size depend on the result. Setters record their variable, set a dirty bit (1
 * result, 4 listener, 8 uvi) and request a rebind; invalidateAll sets bit 16. executeBindings
 * copies and clears the bits and applies only the updates whose masks match. A UvClickListener on
 * the root layout routes clicks to onClick, which passes the current result to the listener.
 */
package app.databinding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.drasalor.sunnyside.BR;
import com.drasalor.sunnyside.domain.UvResult;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.UvClickListener;
import androidx.core.content.ContextCompat;
import androidx.appcompat.content.res.AppCompatResources;
import app.weather.ui.ForecastAdapter;
import app.weather.ui.ViewBindings;

public class UvDetailBindingImpl extends UvDetailBinding
        implements UvClickListener.UvClickCallback {

    // views for binding
    public static final SparseIntArray sViewsWithIds;

    static {
        // Layout ids for the views in slots 4 to 7; slots 0 to 3 are not listed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.share_icon, 4);
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.top_layout, 5);
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.to_end_helper, 6);
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.to_start_helper, 7);
    }

    // overall binding data
    public long mDirtyFlags = -1;

    // -- click listener
    public final View.OnClickListener clickHandler;

    public UvDetailBindingImpl(DataBindingComponent component, View rootView) {
        // get views that have IDs (mapBindings)
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 8, null, sViewsWithIds));
    }

    /**
     * Slot order is 0 root layout, 1 time text, 2 icon, 3 level text, 4 share icon, 5 top layout,
     * and 6 and 7 the helpers; no observable slots are reserved.
     */
    private UvDetailBindingImpl(DataBindingComponent component, View rootView, Object[] views) {
        super(component, rootView, 0,
                (ConstraintLayout) views[5],
                (ConstraintLayout) views[0],
                (AppCompatImageView) views[2],
                (AppCompatImageView) views[4],
                (View) views[6],
                (AppCompatTextView) views[1],
                (View) views[7],
                (AppCompatTextView) views[3]);

        rootLayout.setTag(null);
        uviIcon.setTag(null);
        timeText.setTag(null);
        uvLevelText.setTag(null);
        rootView.setTag(R.id.dataBinding, this);

        // create listeners
        clickHandler = new UvClickListener(this, 1);

        // Starting from bit 16 makes the first pass set the click handler and fill every bound
        // view.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // load into locals for faster access
        long dirtyFlags;
        // Copying and zeroing the flags under the lock means bits set by a concurrent setter wait
        // for the next pass instead of vanishing.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        UvResult uvResult = this.uvResult;
        Float uvi = this.uvi;

        double displaySize = 0;
        int refDataColor;
        long uvResultTime;
        Drawable customUviIcon;
        String uvResultFormattedUvi;

        // Only bits 1, 8 and 16 lead into this branch; a listener-only change leaves every local
        // at its default and touches no view.
        if ((dirtyFlags & 0x19L) != 0) {
            // Result changes and full invalidation are the two cases that read the result's time,
            // text and colour again.
            long dataDirty = dirtyFlags & 0x11L;
            if (dataDirty != 0) {
                int uvResultBackgroundColorResId;
                if (uvResult != null) {
                    // set data field values
                    uvResultTime = uvResult.getTime();
                    uvResultFormattedUvi = uvResult.getFormattedUvi();
                    uvResultBackgroundColorResId = uvResult.getBackgroundColorResId();
                } else {
                    // A missing result gives time 0, colour resource id 0 and null text.
                    uvResultTime = 0;
                    uvResultBackgroundColorResId = 0;
                    uvResultFormattedUvi = null;
                }

                Context context = getRoot().getContext();
                refDataColor = ContextCompat.getColor(context, uvResultBackgroundColorResId);
            } else {
                uvResultTime = 0;
                refDataColor = 0;
                uvResultFormattedUvi = null;
            }

            // The icon size comes from uvResult rather than the uvi field; a uvi change just makes
            // the resize run again.
            if (uvResult != null) {
                displaySize = uvResult.getUvi();
            } else {
                displaySize = 0;
            }
            ViewDataBinding.safeUnbox(uvi);

            if (dataDirty != 0) {
                // For example, a UV value of 0.0 shows the zero icon, while 5.1 shows the normal
                // one.
                boolean uviAboveZero = displaySize > 0.0;

                if (dataDirty != 0) {
                    if (uviAboveZero) {
                        dirtyFlags |= 64L;
                    } else {
                        dirtyFlags |= 32L;
                    }
                }

                customUviIcon = AppCompatResources.getDrawable(uviIcon.getContext(),
                        uviAboveZero ? com.drasalor.sunnyside.R.drawable.ic_uvi_icon : com.drasalor.sunnyside.R.drawable.ic_uvi_icon_zero);
            } else {
                customUviIcon = null;
            }
        } else {
            uvResultTime = 0;
            uvResultFormattedUvi = null;
            customUviIcon = null;
            refDataColor = 0;
        }

        // per-view event handlers
        if ((dirtyFlags & 0x10L) != 0) {
            // Set only on full invalidation; the listener is read in onClick at click time, so
            // changing it needs no rebinding of the view.
            rootLayout.setOnClickListener(clickHandler);
        }

        // per-view update
        if ((dirtyFlags & 0x11L) != 0) {
            // Drawable, time and text all come from the single result snapshot taken at the top of
            // the pass.
            uviIcon.setImageDrawable(customUviIcon);
            ViewBindings.bindTimeText(timeText, uvResultTime);
            TextViewBindingAdapter.setText(uvLevelText, uvResultFormattedUvi);

            // call apply colors
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                // setImageTintList is API 21 and later; on older devices the icon keeps its own
                // colours.
                uviIcon.setImageTintList(ColorStateList.valueOf(refDataColor));
            }
        }

        // group value change dependency
        if ((dirtyFlags & 0x19L) != 0) {
            // Applied for result, uvi or full invalidation, using the displaySize derived above.
            ViewBindings.setUvIconSize(uviIcon, displaySize);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots are reserved, so there are no field changes to handle.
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
            // Assigns rather than ORs, since bit 16 alone passes every mask that executeBindings
            // checks.
            mDirtyFlags = 16L;
        }

        requestRebind();
    }

    @Override
    public void setListener(ForecastAdapter.ItemClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public void setUvi(Float uvi) {
        this.uvi = uvi;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.uvi);
        super.requestRebind();
    }

    @Override
    public void setUvResult(UvResult uvResult) {
        this.uvResult = uvResult;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.uvResult);
        super.requestRebind();
    }

    /**
     * Has no effect: nothing is stored, no bit is set and no rebind is requested.
     */
    @Override
    public void setFlag(Boolean flag) {
        // irrelevant
    }

    /**
     * Uses the result and listener current at click time; a null result is still dispatched, and
     * with no listener nothing happens.
     */
    @Override
    public final void onClick(int id, View view) {
        // local optimization
        final UvResult data = this.uvResult;
        final ForecastAdapter.ItemClickListener listener = this.listener;
        final boolean hasListener = (listener != null);

        if (hasListener) {
            listener.dispatch(data);
        }
    }

    /**
     * Accepts the listener, uvi and uvResult ids and returns false for any other id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.listener) {
            setListener((ForecastAdapter.ItemClickListener) variable);
        } else if (variableId == BR.uvi) {
            setUvi((Float) variable);
        } else if (variableId == BR.uvResult) {
            setUvResult((UvResult) variable);
        } else {
            return false;
        }
        return true;
    }
}
