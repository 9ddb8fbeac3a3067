/*
 * Adapts a caller-owned list of TQuestionTag items to a list view, inflating item_question rows or
 * reusing recycled ones. The list is held by reference, so the caller calls notifyDataSetChanged
 * after changing it. Each row shows the question text after ActivityUtil.formatText and hides the
 * answer view.
 */
package com.welvoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvoto.entity.TQuestionTag;
import com.welvoto.online.R;
import com.library.util.ActivityUtil;

import java.util.List;

/**
 * My questions on the set-question screen; the screen's item click opens the editor.
 */
public class QuestionAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * This is the caller's list itself, not a copy.
     */
    private final List<TQuestionTag> mQuestions;

    public QuestionAdapter(Context context, List<TQuestionTag> questions) {
        mContext = context;
        mQuestions = questions;
    }

    @Override
    public int getCount() {
        return mQuestions.size();
    }

    @Override
    public TQuestionTag getItem(int position) {
        return mQuestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every view it shows is set again below, so no text
        // from an earlier question remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_question, parent, false);
        TQuestionTag tag = getItem(position);
        ((TextView) view.findViewById(R.id.item_question_content))
                .setText(ActivityUtil.formatText(tag.getQuestionContent()));
        // a tag carries only its question text, no separate answer
        view.findViewById(R.id.item_question_answer).setVisibility(View.GONE);
        return view;
    }
}
