/*
 * Connects the views of a CustomQuestionActivity: the RecyclerView and the add button are found in
 * the source and assigned to their fields. The add button's click is routed to addCustomQuestion.
 */
package com.welvoto.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;

public class CustomQuestionActivity$$ViewBinder<T extends CustomQuestionActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new CustomQuestionUnbinder<>(target, finder, source);
    }

    protected static class CustomQuestionUnbinder<T extends CustomQuestionActivity> implements Unbinder {
        protected T target;

        private View addButton;

        protected CustomQuestionUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.mRecyclerview = finder.findRequiredViewAsType(source, R.id.custom_question_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
            // One lookup serves both the button field and its click handler; the description names
            // both for ButterKnife's error message if the id is missing.
            View view = finder.findRequiredView(source, R.id.add_custom_question, "field 'mBtnAdd' and method 'addCustomQuestion'");
            // castView throws if the view found is not assignable to the field's Button type.
            target.mBtnAdd = finder.castView(view, R.id.add_custom_question, "field 'mBtnAdd'");
            // The view is kept in the unbinder as well as being assigned to the activity field.
            addButton = view;
            // DebouncingOnClickListener ignores repeat clicks until its reset runs, so a quick
            // double tap calls addCustomQuestion only once.
            addButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.addCustomQuestion();
                }
            });
        }
    }
}
