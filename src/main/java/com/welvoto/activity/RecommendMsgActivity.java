/*
 * Shows the list of recommended greetings for the user's gender and marks the text passed at
 * launch. Pressing the right title button posts the first entry of selectedMsgs as a
 * RecommendMsgEvent, then closes the screen. selectedMsgs is handed to OptionListAdapter and read
 * back when the button is pressed.
 */
package com.welvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.welvoto.base.BaseTitleActivity;
import com.welvoto.action.ProfileOptions;
import com.welvoto.storage.UserInfoStore;
import com.welvoto.event.RecommendMsgEvent;
import com.welvoto.online.R;
import com.library.adapter.OptionListAdapter;
import com.library.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendMsgActivity extends BaseTitleActivity {

    @BindView(R.id.recommend_msg_listview)
    ListView mListView;

    private List<String> selectedMsgs;

    public static void launch(Activity activity, String message) {
        // The message is stored under the key initData reads, so the list can mark it as selected.
        ActivityUtil.startActivity(activity, RecommendMsgActivity.class, false, "intent_key_SELECTED_MSG", message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_msg;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.recommend_msg);
    }

    @Override
    protected void initData() {
        mRightButton.setText(getString(R.string.positive));
        selectedMsgs = new ArrayList<>();
        String selectedMsg = "";
        Intent intent = getIntent();
        if (intent != null) {
            selectedMsg = intent.getStringExtra("intent_key_SELECTED_MSG");
        }
        List<String> msgs = new ArrayList<>();
        if (UserInfoStore.isMale()) {
            msgs = ProfileOptions.getMaleSayHelloList();
        } else {
            msgs = ProfileOptions.getFemaleSayHelloList();
        }
        OptionListAdapter adapter = new OptionListAdapter(RecommendMsgActivity.this, msgs, true, selectedMsgs, selectedMsg);
        mListView.setAdapter(adapter);
        //ListView滚动到被选中的那一项（被选中的项尽量往下滚）
        int selectedPosition = msgs.indexOf(selectedMsg);
        if (selectedPosition < 0) {
            selectedPosition = 0;
        } else if (selectedPosition < 5) {
            selectedPosition = 0;
        }
        if (selectedPosition >= 5) {
            selectedPosition -= 4;
        }
        mListView.setSelection(selectedPosition);
    }

    @Override
    protected void bindListeners() {
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the screen closes without posting, so
                // QuickSayHelloActivity keeps its current message.
                if (!ActivityUtil.isEmpty(selectedMsgs)) {
                    //取第一个
                    EventBus.getDefault().post(new RecommendMsgEvent(selectedMsgs.get(0)));
                }
                finish();
            }
        });
    }
}
