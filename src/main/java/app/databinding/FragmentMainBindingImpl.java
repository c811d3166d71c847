/*
 * Generated binding for the forecast screen. It maps thirteen slots, registers four included
 * bindings as children and binds the city name, date, UV description, UV index and list height
 * from MainViewModel's LiveData. Setting the model or invalidating sets dirty bits.
 * executeBindings takes them under the lock, reads and re-registers only the LiveData whose bits
 * are set, pushes values into views and the hint bindings, and then flushes every child in the
 * same pass. onFieldChange turns a change in each observed slot into that slot's bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.sunnyside.BR;
import com.google.android.flexbox.FlexboxLayout;
import com.drasalor.sunnyside.protostore.UserLocationProto;
import com.drasalor.sunnyside.viewmodel.MainViewModel;

import app.weather.ui.ViewBindings;

import soup.neumorphism.NeumorphCardView;

/**
 * Dirty bits: 1 location, 2, 8, 64 and 128 included bindings, 4 loading, 16 progress, 32 maxUv,
 * 0x200 viewModel and 0x400 full invalidation.
 */
public class FragmentMainBindingImpl extends FragmentMainBinding {

    /**
     * 13 slots: 0 is the root, 1 to 6 are tagged views, 7 to 10 are included bindings and 11 to 12
     * are found by id.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(13);
    /**
     * Only two views are found by id, in slots 11 and 12. The other slots come from tags or
     * includes.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * All bits are set at first. The constructor's invalidateAll then assigns 0x400.
     */
    public long mDirtyFlags = -1L;

