/*
 * Abstract binding for the forecast screen. The constructor stores the mapped views and four
 * included bindings in final fields, then stores the same objects again under a second set of
 * alias fields, so each alias and its primary field refer to one instance. mViewModel is written
 * by the implementation's setViewModel and read back through getViewModel. The getters named after
 * the fragment's needs return these same fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.drasalor.sunnyside.viewmodel.MainViewModel;

import soup.neumorphism.NeumorphCardView;

/**
 * Holds the forecast screen views and four included bindings. viewModel is the only bound variable
 * and is set through setViewModel.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {

    /**
     * Protected so the implementation can store and read it. While it is null, the bind pass
     * fetches no LiveData and removes any registered observers.
     */
    protected MainViewModel mViewModel;

    public final FlexboxLayout flexboxTitle;

    public final AppCompatTextView cityName;

    public final AppCompatTextView currentDate;

    public final EmptyViewBinding includeLoading;

    public final NeumorphCardView cardView;

    public final LoadingViewBinding includeEmpty;

    /**
     * Filled from slot 6. The implementation's bind pass sets its height through
     * ViewBindings.setDynamicHeight.
     */
    public final RecyclerView uvsGroupList;

    public final ConstraintLayout contentLayout;

    public final ForecastTimelineScrollHintEndBinding includeHintStart;

    public final ForecastTimelineScrollHintStartBinding includeHintEnd;

    public final AppCompatTextView uviDescription;

    public final AppCompatTextView uvIndex;

    // The same views under the names the variant classes use.
    public final FlexboxLayout flexLayout;
    /**
     * Each declaration with two names holds the same view in both, assigned by one chained
     * statement in the constructor.
     */
    public final AppCompatTextView titleView, cardTitle;
    public final AppCompatTextView subtitleView, cardTitle2;
    public final NeumorphCardView mainCard;
    /**
     * recyclerView and optionalBottomSheet both hold the list, not two separate views.
     */
    public final RecyclerView recyclerView, optionalBottomSheet;
    public final ForecastTimelineScrollHintEndBinding scrollViewHintTop;
    public final ForecastTimelineScrollHintStartBinding scrollViewHintBottom;
    public final AppCompatTextView valueView, value;
    public final AppCompatTextView unitView, value2;

    /**
     * Subclasses pass views by slot index, so the argument order must match their call.
     */
    public FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount, FlexboxLayout flexTitle, AppCompatTextView cityName,
                                  AppCompatTextView currentDate, EmptyViewBinding includeLoading, NeumorphCardView cardView, LoadingViewBinding includeEmpty,
                                  RecyclerView uvsGroupList, ConstraintLayout uvsLayout, ForecastTimelineScrollHintEndBinding includeHintStart, ForecastTimelineScrollHintStartBinding includeHintEnd,
                                  AppCompatTextView uviDescription, AppCompatTextView uvIndex, Group scrollHintDivider) {

        // The base constructor runs first. Every field below is final, so each must be assigned
        // exactly once here.
        super(_bindingComponent, _root, _localFieldCount);
        this.flexboxTitle = flexTitle;
        this.cityName = cityName;
        this.currentDate = currentDate;
        this.includeLoading = includeLoading;
        this.cardView = cardView;
        this.includeEmpty = includeEmpty;
        this.uvsGroupList = uvsGroupList;
        // contentLayout receives uvsLayout, which the implementation fills from slot 0, the root
        // view.
        this.contentLayout = uvsLayout;
        this.includeHintStart = includeHintStart;
        this.includeHintEnd = includeHintEnd;
        this.uviDescription = uviDescription;
        this.uvIndex = uvIndex;
        this.flexLayout = flexTitle;
        this.titleView = this.cardTitle = cityName;
        this.subtitleView = this.cardTitle2 = currentDate;
        this.mainCard = cardView;
        this.recyclerView = this.optionalBottomSheet = uvsGroupList;
        this.scrollViewHintTop = includeHintStart;
        this.scrollViewHintBottom = includeHintEnd;
        // valueView and value hold the UV description view, and unitView and value2 hold the UV
        // index view.
        this.valueView = this.value = uviDescription;
        this.unitView = this.value2 = uvIndex;
    }

    /**
     * Returns the model that setViewModel last stored, or null before any call.
     */
    public MainViewModel getViewModel() {
        return mViewModel;
    }

    // The names the screen's fragment reads (includeHintStart holds the end hint, includeHintEnd
    // the start hint, includeLoading the empty view and includeEmpty the loading view).
    public AppCompatTextView getCity() { return cityName; }
    public AppCompatTextView getDate() { return currentDate; }
    public AppCompatTextView getTextviewGuideline() { return uviDescription; }
    public AppCompatTextView getTextviewUvi() { return uvIndex; }
    public FlexboxLayout getChipGroup() { return flexboxTitle; }
    public NeumorphCardView getForecastCard() { return cardView; }
    /**
     * Example: getScrollHintStart returns includeHintEnd, whose type is the start hint binding, so
     * the getter's name follows the returned type rather than the field name.
     */
    public ForecastTimelineScrollHintStartBinding getScrollHintStart() { return includeHintEnd; }
    public ForecastTimelineScrollHintEndBinding getScrollHintEnd() { return includeHintStart; }
    public LoadingViewBinding getLoadingView() { return includeEmpty; }
    public EmptyViewBinding getDismissButtons() { return includeLoading; }

    /**
     * Implementations store the model, mark it dirty and request a rebind, so every LiveData is
     * re-registered against it.
     */
    public abstract void setViewModel(MainViewModel viewModel);

}
