/*
 * Binds RecommendMsgActivity.mListView to the recommend_msg_listview view in the source, failing
 * when that id is absent, and clears it in unbind. Each binding can be unbound only once: a second
 * unbind throws because target is already null.
 */
package com.welvoto.activity;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;

public class RecommendMsgActivity$$ViewBinder<T extends RecommendMsgActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  protected static class ViewBinding<T extends RecommendMsgActivity> implements Unbinder {
    protected T target;

    protected ViewBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.mListView = finder.findRequiredViewAsType(source, R.id.recommend_msg_listview, "field 'mListView'", ListView.class);
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;

      target = null;
    }
  }
}
