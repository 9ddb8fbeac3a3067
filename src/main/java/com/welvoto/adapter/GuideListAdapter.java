package com.welvoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.welvoto.event.GuideChooseEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * One wizard page's options. The choices are kept in the caller's selected list: a tap replaces
 * it (single choice, then GuideChooseEvent is posted) or toggles the label in it (multiple).
 */
public class GuideListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mOptions;
    private final boolean mSingleChoice;
    private final List<String> mSelected;

    public GuideListAdapter(Context context, List<String> options, boolean singleChoice, List<String> selected) {
        mContext = context;
        mOptions = options;
        mSingleChoice = singleChoice;
        mSelected = selected;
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
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mSingleChoice
                        ? android.R.layout.simple_list_item_single_choice
                        : android.R.layout.simple_list_item_multiple_choice, parent, false));
        final String label = getItem(position);
        view.setText(label);
        view.setChecked(mSelected.contains(label));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSingleChoice) {
                    mSelected.clear();
                    mSelected.add(label);
                } else if (!mSelected.remove(label)) {
                    mSelected.add(label);
                }
                notifyDataSetChanged();
                if (mSingleChoice) {
                    EventBus.getDefault().post(new GuideChooseEvent());
                }
            }
        });
        return view;
    }
}
