/*
 * Maps layout resources to their data-binding classes. getDataBinder turns an Android layout id
 * into a small local index through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag
 * string and builds the binding class tied to that exact tag. fragment_main has eight tag
 * variants, one per resource qualifier folder, each with its own binding class. getLayoutId goes
 * the other way, from tag string to layout id, and convertBrIdToString turns binding-variable ids
 * back into names; all tables are static and filled once when their class is initialised.
 */
package com.drasalor.sunnyside;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.EmptyViewBindingImpl;
import app.databinding.FragmentMainBindingImpl;
import app.databinding.FragmentMainBindingLandImpl;
import app.databinding.FragmentMainBindingSw360dpImpl;
import app.databinding.FragmentMainBindingSw360dpLandImpl;
import app.databinding.FragmentMainBindingSw400dpImpl;
import app.databinding.FragmentMainBindingSw400dpLandImpl;
import app.databinding.FragmentMainBindingSw600dpImpl;
import app.databinding.FragmentMainBindingSw600dpLandImpl;
import app.databinding.LoadingViewBindingImpl;
import app.databinding.FragmentLocationOnboardingBindingImpl;
import app.databinding.MainActivityBindingImpl;
import app.databinding.ForecastTimelineScrollHintEndBindingImpl;
import app.databinding.ForecastTimelineScrollHintStartBindingImpl;
import app.databinding.UvCardBindingImpl;
import app.databinding.UvDetailBindingImpl;
import app.databinding.UvItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids and values are the local indexes 1 to 10 switched on in getDataBinder;
   * SparseIntArray.get returns 0 for an absent key, so 0 is never used as an index and means
   * unknown layout.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_view, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.forecast_timeline_item, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.forecast_timeline_item_small, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.forecast_timeline_item_tablet, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.forecast_timeline_scroll_hint_end, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.forecast_timeline_scroll_hint_start, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_location_onboarding, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_view, 10);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for its single entry; a new list and a new base-adapters mapper are built on every
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, which skips the whole block so the method returns null instead
    // of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is compared with fixed strings of the form folder/name_0, so a tag that is not an
      // equal String ends in an IllegalArgumentException naming the layout and the tag received.
      final Object tag = view.getTag();
      // A view with no tag cannot be matched to any variant, so this fails before the switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/activity_main_0".equals(tag)) {
            return new MainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/empty_view_0".equals(tag)) {
            return new EmptyViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_view is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/forecast_timeline_item_0".equals(tag)) {
            return new UvDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for forecast_timeline_item is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/forecast_timeline_item_small_0".equals(tag)) {
            return new UvCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for forecast_timeline_item_small is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/forecast_timeline_item_tablet_0".equals(tag)) {
            return new UvItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for forecast_timeline_item_tablet is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/forecast_timeline_scroll_hint_end_0".equals(tag)) {
            return new ForecastTimelineScrollHintEndBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for forecast_timeline_scroll_hint_end is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/forecast_timeline_scroll_hint_start_0".equals(tag)) {
            return new ForecastTimelineScrollHintStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for forecast_timeline_scroll_hint_start is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/fragment_location_onboarding_0".equals(tag)) {
            return new FragmentLocationOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_location_onboarding is invalid. Received: " + tag);
        }
        case  9: {
          // All eight strings are distinct, so at most one branch matches and the order only
          // changes how many comparisons run; for example layout-sw360dp/fragment_main_0 fails
          // four checks and then builds FragmentMainBindingSw360dpImpl. A new qualifier folder for
          // fragment_main needs a branch here and an entry in InnerLayoutIdLookup.
          if("layout-sw400dp-land/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingSw400dpLandImpl(component, view);
          }
          if("layout-sw600dp-land/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingSw600dpLandImpl(component, view);
          }
          if("layout-sw400dp/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingSw400dpImpl(component, view);
          }
          if("layout-land/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingLandImpl(component, view);
          }
          if("layout-sw360dp/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingSw360dpImpl(component, view);
          }
          if("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          if("layout-sw360dp-land/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingSw360dpLandImpl(component, view);
          }
          if("layout-sw600dp/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/loading_view_0".equals(tag)) {
            return new LoadingViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout id absent from INTERNAL_LAYOUT_ID_LOOKUP, since each of the ten
    // cases either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early here guarantees index 0 exists when views[0] is read below.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout the first view must carry a tag or this throws; every path that does not
    // throw ends in the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Null and unrecognised tags both give 0, so 0 signals no match; for example
    // layout-land/fragment_main_0 gives R.layout.fragment_main.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so unknown ids come back as null
    // rather than throwing.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Maps BR ids to their variable names, filled once on first use of this nested class.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.listener, "listener");
      sKeys.put(BR.uvi, "uvi");
      sKeys.put(BR.onToggle, "onToggle");
      sKeys.put(BR.viewModel, "viewModel");
      sKeys.put(BR.uvResult, "uvResult");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Reverse of the tag checks in getDataBinder; all eight fragment_main tags map to
     * R.layout.fragment_main, so the id alone does not tell which variant was inflated.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/empty_view_0", R.layout.empty_view);
      sKeys.put("layout/forecast_timeline_item_0", R.layout.forecast_timeline_item);
      sKeys.put("layout/forecast_timeline_item_small_0", R.layout.forecast_timeline_item_small);
      sKeys.put("layout/forecast_timeline_item_tablet_0", R.layout.forecast_timeline_item_tablet);
      sKeys.put("layout/forecast_timeline_scroll_hint_end_0", R.layout.forecast_timeline_scroll_hint_end);
      sKeys.put("layout/forecast_timeline_scroll_hint_start_0", R.layout.forecast_timeline_scroll_hint_start);
      sKeys.put("layout/fragment_location_onboarding_0", R.layout.fragment_location_onboarding);
      sKeys.put("layout-sw400dp-land/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout-sw600dp-land/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout-sw400dp/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout-land/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout-sw360dp/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout-sw360dp-land/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout-sw600dp/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/loading_view_0", R.layout.loading_view);
    }
  }
}
