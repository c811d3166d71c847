/*
 * Keeps a layout in step with a MainViewModel and four included layout bindings. The layout shows
 * a city name, the current date, a UV index and description, and a loading state. The constructors
 * map the inflated tree into thirteen slots, keep the views and include bindings, and call
 * invalidateAll so the first pass binds everything. setViewModel and each LiveData change reported
 * through onFieldChange only record a bit in the shared mDirtyFlags under the object lock.
 * executeBindings later takes and clears those bits, re-reads and re-registers only the LiveData
 * whose masks they meet, and pushes values into views through ViewBindings helpers. It then runs
 * each include's pending bindings, and setLifecycleOwner and invalidateAll are passed on to the
 * includes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drasalor.sunnyside.BR;
import com.drasalor.sunnyside.R;

/**
 * Binds the forecast layout to a MainViewModel; each bit of mDirtyFlags marks one source stale,
 * and executeBindings refreshes only views whose mask meets a set bit.
 */
public class FragmentMainBindingSw360dpImpl extends FragmentMainBinding  {

    /**
     * Maps a parent slot to the layouts included inside it. Includes under the view in slot 0 take
     * slots 7 and 10, and those under the view in slot 5 take slots 8 and 9. mapBindings puts each
     * include's binding object in its slot in place of a plain view.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lookup from view id to slot for views that carry no binding tag, so mapBindings can still
     * place them by id.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots; the count must match the 13 given to mapBindings and every index cast in
        // the private constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Names, slot numbers and layouts are matched by position, so the three arrays must keep
        // the same length and order.
        sIncludes.setIncludes(0, 
            new String[] {"empty_view", "loading_view"},
            new int[] {7, 10},
            new int[] {R.layout.empty_view, R.layout.loading_view});
        // The first argument is the slot of the parent view, here the one later cast to
        // NeumorphCardView, whose children hold the two scroll-hint includes.
        sIncludes.setIncludes(5, 
            new String[] {"forecast_timeline_scroll_hint_end", "forecast_timeline_scroll_hint_start"},
            new int[] {8, 9},
            new int[] {R.layout.forecast_timeline_scroll_hint_end, R.layout.forecast_timeline_scroll_hint_start});
        // Views reached by id alone, with no bound expression, take slots 11 and 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_actions, 11);
        sViewsWithIds.put(R.id.value_group, 12);
    }

    /**
     * Public entry point: mapBindings walks root once and returns the thirteen slots, which the
     * private constructor then casts. root must be the inflated layout these slot numbers
     * describe, or a cast fails.
     */
    public FragmentMainBindingSw360dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to a fixed type in the order the superclass constructor expects. A layout
     * whose slot holds another view type throws ClassCastException here, before any binding runs.
     */
    private FragmentMainBindingSw360dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of local field ids, 0 to 7, that onFieldChange handles.
        super(bindingComponent, root, 8
            , (com.google.android.flexbox.FlexboxLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (app.databinding.EmptyViewBinding) bindings[7]
            , (soup.neumorphism.NeumorphCardView) bindings[5]
            , (app.databinding.LoadingViewBinding) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (app.databinding.ForecastTimelineScrollHintEndBinding) bindings[8]
            , (app.databinding.ForecastTimelineScrollHintStartBinding) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[12]
            );
        // Clearing each tag removes the marker mapBindings used to find the view, leaving the tag
        // free for other code.
        this.cardTitle.setTag(null);
        this.cardTitle2.setTag(null);
        // Marks the include as contained by this binding, so its work is run from this parent's
        // pass through executeBindingsOn.
        setContainedBinding(this.includeLoading);
        this.mainCard.setTag(null);
        setContainedBinding(this.includeEmpty);
        this.optionalBottomSheet.setTag(null);
        root.setTag(null);
        setContainedBinding(this.scrollViewHintTop);
        setContainedBinding(this.scrollViewHintBottom);
        this.value.setTag(null);
        this.value2.setTag(null);
        // Stores this binding on root, which lets the binding be found again from its root view.
        setRootTag(root);
        // Runs after setRootTag and replaces the all-ones start value of mDirtyFlags with 0x400.
        invalidateAll();
    }

