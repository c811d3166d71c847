/*
 * Binds one UV forecast row to a UvResult: it sets the UV icon, its tint and size, the time text
 * and the level text, and passes row clicks to an adapter listener. Each setter stores its
 * variable, ORs a bit into dirtyFlags under the instance lock and requests a rebind.
 * executeBindings later takes and clears those bits and updates only the views that the set bits
 * affect. Bit 1 marks uvResult, 4 the listener, 8 uvi and 16 a full invalidation, and the
 * constructor calls invalidateAll so the first pass binds everything.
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

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.UvClickListener;
import androidx.core.content.ContextCompat;
import androidx.appcompat.content.res.AppCompatResources;
import app.weather.ui.ForecastAdapter;
import app.weather.ui.ViewBindings;

import com.drasalor.sunnyside.BR;
import com.drasalor.sunnyside.domain.UvResult;

public class UvItemBinding extends UvIndexBinding implements UvClickListener.UvClickCallback {

    /**
     * Maps view ids to binding-array slots 4 to 7, and mapBindings fills an array of 8 slots from
     * it.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll replaces it with 16.
     */
    public long dirtyFlags = -1L;

    public final View.OnClickListener clickListener;

    static {
        viewIdMap.put(com.drasalor.sunnyside.R.id.share_icon, 4);
        viewIdMap.put(com.drasalor.sunnyside.R.id.top_layout, 5);
        viewIdMap.put(com.drasalor.sunnyside.R.id.to_end_helper, 6);
        viewIdMap.put(com.drasalor.sunnyside.R.id.to_start_helper, 7);
    }

    public UvItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIdMap));
    }

    private UvItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[5], (ConstraintLayout) bindings[0],
                (AppCompatImageView) bindings[2], (AppCompatImageView) bindings[4], (View) bindings[6],
                (AppCompatTextView) bindings[1], (View) bindings[7], (AppCompatTextView) bindings[3]);
        rootLayout.setTag(null);
        uviIcon.setTag(null);
        timeText.setTag(null);
        uvLevelText.setTag(null);
        // Stores this binding on the root view under the data-binding tag key so it can be looked
        // up from that view.
        root.setTag(R.id.dataBinding, this);
        // Row clicks come back through onClick with source id 1.
        clickListener = new UvClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Reads uvResult and listener at click time, so a listener set after binding still gets
        // clicks without any view update; with no listener the click is dropped.
        UvResult event = uvResult;
        ForecastAdapter.ItemClickListener callback = listener;
        boolean hasListener = (callback != null);
        if (hasListener) {
            callback.dispatch(event);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags together under the lock, so a setter that runs during
            // this pass leaves its bit for the next pass and the change is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        UvResult uvResult = this.uvResult;
        final Float uvi = this.uvi;

        int resColor;
        String formattedUvi;
        long time;
        double resultUvi = 0.0;
        Drawable uviIconDrawable;

        // 0x19 covers uvResult, uvi and full invalidation, so a change to the listener alone (bit
        // 4) skips every view update below.
        if ((dirtyFlags & 0x19L) != 0L) {
            long resultDirty = dirtyFlags & 0x11L;
            if (resultDirty != 0L) {
                int backgroundColorResId;
                if (uvResult != null) {
                    time = uvResult.getTime();
                    formattedUvi = uvResult.getFormattedUvi();
                    backgroundColorResId = uvResult.getBackgroundColorResId();
                } else {
                    time = 0L;
                    backgroundColorResId = 0;
                    formattedUvi = null;
                }
                Context context = getRoot().getContext();
                resColor = ContextCompat.getColor(context, backgroundColorResId);
            } else {
                // Reached when only uvi changed; these defaults are never applied because the view
                // updates below also need bit 1 or 16.
                time = 0L;
                resColor = 0;
                formattedUvi = null;
            }

            // Icon size is recomputed from the result's own uvi whenever uvResult, uvi or a full
            // invalidation is pending.
            if (uvResult != null) {
                resultUvi = uvResult.getUvi();
            } else {
                resultUvi = 0.0;
            }
            safeUnbox(uvi);

            if (resultDirty != 0L) {
                // Picks the icon by sign: a uvi of 3.2 gives ic_uvi_icon, while 0.0 or below gives
                // ic_uvi_icon_zero.
                boolean isHighUvi = resultUvi > 0.0;
                if (resultDirty != 0L) {
                    dirtyFlags |= isHighUvi ? 64L : 32L;
                }
                uviIconDrawable = AppCompatResources.getDrawable(uviIcon.getContext(),
                        isHighUvi ? com.drasalor.sunnyside.R.drawable.ic_uvi_icon : com.drasalor.sunnyside.R.drawable.ic_uvi_icon_zero);
            } else {
                uviIconDrawable = null;
            }
        } else {
            time = 0L;
            formattedUvi = null;
            uviIconDrawable = null;
            resColor = 0;
        }

        // 0x10 is only set by invalidateAll, so the listener is attached once
        if ((dirtyFlags & 0x10L) != 0L) {
            rootLayout.setOnClickListener(clickListener);
        }

        if ((dirtyFlags & 0x11L) != 0L) {
            uviIcon.setImageDrawable(uviIconDrawable);
            ViewBindings.bindTimeText(timeText, time);
            TextViewBindingAdapter.setText(uvLevelText, formattedUvi);

            // setImageTintList exists only from API 21, so older devices keep the untinted icon.
            if (getBuildSdkInt() >= 21) {
                uviIcon.setImageTintList(ColorStateList.valueOf(resColor));
            }
        }

        if ((dirtyFlags & 0x19L) != 0L) {
            ViewBindings.setUvIconSize(uviIcon, resultUvi);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops other pending bits; bit 16 alone passes the
            // 0x19, 0x11 and 0x10 checks, so all views are rebound and the click listener is
            // attached.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    /**
     * Accepts the flag variable but stores nothing and marks no bit, so it never changes the
     * views.
     */
    @Override
    public void setFlag(Boolean flag) {

    }

    @Override
    public void setListener(ForecastAdapter.ItemClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.listener);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never leads this binding to rebind.
        return false;
    }

    @Override
    public void setUvi(Float uvi) {
        this.uvi = uvi;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.uvi);
        requestRebind();
    }

    @Override
    public void setUvResult(UvResult uvResult) {
        this.uvResult = uvResult;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.uvResult);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Sends a variable id to its typed setter; an unknown id returns false, and a value of the
        // wrong type throws ClassCastException at the cast.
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