    static {
        // Includes under the root (0) fill slots 7 and 10. Includes under the card (5) fill slots
        // 8 and 9.
        sIncludes.setIncludes(0, new String[]{"empty_view", "loading_view"}, new int[]{7, 10}, new int[]{com.drasalor.sunnyside.R.layout.empty_view, com.drasalor.sunnyside.R.layout.loading_view});
        sIncludes.setIncludes(5, new String[]{"forecast_timeline_scroll_hint_end", "forecast_timeline_scroll_hint_start"},
                new int[]{8, 9}, new int[]{com.drasalor.sunnyside.R.layout.forecast_timeline_scroll_hint_end, com.drasalor.sunnyside.R.layout.forecast_timeline_scroll_hint_start});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.bottom_actions, 11);
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.value_group, 12);
    }

    public FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the thirteen-slot array. Included layouts come back as their own
        // binding objects, which the private constructor casts to their binding types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 local field slots: 0, 2, 4 and 5 are view model LiveData, and 1, 3, 6 and 7 are
        // included bindings (see onFieldChange).
        super(bindingComponent, root, 8, (FlexboxLayout) bindings[11],
                (AppCompatTextView) bindings[1],
                (AppCompatTextView) bindings[2],
                (EmptyViewBinding) bindings[7],
                (NeumorphCardView) bindings[5],
                (LoadingViewBinding) bindings[10],
                (RecyclerView) bindings[6],
                (ConstraintLayout) bindings[0],
                (ForecastTimelineScrollHintEndBinding) bindings[8],
                (ForecastTimelineScrollHintStartBinding) bindings[9],
                (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[3],
                (Group) bindings[12]);

        // cityName and currentDate come from the tagged slots 1 and 2, and their tags are cleared
        // once the views are stored.
        cityName.setTag(null);
        currentDate.setTag(null);
        // Each included binding gets this one as its container.
        if (this.includeLoading != null) {
            setContainedBinding(this.includeLoading);
        }
        this.cardView.setTag(null);
        if (this.includeEmpty != null) {
            setContainedBinding(this.includeEmpty);
        }
        this.uvsGroupList.setTag(null);
        this.contentLayout.setTag(null);
        if (this.includeHintStart != null) {
            setContainedBinding(this.includeHintStart);
        }
        if (this.includeHintEnd != null) {
            setContainedBinding(this.includeHintEnd);
        }
        uviDescription.setTag(null);
        uvIndex.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Runs last, after the included bindings are assigned, because invalidateAll calls
        // invalidateAll on each of them.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Example: setViewModel(m) and then invalidateAll before the pass leave the snapshot
            // at 0x400, because invalidateAll assigns. The blocks below still fetch LiveData from
            // m, because they read mViewModel rather than relying on 0x200.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The model is read once, outside the lock. A setViewModel call during this pass sets
        // 0x200 again and requests another pass.
        final MainViewModel mainViewModel = this.mViewModel;
        boolean loadingValue = false;
        Boolean loading;
        UserLocationProto location;
        Double uvi;
        // 0x635 = 0x400|0x200|0x20|0x10|0x4|0x1, meaning any change that needs a value read from
        // the view model.
        if ((dirtyFlags & 0x635L) != 0L) {
            // 0x601 covers location, a new model or a full invalidation.
            if ((dirtyFlags & 0x601L) != 0L) {
                // Example: after setViewModel alone the bits are 0x200, and 0x200 & 0x601 is
                // nonzero, so this block fetches the new model's location LiveData.
                LiveData<UserLocationProto> liveData;
                if (mainViewModel != null) {
                    liveData = mainViewModel.getUserLocationLiveData();
                } else {
                    liveData = null;
                }
                // Re-registering on each pass moves the observer to the current model's LiveData.
                // With no model, the observer is removed.
                updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    // getValue returns null before the LiveData holds a value, and bindCityName
                    // receives that null.
                    location = liveData.getValue();
                } else {
                    location = null;
                }
            } else {
                // location stays null here, but bindCityName below tests the same 0x601 mask and
                // is skipped too, so this null is never bound.
                location = null;
            }
            // 0x614 covers loading, progress, a new model or a full invalidation.
            if ((dirtyFlags & 0x614L) != 0L) {
                // These LiveData are raw types, so their values are cast when they are read.
                LiveData isLoadingLiveData;
                LiveData progressLiveData;
                if (mainViewModel != null) {
                    isLoadingLiveData = mainViewModel.isLoading();
                    progressLiveData = mainViewModel.getProgress();
                } else {
                    isLoadingLiveData = null;
                    progressLiveData = null;
                }
                // Slots 2 and 4 are registered together, so a change to either LiveData rereads
                // both values.
                updateLiveDataRegistration(2, isLoadingLiveData);
                updateLiveDataRegistration(4, progressLiveData);
                if (isLoadingLiveData != null) {
                    loading = (Boolean) isLoadingLiveData.getValue();
                } else {
                    loading = null;
                }
                Float progress = progressLiveData != null ? (Float) progressLiveData.getValue() : null;
                // A missing loading value counts as false.
                loadingValue = safeUnbox(loading);
                safeUnbox(progress);
            } else {
                // Every bit in 0x604 is also in 0x614, so setToggleState below never runs with a
                // loading value that this branch skipped.
                loadingValue = false;
                loading = null;
            }
            // 0x620 covers maxUv, a new model or a full invalidation.
            if ((dirtyFlags & 0x620L) != 0L) {
                LiveData<Double> uvIndexLiveData;
                if (mainViewModel != null) {
                    uvIndexLiveData = mainViewModel.getCurrentUvIndex();
                } else {
                    uvIndexLiveData = null;
                }
                // Slot 5 holds the UV index LiveData. Its changes set bit 32, which leads back to
                // this block.
                updateLiveDataRegistration(5, uvIndexLiveData);
                if (uvIndexLiveData != null) {
                    uvi = uvIndexLiveData.getValue();
                } else {
                    uvi = null;
                }
            } else {
                uvi = null;
            }
        } else {
            // Example: a change in included slot 1 sets only bit 2, and 2 & 0x635 is 0, so this
            // branch runs. Every bind below tests a subset of 0x635 and is skipped, so only the
            // child flushes at the end do any work.
            loading = null;
            uvi = null;
            location = null;
        }
        if ((dirtyFlags & 0x601L) != 0L) {
            // Runs for a location change, a new model or a full invalidation, always with the
            // value just read above.
            ViewBindings.bindCityName(this.cityName, location);
        }
        // 0x400 is only set by invalidateAll
        if ((dirtyFlags & 0x400L) != 0L) {
            // Both hints are set to TRUE only on a full invalidation.
            ViewBindings.bindCurrentDate(this.currentDate);
            // hintEnd is the end hint binding held in includeHintStart. Both children receive the
            // same TRUE through setOnToggle, which sets their bit 4.
            ForecastTimelineScrollHintEndBinding hintEnd = this.includeHintStart;
            Boolean show = Boolean.TRUE;
            hintEnd.setOnToggle(show);
            this.includeHintEnd.setOnToggle(show);
        }
        if ((dirtyFlags & 0x610L) != 0L) {
            // Uses a constant true whenever progress, the model or a full invalidation changes.
            // The progress value itself is not passed.
            ViewBindings.setDynamicHeight(this.uvsGroupList, true);
        }
        if ((dirtyFlags & 0x604L) != 0L) {
            // loading is null when there is no model or no value yet.
            this.includeHintStart.setToggleState(loading);
            this.includeHintEnd.setToggleState(loading);
        }
        if ((dirtyFlags & 0x620L) != 0L) {
            // uvi is null until the first UV value arrives, and both ViewBindings calls receive it
            // unchanged.
            ViewBindings.bindUvDescription(this.uviDescription, uvi);
            ViewBindings.bindUvIndex(this.uvIndex, uvi);
        }
        // Example: isLoading changes to true, which sets bit 4. 4 & 0x614 is nonzero, so loading
        // is read again and applyBias receives true.
        if ((dirtyFlags & 0x614L) != 0L) {
            // Uses the unboxed loading flag, which is false when loading is null.
            ViewBindings.applyBias(this.uviDescription, loadingValue, true);
        }
        // Flushing here applies changes pushed into the included bindings above, such as
        // setOnToggle, in this same pass.
        executeBindingsOn(this.includeLoading);
        executeBindingsOn(this.includeHintStart);
        executeBindingsOn(this.includeHintEnd);
        executeBindingsOn(this.includeEmpty);
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own bits are read under the lock, and the children are asked only after
        // the lock is released.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if any included binding still has unapplied changes.
        if (this.includeLoading.hasPendingBindings()) {
            return true;
        }
        if (this.includeHintStart.hasPendingBindings()) {
            return true;
        }
        if (this.includeHintEnd.hasPendingBindings()) {
            return true;
        }
        if (this.includeEmpty.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only 0x400, which every mask tested in executeBindings includes.
            this.mDirtyFlags = 0x400L;
        }
        // Children are invalidated too, so a full rebind also redraws the included layouts.
        this.includeLoading.invalidateAll();
        this.includeHintStart.invalidateAll();
        this.includeHintEnd.invalidateAll();
        this.includeEmpty.invalidateAll();
        // requestRebind comes after the children are invalidated, so the scheduled pass finds them
        // dirty and flushes them.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Field id 0 means the whole value changed. Other ids leave the binding clean.
                if (fieldId == BR._all) {
                    // Each case ORs its bit under the lock that executeBindings uses to take and
                    // clear the bits, so a bit set during a pass is kept for the next pass.
                    synchronized (this) {
                        this.mDirtyFlags |= 1L;
                    }
                    return true;
                }
                return false;
            // Slots 1, 3, 6 and 7 track included bindings. Their bits are not tested in
            // executeBindings, which flushes every child on each pass.
            case 1:
                if (fieldId == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2L;
                    }
                    return true;
                }

                return false;
            case 2:
                // Slot 2 is isLoading. Its bit 4 reaches the 0x614 and 0x604 blocks.
                if (fieldId == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4L;
                    }
                    return true;
                }
                return false;
            case 3:
                if (fieldId == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 8L;
                    }
                    return true;
                }
                return false;
            case 4:
                // Slot 4 is progress. Its bit 16 reaches the 0x614 block, which reads loading and
                // progress, and the 0x610 block, which sets the list height.
                if (fieldId == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 16L;
                    }
                    return true;
                }
                return false;
            case 5:
                // Slot 5 is the UV index. Its bit 32 reaches the 0x620 block, which binds the
                // description and the index again.
                if (fieldId == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 32L;
                    }
                    return true;
                }
                return false;
            case 6:
                if (fieldId == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 64L;
                    }
                    return true;
                }
                return false;
            case 7:
                if (fieldId == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 128L;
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
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included bindings' LiveData observers follow the same lifecycle.
        this.includeLoading.setLifecycleOwner(lifecycleOwner);
        this.includeHintStart.setLifecycleOwner(lifecycleOwner);
        this.includeHintEnd.setLifecycleOwner(lifecycleOwner);
        this.includeEmpty.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(MainViewModel mainViewModel) {
        // The model is stored before the bit is set and the rebind is requested, so the next pass
        // reads this model.
        this.mViewModel = mainViewModel;
        synchronized (this) {
            // 0x200 makes every LiveData block re-register against the new model on the next pass.
            this.mDirtyFlags |= 512L;
        }
        notifyPropertyChanged(BR.viewModel);
        // There is no equality check, so setting the same model again still sets 0x200 and
        // re-registers all LiveData on the next pass.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false. A value for viewModel that is not a MainViewModel
        // fails the cast.
        if (variableId == BR.viewModel) {
            setViewModel((MainViewModel) variable);
            return true;
        }
        return false;
    }

}
