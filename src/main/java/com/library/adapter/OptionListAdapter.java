package com.library.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * A list of option labels to choose one or several of. Rows are checked when their label is in the
 * caller's selected list, which this adapter keeps up to date as rows are tapped. It starts with
 * the preselected labels ("|"-joined for several).
 */
public class OptionListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mOptions;
    protected final boolean mSingleChoice;
    private final List<String> mSelected;

    public OptionListAdapter(Context context, List<String> options, boolean singleChoice, List<String> selected,
                             String preselected) {
        mContext = context;
        mOptions = options;
        mSingleChoice = singleChoice;
        mSelected = selected;
        if (!TextUtils.isEmpty(preselected)) {
            for (String label : singleChoice ? new String[]{preselected} : preselected.split("\\|")) {
                if (options.contains(label) && !selected.contains(label)) {
                    selected.add(label);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mOptions.size();
    }

    @Override
    public String getItem(int position) {
        return mOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mSingleChoice
                    ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        final String label = getItem(position);
        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(label);
        textView.setChecked(mSelected.contains(label));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(label);
            }
        });
        return convertView;
    }

    /**
     * A tap on a row: replaces the selection (single choice) or toggles the label in it.
     */
    protected void choose(String label) {
        if (mSingleChoice) {
            mSelected.clear();
            mSelected.add(label);
        } else if (!mSelected.remove(label)) {
            mSelected.add(label);
        }
        notifyDataSetChanged();
    }
}
