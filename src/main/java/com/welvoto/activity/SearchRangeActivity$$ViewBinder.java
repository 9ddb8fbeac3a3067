/*
 * Wires SearchRangeActivity's views and clicks. bind returns a SearchRangeBinder whose constructor
 * looks up each view by id in source and writes it into the matching activity field. Seven row
 * layouts, one per filter criterion, also get click listeners that all forward to the activity's
 * single onClick, which tells them apart by view id. The binder keeps its own reference to each of
 * those seven layout views in a separate field.
 */
package com.welvoto.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;
import com.library.widgets.RangeSeekBar;

public class SearchRangeActivity$$ViewBinder<T extends SearchRangeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SearchRangeBinder<>(target, finder, source);
  }

  protected static class SearchRangeBinder<T extends SearchRangeActivity> implements Unbinder {
    protected T target;

    /**
     * Row layout for the location criterion, held alongside the activity's mLocationLayout. The
     * other six View fields below do the same for their rows.
     */
    private View locationView;

    private View occupationView;

    private View educationView;

    private View constellationView;

    private View incomeView;

    private View marriageView;

    private View wantKidsView;

    /**
     * target is final because each anonymous listener captures it to forward clicks.
     */
    protected SearchRangeBinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for each clickable row: findRequiredView fetches the view, castView types it for
      // the field, and then the same View gets the click listener.
      View view;
      // Plain views are fetched with findRequiredViewAsType, which fails with an error naming the
      // quoted field if the id is absent or the view has another type.
      target.mSelectedAgeRange = finder.findRequiredViewAsType(source, R.id.search_age_range, "field 'mSelectedAgeRange'", TextView.class);
      target.mAgeSeekbar = finder.findRequiredViewAsType(source, R.id.search_age_seekbar, "field 'mAgeSeekbar'", RangeSeekBar.class);
      target.mSelectedHeightRange = finder.findRequiredViewAsType(source, R.id.search_height_range, "field 'mSelectedHeightRange'", TextView.class);
      target.mHeightSeekbar = finder.findRequiredViewAsType(source, R.id.search_height_seekbar, "field 'mHeightSeekbar'", RangeSeekBar.class);
      target.mSelectedLocation = finder.findRequiredViewAsType(source, R.id.search_location, "field 'mSelectedLocation'", TextView.class);
      // The description names both the field and onClick because a missing row layout breaks both
      // the field binding and the click handler.
      view = finder.findRequiredView(source, R.id.search_location_layout, "field 'mLocationLayout' and method 'onClick'");
      target.mLocationLayout = finder.castView(view, R.id.search_location_layout, "field 'mLocationLayout'");
      locationView = view;
      // DebouncingOnClickListener drops clicks that follow each other too quickly, so a double tap
      // opens the picker only once. doClick passes the tapped view on so onClick can switch on its
      // id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Occupation pair: the TextView shows the current choice, and the layout row opens the
      // picker with that choice. The four pairs after this follow the same steps.
      target.mSelectedOccpuation = finder.findRequiredViewAsType(source, R.id.search_occupation, "field 'mSelectedOccpuation'", TextView.class);
      view = finder.findRequiredView(source, R.id.search_occupation_layout, "field 'mOccpuationLayout' and method 'onClick'");
      target.mOccpuationLayout = finder.castView(view, R.id.search_occupation_layout, "field 'mOccpuationLayout'");
      occupationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mSelectedEducation = finder.findRequiredViewAsType(source, R.id.search_education, "field 'mSelectedEducation'", TextView.class);
      view = finder.findRequiredView(source, R.id.search_education_layout, "field 'mEducationLayout' and method 'onClick'");
      target.mEducationLayout = finder.castView(view, R.id.search_education_layout, "field 'mEducationLayout'");
      educationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mSelectedConstellcation = finder.findRequiredViewAsType(source, R.id.search_constellation, "field 'mSelectedConstellcation'", TextView.class);
      view = finder.findRequiredView(source, R.id.search_constellation_layout, "field 'mConstellcationLayout' and method 'onClick'");
      target.mConstellcationLayout = finder.castView(view, R.id.search_constellation_layout, "field 'mConstellcationLayout'");
      constellationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mSelectedIncomeRange = finder.findRequiredViewAsType(source, R.id.search_income_range, "field 'mSelectedIncomeRange'", TextView.class);
      view = finder.findRequiredView(source, R.id.search_income_layout, "field 'mIncomeLayout' and method 'onClick'");
      target.mIncomeLayout = finder.castView(view, R.id.search_income_layout, "field 'mIncomeLayout'");
      incomeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mSelectedMarriage = finder.findRequiredViewAsType(source, R.id.search_marriage, "field 'mSelectedMarriage'", TextView.class);
      view = finder.findRequiredView(source, R.id.search_marriage_layout, "field 'mMarriageLayout' and method 'onClick'");
      target.mMarriageLayout = finder.castView(view, R.id.search_marriage_layout, "field 'mMarriageLayout'");
      marriageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mSelectedWantKids = finder.findRequiredViewAsType(source, R.id.search_want_kids, "field 'mSelectedWantKids'", TextView.class);
      view = finder.findRequiredView(source, R.id.search_want_kids_layout, "field 'mWantKidsLayout' and method 'onClick'");
      target.mWantKidsLayout = finder.castView(view, R.id.search_want_kids_layout, "field 'mWantKidsLayout'");
      wantKidsView = view;
      // This is the last row bound. When the constructor returns, all eighteen view fields of the
      // activity have been assigned.
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }
}
