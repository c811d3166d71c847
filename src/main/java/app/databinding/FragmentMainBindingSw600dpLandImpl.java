/*
 * Connects a MainViewModel's LiveData for user location, loading state, progress and UV index to
 * the views of a landscape layout, and keeps four nested bindings (empty view, loading view and
 * two scroll hints) in step with it. Observer callbacks arrive through onFieldChange and only set
 * bits in mDirtyFlags. requestRebind then schedules executeBindings, which takes and clears the
 * bits, reads and re-registers only the LiveData whose masks match, and writes the affected views
 * through ViewBindings helpers. The includes are invalidated, given the lifecycle owner, checked
 * for pending work and executed together with this binding, so setLifecycleOwner and setViewModel
 * on this object are enough to drive all five.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.drasalor.sunnyside.BR;
import com.drasalor.sunnyside.protostore.UserLocationProto;
import com.drasalor.sunnyside.viewmodel.MainViewModel;

import soup.neumorphism.NeumorphCardView;
import app.weather.ui.ViewBindings;

/**
 * Binds MainViewModel LiveData into this layout and drives four included layouts. Dirty bits: 0x1
 * userLocation, 0x4 isLoading, 0x10 progress, 0x20 currentUvIndex, 0x200 view model, 0x400 full
 * rebind.
 */
public class FragmentMainBindingSw600dpLandImpl extends FragmentMainBinding  {

    /**
     * Tells mapBindings which tagged slots hold included layouts, so it builds a nested binding
     * for each one instead of returning a bare view.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The 13 must equal the slot count passed to mapBindings in the public constructor, or the
        // include indices would fall outside the array.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Includes under slot 0 fill slots 7 and 10, and those under slot 5 fill 8 and 9. The
        // name, index and layout arrays must stay equal in length and order.
        sIncludes.setIncludes(0, 
            new String[] {"empty_view", "loading_view"},
            new int[] {7, 10},
            new int[] {com.drasalor.sunnyside.R.layout.empty_view,
                com.drasalor.sunnyside.R.layout.loading_view});
        sIncludes.setIncludes(5, 
            new String[] {"forecast_timeline_scroll_hint_end", "forecast_timeline_scroll_hint_start"},
            new int[] {8, 9},
            new int[] {com.drasalor.sunnyside.R.layout.forecast_timeline_scroll_hint_end,
                com.drasalor.sunnyside.R.layout.forecast_timeline_scroll_hint_start});
        // Views that are found by resource id rather than by layout tag, with the slot each one
        // fills.
        sViewsWithIds = new SparseIntArray();
        // Slots 11 and 12 are cast in the constructor to FlexboxLayout and Group respectively.
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.group_uv, 11);
        sViewsWithIds.put(com.drasalor.sunnyside.R.id.place, 12);
    }

    /**
     * Starting at -1 sets every bit, so work is reported as pending until the constructor's
     * invalidateAll narrows it to 0x400. Every mask in executeBindings includes that bit.
     */
    public long mDirtyFlags = -1L;

