/*
 * Shows a list of messages passed in by the caller and lets the user pick one. initData builds the
 * adapter over that list with a fresh selection list and scrolls near the preselected message. The
 * right button posts the first picked message as a CustomMsgEvent and closes the screen.
 */
package com.welvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.welvoto.base.BaseTitleActivity;
import com.welvoto.event.CustomMsgEvent;
import com.welvoto.online.R;
import com.library.adapter.OptionListAdapter;
import com.library.util.ActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomMsgActivity extends BaseTitleActivity {

    @BindView(R.id.custom_msg_listview) ListView mListView;

    private List<String> selectedMessages;

    /**
     * The list travels as a Serializable extra, so the runtime list type must implement
     * Serializable or the cast throws ClassCastException.
     */
    public static void launch(Activity activity, List<String> messageList, String selectedMsg) {
        Intent intent = new Intent(activity, CustomMsgActivity.class);
        intent.putExtra("intent_key_MSG_LIST", (Serializable) messageList);
        intent.putExtra("intent_key_SELECTED_MSG", selectedMsg);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_msg;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.custom_msg);
    }

    @Override
    protected void initData() {
        mRightButton.setText(getString(R.string.positive));
        List<String> messageList = new ArrayList<>();
        String selectedMsg = "";
        Intent intent = getIntent();
        if (intent != null) {
            messageList = (List<String>) intent.getSerializableExtra("intent_key_MSG_LIST");
            selectedMsg = intent.getStringExtra("intent_key_SELECTED_MSG");
        }
        // A fresh list given to the adapter to collect picks; the right button reads it later.
        selectedMessages = new ArrayList<>();
        OptionListAdapter adapter = new OptionListAdapter(this, messageList, true, selectedMessages, selectedMsg);
        mListView.setAdapter(adapter);
        int position = messageList.indexOf(selectedMsg);
        // A missing selection gives -1, and any index below 5 scrolls to the top. Index 9 scrolls
        // to row 5, leaving four rows above it.
        if (position < 0 || position < 5) {
            position = 0;
        }
        mListView.setSelection((position < 5) ? 0 : position - 4);
    }

    @Override
    protected void bindListeners() {
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first collected message is posted; with none picked, the screen simply
                // closes.
                if (!ActivityUtil.isEmpty(selectedMessages)) {
                    EventBus.getDefault().post(new CustomMsgEvent(selectedMessages.get(0)));
                }
                finish();
            }
        });
    }
}
