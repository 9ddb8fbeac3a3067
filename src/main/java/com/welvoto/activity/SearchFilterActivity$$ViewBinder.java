/*
 * Connects SearchFilterActivity to its layout. bind builds a SearchFilterBinder, whose constructor
 * looks up the list view by id in source and stores it in the activity's mFilterListView field.
 */
package com.welvoto.activity;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;

public class SearchFilterActivity$$ViewBinder<T extends SearchFilterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SearchFilterBinder<>(target, finder, source);
  }

  protected static class SearchFilterBinder<T extends SearchFilterActivity> implements Unbinder {
    protected T target;

    protected SearchFilterBinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent or the view is not a ListView, and the
      // quoted text names the field in that error.
      target.mFilterListView = finder.findRequiredViewAsType(source, R.id.search_filter_listview, "field 'mFilterListView'", ListView.class);
    }
  }
}