    /**
     * A full refresh: sets the catch-all bit, pushes the same reset into all four includes, and
     * schedules one pass instead of running it now.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x400 is set, yet every mask in executeBindings includes it, so the
                // next pass rebinds all views; for example 0x400 & 0x601 is nonzero.
                mDirtyFlags = 0x400L;
        }
        // Each include resets its own flags, so its part of the next pass rebinds everything as
        // well.
        includeLoading.invalidateAll();
        scrollViewHintTop.invalidateAll();
        scrollViewHintBottom.invalidateAll();
        includeEmpty.invalidateAll();
        requestRebind();
    }

    /**
     * Reports work left for this layout or any include. The own-flag check holds the lock only for
     * the read, and the includes are asked one by one, stopping at the first true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeLoading.hasPendingBindings()) {
            return true;
        }
        if (scrollViewHintTop.hasPendingBindings()) {
            return true;
        }
        if (scrollViewHintBottom.hasPendingBindings()) {
            return true;
        }
        if (includeEmpty.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only variable id 6 and hands it to setViewModel; any other id returns false and
     * changes nothing. An id-6 value that is not a MainViewModel throws ClassCastException at the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setViewModel((com.drasalor.sunnyside.viewmodel.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is written before the lock is taken, and executeBindings copies mViewModel after
     * taking the flags. A pass that picks up bit 0x200 therefore sees this value.
     */
    @Override
    public void setViewModel(@Nullable com.drasalor.sunnyside.viewmodel.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x200 is in every data mask, so a new view model, or null, makes the next pass
            // re-read and re-register all of its LiveData.
            mDirtyFlags |= 0x200L;
        }
        // Tells observers of this binding that the view model property changed, then schedules the
        // rebind that acts on the new bit.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Forwards the owner to all four includes, so their LiveData observers follow the same
     * lifecycle as this layout's.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeLoading.setLifecycleOwner(lifecycleOwner);
        scrollViewHintTop.setLifecycleOwner(lifecycleOwner);
        scrollViewHintBottom.setLifecycleOwner(lifecycleOwner);
        includeEmpty.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed source reports a change. Each case casts object back to the type
     * registered under that id and delegates to a handler that sets one dirty bit.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given at registration; 0, 2, 4 and 5 are view model LiveData.
        // True asks for a rebind; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUserLocationLiveData((androidx.lifecycle.LiveData<com.drasalor.sunnyside.protostore.UserLocationProto>) object, fieldId);
            case 1 :
                return onChangeScrollViewHintBottom((app.databinding.ForecastTimelineScrollHintStartBinding) object, fieldId);
            case 2 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeIncludeEmpty((app.databinding.LoadingViewBinding) object, fieldId);
            case 4 :
                return onChangeViewModelProgress((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
            case 5 :
                return onChangeViewModelCurrentUvIndex((androidx.lifecycle.LiveData<java.lang.Double>) object, fieldId);
            case 6 :
                return onChangeIncludeLoading((app.databinding.EmptyViewBinding) object, fieldId);
            case 7 :
                return onChangeScrollViewHintTop((app.databinding.ForecastTimelineScrollHintEndBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 is in the 0x601 mask, so the next pass re-reads the user location and rebinds the
     * city name, along with any bits already pending.
     */
    private boolean onChangeViewModelUserLocationLiveData(androidx.lifecycle.LiveData<com.drasalor.sunnyside.protostore.UserLocationProto> ViewModelUserLocationLiveData, int fieldId) {
        // Only a whole-object change (BR._all) sets the bit; any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScrollViewHintBottom(app.databinding.ForecastTimelineScrollHintStartBinding ScrollViewHintBottom, int fieldId) {
        // Bits 0x2, 0x8, 0x40 and 0x80 appear in no mask of executeBindings; they only schedule a
        // pass, and the includes refresh through executeBindingsOn.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 meets masks 0x614 and 0x604. A loading change therefore re-reads both isLoading and
     * progress, updates both toggle states and reapplies the bias.
     */
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeEmpty(app.databinding.LoadingViewBinding IncludeEmpty, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 meets masks 0x614 and 0x610, so a progress change also re-runs setDynamicHeight and
     * applyBias.
     */
    private boolean onChangeViewModelProgress(androidx.lifecycle.LiveData<java.lang.Float> ViewModelProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is only in mask 0x620 and the outer 0x635. A UV change with flags 0x20 skips the
     * location and loading reads and binds only the two UV views.
     */
    private boolean onChangeViewModelCurrentUvIndex(androidx.lifecycle.LiveData<java.lang.Double> ViewModelCurrentUvIndex, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handler for local field id 6. Its bit, like the other include bits, is cleared at the start
     * of the next pass.
     */
    private boolean onChangeIncludeLoading(app.databinding.EmptyViewBinding IncludeLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScrollViewHintTop(app.databinding.ForecastTimelineScrollHintEndBinding ScrollViewHintTop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * One pass: take and clear the flags, read only the LiveData whose masks meet them, bind the
     * affected views, then run each include's own pending bindings.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared in one locked step, so a change arriving mid-pass sets a
            // fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts null or false. Each view block below checks the same mask as the read
        // that feeds it, so a skipped read never reaches a view.
        Boolean viewModelIsLoadingGetValue = null;
        Double viewModelCurrentUvIndexGetValue = null;
        com.drasalor.sunnyside.protostore.UserLocationProto viewModelUserLocationLiveDataGetValue = null;
        androidx.lifecycle.LiveData<com.drasalor.sunnyside.protostore.UserLocationProto> viewModelUserLocationLiveData = null;
        boolean viewModelIsLoadingGetValueBoolean = false;
        // mViewModel is read once so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        com.drasalor.sunnyside.viewmodel.MainViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
        androidx.lifecycle.LiveData<java.lang.Float> viewModelProgress = null;
        java.lang.Float viewModelProgressGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Double> viewModelCurrentUvIndex = null;

        // 0x635 is the union of the read masks 0x601, 0x614 and 0x620; when none overlap, every
        // value below stays null and no registration changes.
        if ((dirtyFlags & 0x635L) != 0) {


            // 0x601 is bit 0x1 plus 0x200 and 0x400, so the location is re-read on its own change,
            // a new view model or a full pass.
            if ((dirtyFlags & 0x601L) != 0) {

                    // With no view model the LiveData stays null, and registering null drops the
                    // observer left from an earlier view model.
                    if (viewModel != null) {
                        // read viewModel.userLocationLiveData
                        viewModelUserLocationLiveData = viewModel.getUserLocationLiveData();
                    }
                    // Registers the observer under local field id 0, the id onFieldChange maps
                    // back to bit 0x1. A different LiveData here replaces the one observed before.
                    updateLiveDataRegistration(0, viewModelUserLocationLiveData);


                    // getValue is null while the LiveData holds no value, and bindCityName then
                    // receives null.
                    if (viewModelUserLocationLiveData != null) {
                        // read viewModel.userLocationLiveData.getValue()
                        viewModelUserLocationLiveDataGetValue = viewModelUserLocationLiveData.getValue();
                    }
            }
            // 0x614 joins 0x4 and 0x10 with 0x200 and 0x400. Either source changing re-reads both,
            // keeping registrations 2 and 4 in step.
            if ((dirtyFlags & 0x614L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                        // read viewModel.progress
                        viewModelProgress = viewModel.getProgress();
                    }
                    updateLiveDataRegistration(2, viewModelIsLoading);
                    updateLiveDataRegistration(4, viewModelProgress);


                    // An unset isLoading stays null for setToggleState but unboxes to false for
                    // applyBias.
                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                    }
                    if (viewModelProgress != null) {
                        // read viewModel.progress.getValue()
                        viewModelProgressGetValue = viewModelProgress.getValue();
                    }


                    // read safeUnbox(viewModel.isLoading.getValue())
                    viewModelIsLoadingGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                    // read safeUnbox(viewModel.progress.getValue())
                    androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressGetValue);
            }
            // 0x620 is bit 0x20 plus 0x200 and 0x400, so the UV index is read on its own change, a
            // new view model or a full pass.
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentUvIndex
                        viewModelCurrentUvIndex = viewModel.getCurrentUvIndex();
                    }
                    // Field id 5 must match case 5 in onFieldChange, which sets bit 0x20.
                    updateLiveDataRegistration(5, viewModelCurrentUvIndex);


                    if (viewModelCurrentUvIndex != null) {
                        // read viewModel.currentUvIndex.getValue()
                        viewModelCurrentUvIndexGetValue = viewModelCurrentUvIndex.getValue();
                    }
            }
        }
        // Runs under the same mask as the location read, so the value passed is the one just read,
        // or null with no view model.
        if ((dirtyFlags & 0x601L) != 0) {

            app.weather.ui.ViewBindings.bindCityName(this.cardTitle, viewModelUserLocationLiveDataGetValue);
        }
        // Bit 0x400 is set only by invalidateAll and the field's start value, so the date and
        // toggle callbacks bind on full passes, not on data changes.
        if ((dirtyFlags & 0x400L) != 0) {

            // bindCurrentDate takes no data value, so nothing but a full pass needs to refresh it.
            app.weather.ui.ViewBindings.bindCurrentDate(this.cardTitle2);
            this.scrollViewHintTop.setOnToggle(true);
            this.scrollViewHintBottom.setOnToggle(true);
        }
        // Runs on a full pass, a new view model or a progress change; the progress value itself is
        // not passed.
        if ((dirtyFlags & 0x610L) != 0) {

            // Gets a fixed true rather than a read value, so this call repeats the same request on
            // each matching pass.
            app.weather.ui.ViewBindings.setDynamicHeight(this.optionalBottomSheet, true);
        }
        // 0x604 is bit 0x4 plus 0x200 and 0x400. Both hint includes receive the same Boolean,
        // which may be null.
        if ((dirtyFlags & 0x604L) != 0) {

            this.scrollViewHintTop.setToggleState(viewModelIsLoadingGetValue);
            this.scrollViewHintBottom.setToggleState(viewModelIsLoadingGetValue);
        }
        // Both UV views get the same Double, which is null when there is no view model or no value
        // yet.
        if ((dirtyFlags & 0x620L) != 0) {

            app.weather.ui.ViewBindings.bindUvDescription(this.value, viewModelCurrentUvIndexGetValue);
            app.weather.ui.ViewBindings.bindUvIndex(this.value2, viewModelCurrentUvIndexGetValue);
        }
        // A progress change alone also lands here: flags 0x10 give 0x10 & 0x614 = 0x10, so the
        // bias is reapplied with the current loading state.
        if ((dirtyFlags & 0x614L) != 0) {

            app.weather.ui.ViewBindings.applyBias(this.value, viewModelIsLoadingGetValueBoolean, true);
        }
        // Includes bind after this layout's own views, each with only its own pending changes.
        executeBindingsOn(includeLoading);
        executeBindingsOn(scrollViewHintTop);
        executeBindingsOn(scrollViewHintBottom);
        executeBindingsOn(includeEmpty);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.userLocationLiveData
        flag 1 (0x2L): scrollViewHintBottom
        flag 2 (0x4L): viewModel.isLoading
        flag 3 (0x8L): includeEmpty
        flag 4 (0x10L): viewModel.progress
        flag 5 (0x20L): viewModel.currentUvIndex
        flag 6 (0x40L): includeLoading
        flag 7 (0x80L): scrollViewHintTop
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
    flag mapping end*/
}
