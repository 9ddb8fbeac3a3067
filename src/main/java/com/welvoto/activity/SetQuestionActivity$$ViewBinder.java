/*
 * Binds SetQuestionActivity's one view. bind returns a SetQuestionBinder whose constructor finds
 * the question list by id in source and writes it into question_lv.
 */
package com.welvoto.activity;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;

public class SetQuestionActivity$$ViewBinder<T extends SetQuestionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SetQuestionBinder<>(target, finder, source);
  }

  protected static class SetQuestionBinder<T extends SetQuestionActivity> implements Unbinder {
    protected T target;

    protected SetQuestionBinder(T target, Finder finder, Object source) {
      this.target = target;

      // Fails with an error naming question_lv if the id is missing or the view is not a ListView.
      target.question_lv = finder.findRequiredViewAsType(source, R.id.question_lv, "field 'question_lv'", ListView.class);
    }
  }
}
