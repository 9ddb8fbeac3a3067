package com.welvoto.adapter;

import android.content.Context;

import com.library.adapter.OptionListAdapter;
import com.welvoto.event.GuideChooseEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * One wizard page's options, kept in the caller's selected list; a single-choice pick also posts
 * GuideChooseEvent.
 */
public class GuideListAdapter extends OptionListAdapter {

    public GuideListAdapter(Context context, List<String> options, boolean singleChoice, List<String> selected) {
        super(context, options, singleChoice, selected, null);
    }

    @Override
    protected void choose(String label) {
        super.choose(label);
        if (mSingleChoice) {
            EventBus.getDefault().post(new GuideChooseEvent());
        }
    }
}
