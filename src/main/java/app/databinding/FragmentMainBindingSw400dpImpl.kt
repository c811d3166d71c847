/*
 * Binds the forecast layout to a MainViewModel, marking each stale source with one bit of
 * mDirtyFlags. Construction follows a fixed order: the companion tables exist first, mapBindings
 * fills thirteen slots, the base class receives them cast, and init clears tags before
 * invalidateAll schedules the first pass. LiveData and include callbacks reach onFieldChange,
 * which sets a bit and requests a rebind. executeBindings then reads only the LiveData whose masks
 * meet the taken bits and updates text, list height, margin and bias. It ends by running each
 * included binding.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.library.R
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.weather.ui.*
import com.drasalor.sunnyside.BR
import com.google.android.flexbox.FlexboxLayout
import com.drasalor.sunnyside.protostore.UserLocationProto
import com.drasalor.sunnyside.viewmodel.MainViewModel
import soup.neumorphism.NeumorphCardView

/**
 * Holds thirteen view slots from the inflated layout. Slots 8 to 11 are included bindings, and
 * slot 12 is the Group registered in sViewsWithIds. The 8 passed to the base class is the number
 * of observable fields, local ids 0 to 7 in onFieldChange.
 */
public open class FragmentMainBindingSw400dpImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : FragmentMainBinding(
    bindingComponent,
    root,
    8,
    bindings[5] as FlexboxLayout?,
    bindings[1] as AppCompatTextView?,
    bindings[2] as AppCompatTextView?,
    bindings[8] as EmptyViewBinding?,
    bindings[6] as NeumorphCardView?,
    bindings[11] as LoadingViewBinding?,
    bindings[7] as RecyclerView?,
    bindings[0] as ConstraintLayout?,
    bindings[9] as ForecastTimelineScrollHintEndBinding?,
    bindings[10] as ForecastTimelineScrollHintStartBinding?,
    bindings[4] as AppCompatTextView?,
    bindings[3] as AppCompatTextView?,
    bindings[12] as Group?,
) {
    /**
     * Each bit marks one pending change. Bit 0x1 is userLocation, 0x2 includeHintStart, 0x4
     * isLoading, 0x8 includeLoading, 0x10 progress, 0x20 currentUvIndex, 0x40 includeEmpty, 0x80
     * includeHintEnd, 0x200 viewModel and 0x400 a full invalidate. The initial -1 is replaced by
     * invalidateAll during init.
     */
    public var mDirtyFlags: Long = -1

    /**
     * The public entry point; mapBindings fills the 13-slot array from the companion tables, which
     * are built before any instance exists.
     */
    public constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds),
    )

    /**
     * Clearing the layout tags and tagging the root with this binding must come before
     * invalidateAll, which schedules the first bind.
     */
    init {
        // Each bound view's lookup tag is cleared after its slot is filled, while the includes are
        // linked through setContainedBinding instead.
        flexLayout.setTag(null)
        titleView.setTag(null)
        subtitleView.setTag(null)
        setContainedBinding(includeEmpty)
        cardView.setTag(null)
        setContainedBinding(includeLoading)
        recyclerView.setTag(null)
        contentLayout.setTag(null)
        setContainedBinding(includeHintEnd)
        setContainedBinding(includeHintStart)
        valueView.setTag(null)
        unitView.setTag(null)
        // Tags the root with this binding under the data binding id, so the binding can be
        // retrieved from the root view later.
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    /**
     * The flag is set under the lock before requestRebind, so the next executeBindings sees the
     * new view model.
     */
    public override fun setViewModel(viewModel: MainViewModel?) {
        // Written before the flag, so any pass that sees 0x200 reads this view model. A null value
        // is allowed: that pass registers null at indexes 0, 2, 4 and 5.
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x200L
        }
        // Observers of this binding hear of the change separately from the view refresh.
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    public override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Any other id returns false, telling the caller the variable is not held here; a
        // non-MainViewModel value with this id throws ClassCastException.
        if (variableId == BR.viewModel) {
            setViewModel(variable as MainViewModel?)
            return true
        }
        return false
    }

    /**
     * The included bindings get the same owner so their LiveData observers follow the same
     * lifecycle.
     */
    public override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        // The base class takes the owner first, then each include in turn.
        super.setLifecycleOwner(lifecycleOwner)
        includeEmpty.setLifecycleOwner(lifecycleOwner)
        includeHintEnd.setLifecycleOwner(lifecycleOwner)
        includeHintStart.setLifecycleOwner(lifecycleOwner)
        includeLoading.setLifecycleOwner(lifecycleOwner)
    }

    public override fun executeBindings() {
        // Flags are read and cleared in one locked step. A change that arrives during binding sets
        // a bit again and is handled on the next pass.
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0
            flags
        }
        var viewModelUserLocation: UserLocationProto? = null
        var viewModelCurrentUvIndex: Double? = null
        var viewModelProgress: Float? = null
        var viewModelIsLoading: Boolean? = null
        var androidxAppcompatWidgetTextViewViewVisible: Boolean = false
        // Read once, so every block in this pass sees the same view model even if setViewModel
        // runs meanwhile.
        val viewModel: MainViewModel? = this.viewModel
        val viewModelUserLocationLiveData: LiveData<UserLocationProto>?
        if ((dirtyFlags and 0x601L) != 0L) {
            if (viewModel != null) {
                viewModelUserLocationLiveData = viewModel.userLocationLiveData
            } else {
                viewModelUserLocationLiveData = null
            }
            // The registration index must match the local field id in onFieldChange; slot 0 is
            // routed to onChangeViewModelUserLocationLiveData.
            updateLiveDataRegistration(0, viewModelUserLocationLiveData)
            if (viewModelUserLocationLiveData != null) {
                viewModelUserLocation = viewModelUserLocationLiveData.getValue()
            }
        }
        val viewModelIsLoadingLiveData: LiveData<Boolean>?
        val viewModelProgressLiveData: LiveData<Float>?
        if ((dirtyFlags and 0x614L) != 0L) {
            if (viewModel != null) {
                // isLoading and progress are read together, so a change to either one refreshes
                // both registrations.
                viewModelIsLoadingLiveData = viewModel.isLoading
            } else {
                viewModelIsLoadingLiveData = null
            }
            if (viewModel != null) {
                viewModelProgressLiveData = viewModel.progress
            } else {
                viewModelProgressLiveData = null
            }
            // Indexes 2 and 4 pair with branches 2 and 4 of onFieldChange and with bits 0x4 and
            // 0x10.
            updateLiveDataRegistration(2, viewModelIsLoadingLiveData)
            updateLiveDataRegistration(4, viewModelProgressLiveData)
            if (viewModelIsLoadingLiveData != null) {
                viewModelIsLoading = viewModelIsLoadingLiveData.getValue()
            }
            if (viewModelProgressLiveData != null) {
                viewModelProgress = viewModelProgressLiveData.getValue()
            }

            // A null isLoading unboxes to false.
            androidxAppcompatWidgetTextViewViewVisible = ViewDataBinding.safeUnbox(
                    viewModelIsLoading)
            ViewDataBinding.safeUnbox(viewModelProgress)
        }
        val viewModelCurrentUvIndexLiveData: LiveData<Double>?
        if ((dirtyFlags and 0x620L) != 0L) {
            if (viewModel != null) {
                @Suppress("UNCHECKED_CAST")
                viewModelCurrentUvIndexLiveData = viewModel.currentUvIndex as LiveData<Double>
            } else {
                viewModelCurrentUvIndexLiveData = null
            }
            // Index 5 pairs with branch 5 of onFieldChange and with bit 0x20.
            updateLiveDataRegistration(5, viewModelCurrentUvIndexLiveData)
            if (viewModelCurrentUvIndexLiveData != null) {
                viewModelCurrentUvIndex = viewModelCurrentUvIndexLiveData.getValue()
            }
        }
        // The flex layout's parent must supply MarginLayoutParams, or the cast throws
        // ClassCastException. Only the bottom margin changes; the other three are kept.
        if ((dirtyFlags and 0x614L) != 0L) {
            // The flex layout's bottom margin follows the loading state
            val flexLayoutBottomMargin: Float = if (androidxAppcompatWidgetTextViewViewVisible) {
                flexLayout.getResources().getDimension(com.drasalor.sunnyside.R.dimen.flex_bottom_margin_loading)
            } else {
                flexLayout.getResources().getDimension(com.drasalor.sunnyside.R.dimen.flex_bottom_margin)
            }
            val flexLayoutLayoutParams: ViewGroup.LayoutParams? = flexLayout.getLayoutParams()
            val flexLayoutLayoutParamsCast: ViewGroup.MarginLayoutParams =
                    flexLayoutLayoutParams as ViewGroup.MarginLayoutParams
            flexLayoutLayoutParamsCast.setMargins(flexLayoutLayoutParamsCast.leftMargin,
                    flexLayoutLayoutParamsCast.topMargin, flexLayoutLayoutParamsCast.rightMargin,
                    flexLayoutBottomMargin.toInt())
            // requestLayout makes the new margin take effect, since setMargins alone only changes
            // the params object.
            flexLayout.requestLayout()
            // The bias uses the unboxed loading state, so an unset value counts as not loading.
            valueView.applyBias(androidxAppcompatWidgetTextViewViewVisible, true)
        }
        // A null location, from a missing view model or an empty LiveData, is still passed to
        // bindCityName.
        if ((dirtyFlags and 0x601L) != 0L) {
            titleView.bindCityName(viewModelUserLocation)
        }
        // Only invalidateAll sets 0x400, so the date and the toggle setting are bound on a full
        // rebind only.
        if ((dirtyFlags and 0x400L) != 0L) {
            subtitleView.bindCurrentDate()
            includeHintEnd.setOnToggle(true)
            includeHintStart.setOnToggle(true)
        }
        if ((dirtyFlags and 0x610L) != 0L) {
            // Because 0x610 meets bit 0x10, every progress update repeats this call with the same
            // true.
            recyclerView.setDynamicHeight(true)
        }
        // viewModelIsLoading may be null here, since it is not unboxed for the toggles.
        if ((dirtyFlags and 0x604L) != 0L) {
            includeHintEnd.setToggleState(viewModelIsLoading)
            includeHintStart.setToggleState(viewModelIsLoading)
        }
        if ((dirtyFlags and 0x620L) != 0L) {
            // Both views get the same Double, which stays null when the view model or its value is
            // missing.
            valueView.bindUvDescription(viewModelCurrentUvIndex)
            unitView.bindUvIndex(viewModelCurrentUvIndex)
        }
        // Included bindings run after this one, each checking its own dirty state.
        ViewDataBinding.executeBindingsOn(includeEmpty)
        ViewDataBinding.executeBindingsOn(includeHintEnd)
        ViewDataBinding.executeBindingsOn(includeHintStart)
        ViewDataBinding.executeBindingsOn(includeLoading)
    }

    /**
     * This replaces the flags rather than OR-ing them. Bit 0x400 is in every mask used in
     * executeBindings, so it forces every block to run.
     */
    public override fun invalidateAll() {
        // The lock is held while writing, matching every other access to mDirtyFlags.
        synchronized(this) {
                mDirtyFlags = 0x400L
        }
        // The includes are reset first, so the pass scheduled below rebinds them fully too.
        includeEmpty.invalidateAll()
        includeHintEnd.invalidateAll()
        includeHintStart.invalidateAll()
        includeLoading.invalidateAll()
        // Asks for a pass instead of binding at once.
        super.requestRebind()
    }

    /**
     * Pending work in any included binding counts as pending for this one.
     */
    public override fun hasPendingBindings(): Boolean {
        // This binding's own flags are checked under the lock; the includes are asked afterwards,
        // outside it.
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        // Stops at the first include with pending work.
        if (includeEmpty.hasPendingBindings()) {
            return true
        }
        if (includeHintEnd.hasPendingBindings()) {
            return true
        }
        if (includeHintStart.hasPendingBindings()) {
            return true
        }
        if (includeLoading.hasPendingBindings()) {
            return true
        }
        return false
    }

    public override fun onFieldChange(
        localFieldId: Int,
        `object`: Any?,
        fieldId: Int,
    ): Boolean {
        // Unknown local ids return false and trigger no rebind.
        when (localFieldId) {
            // Branches 1, 3, 6 and 7 receive included bindings and set bits 0x2, 0x8, 0x40 and
            // 0x80. No view mask in executeBindings tests these bits; they only schedule a pass.
            0 -> {
                return onChangeViewModelUserLocationLiveData(`object` as LiveData<UserLocationProto>?, fieldId)
            }
            1 -> {
                return onChangeIncludeHintStart(`object` as ForecastTimelineScrollHintStartBinding?, fieldId)
            }
            2 -> {
                return onChangeViewModelIsLoadingLiveData(`object` as LiveData<Boolean>?, fieldId)
            }
            3 -> {
                return onChangeIncludeLoading(`object` as LoadingViewBinding?, fieldId)
            }
            4 -> {
                return onChangeViewModelProgressLiveData(`object` as LiveData<Float>?, fieldId)
            }
            5 -> {
                return onChangeViewModelCurrentUvIndexLiveData(`object` as LiveData<Double>?, fieldId)
            }
            6 -> {
                return onChangeIncludeEmpty(`object` as EmptyViewBinding?, fieldId)
            }
            7 -> {
                return onChangeIncludeHintEnd(`object` as ForecastTimelineScrollHintEndBinding?, fieldId)
            }
        }
        return false
    }

    /**
     * Each handler sets 1 shifted left by its local id; for example, id 4 gives 0x10. A true
     * result makes the caller schedule a rebind.
     */
    private fun onChangeViewModelUserLocationLiveData(
        viewModelUserLocationLiveData: LiveData<UserLocationProto>?,
        fieldId: Int,
    ): Boolean {
        // Only field id 0 (the whole object) sets a dirty bit; any other id returns false.
        when (fieldId) {
            0 -> {
                // Locked so this OR cannot fall between the read and the clear in executeBindings.
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeIncludeHintStart(includeHintStart: ForecastTimelineScrollHintStartBinding?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    /**
     * Bit 0x4 meets masks 0x614 and 0x604, so the margin, the bias and both toggles are refreshed.
     */
    private fun onChangeViewModelIsLoadingLiveData(
        viewModelIsLoadingLiveData: LiveData<Boolean>?,
        fieldId: Int,
    ): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeIncludeLoading(includeLoading: LoadingViewBinding?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    /**
     * Bit 0x10 meets 0x614 and 0x610 but not 0x604, so the toggles keep their state while the
     * margin, bias and list height are redone.
     */
    private fun onChangeViewModelProgressLiveData(
        viewModelProgressLiveData: LiveData<Float>?,
        fieldId: Int,
    ): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    /**
     * Among the view masks, bit 0x20 meets only 0x620, so only valueView and unitView change.
     */
    private fun onChangeViewModelCurrentUvIndexLiveData(
        viewModelCurrentUvIndexLiveData: LiveData<Double>?,
        fieldId: Int,
    ): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x20L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeIncludeEmpty(includeEmpty: EmptyViewBinding?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x40L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeIncludeHintEnd(includeHintEnd: ForecastTimelineScrollHintEndBinding?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x80L
                }
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Private to the class; it reaches mapBindings through the secondary constructor.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts
        /**
         * Public, but nothing here writes to it after init.
         */
        public val sViewsWithIds: SparseIntArray

        /**
         * The array size 13 must match the count passed to mapBindings. Slot 0 (root) includes
         * slots 8 and 11, and slot 6 (the card) includes slots 9 and 10. Names, slots and layouts
         * are matched by position.
         */
        init {
            val localIncludes = ViewDataBinding.IncludedLayouts(13)
            // Assigned through a local, so the val is set exactly once inside init.
            sIncludes = localIncludes
            localIncludes.setIncludes(0,
                            arrayOf("empty_view", "loading_view"),
                            intArrayOf(8, 11),
                            intArrayOf(com.drasalor.sunnyside.R.layout.empty_view, com.drasalor.sunnyside.R.layout.loading_view))
            localIncludes.setIncludes(6,
                            arrayOf("forecast_timeline_scroll_hint_end",
                                    "forecast_timeline_scroll_hint_start"),
                            intArrayOf(9, 10),
                            intArrayOf(com.drasalor.sunnyside.R.layout.forecast_timeline_scroll_hint_end, com.drasalor.sunnyside.R.layout.forecast_timeline_scroll_hint_start))
            val localSViewsWithIds = SparseIntArray()
            sViewsWithIds = localSViewsWithIds
            // Only the Group is registered here, under slot 12, the last of the thirteen slots.
            localSViewsWithIds.put(com.drasalor.sunnyside.R.id.value_group, 12)
        }
    }
}