    /**
     * Walks the view tree once through mapBindings and hands the filled slot array to the private
     * constructor.
     */
    public FragmentMainBindingSw600dpLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    /**
     * Each cast follows the base constructor's parameter order, while the index comes from the
     * slot numbers set by the layout tags, sIncludes and sViewsWithIds. Changing one without the
     * other would throw a ClassCastException or bind the wrong view.
     */
    private FragmentMainBindingSw600dpLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 8 sizes the observer table and must cover local field ids 0 to 7, which
        // onFieldChange dispatches.
        super(bindingComponent, root, 8
                , (FlexboxLayout) bindings[11]
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[2]
                , (EmptyViewBinding) bindings[7]
                , (NeumorphCardView) bindings[5]
                , (LoadingViewBinding) bindings[10]
                , (RecyclerView) bindings[6]
                , (ConstraintLayout) bindings[0]
                , (ForecastTimelineScrollHintEndBinding) bindings[8]
                , (ForecastTimelineScrollHintStartBinding) bindings[9]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[3]
                , (Group) bindings[12]
        );
        // mapBindings finds these views through their layout tags. Clearing the tags afterwards
        // frees setTag for other uses.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        // Contained bindings are executed and checked for pending work together with this one.
        setContainedBinding(this.includeEmpty);
        this.cardView.setTag(null);
        setContainedBinding(this.includeLoading);
        this.recyclerView.setTag(null);
        this.contentLayout.setTag(null);
        setContainedBinding(this.includeHintEnd);
        setContainedBinding(this.includeHintStart);
        this.valueView.setTag(null);
        this.unitView.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Forces the first executeBindings to write every view.
        invalidateAll();
    }

    /**
     * Setting 0x400 alone is enough because every mask includes it. Includes keep their own flags,
     * so each is invalidated separately.
     */
    @Override
    public void invalidateAll() {
        // Locked because observer callbacks and executeBindings also read and write the flags.
        synchronized(this) {
            mDirtyFlags = 0x400L;
        }
        // Called outside the lock, so this binding's monitor is not held while each include takes
        // its own.
        includeEmpty.invalidateAll();
        includeHintEnd.invalidateAll();
        includeHintStart.invalidateAll();
        includeLoading.invalidateAll();
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next pass cost a single pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first, then each include in turn. Pending work in any include
        // makes the parent report true even when mDirtyFlags is 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeEmpty.hasPendingBindings()) {
            return true;
        }
        if (includeHintEnd.hasPendingBindings()) {
            return true;
        }
        if (includeHintStart.hasPendingBindings()) {
            return true;
        }
        if (includeLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 6 is accepted, and it is routed to setViewModel. Any other id returns false and
        // leaves the binding unchanged.
        boolean variableSet = true;
        if (6 == variableId) {
            setViewModel((MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets 0x200, which every view-model mask includes but the 0x400-only block does not. The date
     * and toggle callbacks are therefore not rebound.
     */
    @Override
    public void setViewModel(@Nullable MainViewModel viewModel) {
        // The field is written before the bit is set, so a pass triggered by that bit reads the
        // new model.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // Lets anything observing this binding's viewModel property react to the swap.
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    /**
     * Includes must share the owner, or their LiveData expressions would not be observed.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The base call keeps the owner for this binding's own LiveData registrations in slots 0,
        // 2, 4 and 5.
        super.setLifecycleOwner(lifecycleOwner);
        includeEmpty.setLifecycleOwner(lifecycleOwner);
        includeHintEnd.setLifecycleOwner(lifecycleOwner);
        includeHintStart.setLifecycleOwner(lifecycleOwner);
        includeLoading.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is a slot given to updateLiveDataRegistration (0, 2, 4, 5) or held by an
     * include (1, 3, 6, 7). Any other id returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The cases match the slot numbers passed to updateLiveDataRegistration in
        // executeBindings. Renumbering a slot there without changing it here would send changes to
        // the wrong handler and cast the object to the wrong type.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUserLocationLiveData((LiveData<UserLocationProto>) object, fieldId);
            case 1 :
                return onChangeIncludeHintStart((ForecastTimelineScrollHintStartBinding) object, fieldId);
            case 2 :
                return onChangeViewModelIsLoading((LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeIncludeLoading((LoadingViewBinding) object, fieldId);
            case 4 :
                return onChangeViewModelProgress((LiveData<java.lang.Float>) object, fieldId);
            case 5 :
                return onChangeViewModelCurrentUvIndex((LiveData<java.lang.Double>) object, fieldId);
            case 6 :
                return onChangeIncludeEmpty((EmptyViewBinding) object, fieldId);
            case 7 :
                return onChangeIncludeHintEnd((ForecastTimelineScrollHintEndBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) marks the bit. Other field ids return false, which asks
     * for no rebind.
     */
    private boolean onChangeViewModelUserLocationLiveData(LiveData<UserLocationProto> ViewModelUserLocationLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2, which no mask in executeBindings tests. Returning true only causes a pass in which
     * the include is executed.
     */
    private boolean onChangeIncludeHintStart(ForecastTimelineScrollHintStartBinding IncludeHintStart, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x4 feeds the toggle-state block (mask 0x604) and applyBias (mask 0x614).
     */
    private boolean onChangeViewModelIsLoading(LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Like the other include handlers, its bit (0x8) only causes a pass and selects no view writes
     * here.
     */
    private boolean onChangeIncludeLoading(LoadingViewBinding IncludeLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x10 matches masks 0x614 and 0x610, so a progress change alone reruns applyBias and
     * setDynamicHeight but not the toggle states.
     */
    private boolean onChangeViewModelProgress(LiveData<java.lang.Float> ViewModelProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentUvIndex(LiveData<java.lang.Double> ViewModelCurrentUvIndex, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeEmpty(EmptyViewBinding IncludeEmpty, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeHintEnd(ForecastTimelineScrollHintEndBinding IncludeHintEnd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. A change arriving while views are written then sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local keeps its null or false default when its read block's mask misses or the view
        // model is null.
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        java.lang.Float viewModelProgressGetValue = null;
        java.lang.Double viewModelCurrentUvIndexGetValue = null;
        boolean viewModelIsLoadingSafeUnboxViewModelIsLoadingGet = false;
        UserLocationProto viewModelUserLocationLiveDataGetValue = null;
        LiveData<UserLocationProto> viewModelUserLocationLiveData = null;
        LiveData<java.lang.Boolean> viewModelIsLoading = null;
        // mViewModel is read once, so every read in this pass uses the same model even if
        // setViewModel runs meanwhile.
        MainViewModel viewModel = mViewModel;
        LiveData<java.lang.Float> viewModelProgress = null;
        LiveData<java.lang.Double> viewModelCurrentUvIndex = null;

        // Example: a currentUvIndex change alone gives 0x20, which matches 0x635 and 0x620. Only
        // the UV value and unit views are rebound.
        if ((dirtyFlags & 0x635L) != 0) {


            // Each write block below uses its read block's mask or a narrower one, so no view is
            // written from a local still at its null default.
            if ((dirtyFlags & 0x601L) != 0) {

                // A null view model leaves the LiveData local null, which the next call registers
                // as empty.
                if (viewModel != null) {
                    // read viewModel.userLocationLiveData
                    viewModelUserLocationLiveData = viewModel.getUserLocationLiveData();
                }
                // With a null view model this passes null, dropping any earlier observer in slot
                // 0, and the title is bound with null.
                updateLiveDataRegistration(0, viewModelUserLocationLiveData);


                if (viewModelUserLocationLiveData != null) {
                    // read viewModel.userLocationLiveData.getValue()
                    viewModelUserLocationLiveDataGetValue = viewModelUserLocationLiveData.getValue();
                }
            }
            // progress is observed so that a change to it sets 0x10 and reruns setDynamicHeight
            // and applyBias.
            if ((dirtyFlags & 0x614L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.isLoading();
                    // read viewModel.progress
                    viewModelProgress = viewModel.getProgress();
                }
                // Each registration replaces whatever LiveData held that slot before, so after a
                // view-model swap only the new model's isLoading and progress are observed.
                updateLiveDataRegistration(2, viewModelIsLoading);
                updateLiveDataRegistration(4, viewModelProgress);


                // getValue is null until the LiveData holds a value. safeUnbox below turns that
                // into false for applyBias.
                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading.getValue()
                    viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                }
                if (viewModelProgress != null) {
                    // read viewModel.progress.getValue()
                    viewModelProgressGetValue = viewModelProgress.getValue();
                }


                // read safeUnbox(viewModel.isLoading.getValue())
                viewModelIsLoadingSafeUnboxViewModelIsLoadingGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                // the unboxed progress is not used
                androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressGetValue);
            }
            // Matches a UV index change (0x20), a new view model or a full rebind.
            if ((dirtyFlags & 0x620L) != 0) {

                if (viewModel != null) {
                    // read viewModel.currentUvIndex
                    viewModelCurrentUvIndex = viewModel.getCurrentUvIndex();
                }
                updateLiveDataRegistration(5, viewModelCurrentUvIndex);


                // This may stay null. Both UV helpers below then receive null.
                if (viewModelCurrentUvIndex != null) {
                    // read viewModel.currentUvIndex.getValue()
                    viewModelCurrentUvIndexGetValue = viewModelCurrentUvIndex.getValue();
                }
            }
        }
        // Same mask as the location read block, so the title is only written after the value has
        // been read in this pass.
        if ((dirtyFlags & 0x601L) != 0) {

            ViewBindings.bindCityName(this.titleView, viewModelUserLocationLiveDataGetValue);
        }
        // Runs only after invalidateAll. The date shown stays until the next full invalidation.
        if ((dirtyFlags & 0x400L) != 0) {

            ViewBindings.bindCurrentDate(this.subtitleView);
            this.includeHintEnd.setOnToggle(true);
            this.includeHintStart.setOnToggle(true);
        }
        // Only true is passed, so a rerun here just reapplies the height after a progress change,
        // a new view model or a full rebind.
        if ((dirtyFlags & 0x610L) != 0) {

            ViewBindings.setDynamicHeight(this.recyclerView, true);
        }
        // The boxed value is passed, so the toggles may get null, whereas applyBias below gets
        // false from safeUnbox.
        if ((dirtyFlags & 0x604L) != 0) {

            this.includeHintEnd.setToggleState(viewModelIsLoadingGetValue);
            this.includeHintStart.setToggleState(viewModelIsLoadingGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // Both views get the same boxed value, so the description and the index always come
            // from one reading.
            ViewBindings.bindUvDescription(this.valueView, viewModelCurrentUvIndexGetValue);
            ViewBindings.bindUvIndex(this.unitView, viewModelCurrentUvIndexGetValue);
        }
        // Example: isLoading holding null gives false after safeUnbox, so applyBias receives false
        // with true, while the toggles above receive null.
        if ((dirtyFlags & 0x614L) != 0) {

            ViewBindings.applyBias(this.valueView, viewModelIsLoadingSafeUnboxViewModelIsLoadingGet, true);
        }
        // Bits 0x2, 0x8, 0x40 and 0x80 appear in no mask above. The includes are brought up to
        // date only by these calls.
        executeBindingsOn(includeEmpty);
        // Each include runs its own dirty check and bindings after the parent's views are written,
        // so setOnToggle and setToggleState values set above are used in the same pass.
        executeBindingsOn(includeHintEnd);
        executeBindingsOn(includeHintStart);
        executeBindingsOn(includeLoading);
    }
}
