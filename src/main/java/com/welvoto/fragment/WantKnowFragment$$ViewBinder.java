/*
 * Binds WantKnowFragment's mRecyclerView: bind returns a ViewUnbinder whose constructor looks up
 * the required view by id in source and casts it to RefreshRecyclerView.
 */
package com.welvoto.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;
import com.library.widgets.RefreshRecyclerView;

public class WantKnowFragment$$ViewBinder<T extends WantKnowFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return new ViewUnbinder<>(target, finder, source);
	}

	protected static class ViewUnbinder<T extends WantKnowFragment> implements Unbinder{
		protected T target;

		protected ViewUnbinder(T target, Finder finder, Object source) {
			this.target = target;

			// findRequiredViewAsType gets the field description so that its error names the field
			// when the view is missing or of another type.
			target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_want_know_recyclerview, "field 'mRecyclerView'", RefreshRecyclerView.class);
		}
	}
}
