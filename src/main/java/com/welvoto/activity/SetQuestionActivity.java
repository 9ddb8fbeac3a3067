/*
 * Lists question tags fetched from the server and lets the user open one for editing. initData
 * sets the edit icon and starts loadQuestion, which shows a loading indicator until the server
 * answers and then fills question_lv through showQuestion. Tapping a row opens
 * ChangeMyInfoActivity with that tag's id and text, and the edit icon opens
 * CustomQuestionActivity. An UpdateQuestionEvent triggers a fresh load.
 */
package com.welvoto.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.welvoto.adapter.QuestionAdapter;
import com.welvoto.action.ServerApi;
import com.welvoto.base.BaseTitleActivity;
import com.welvoto.entity.MyQuestion;
import com.welvoto.entity.TQuestionTag;
import com.welvoto.event.UpdateQuestionEvent;
import com.welvoto.online.R;
import com.library.util.ActivityUtil;
import com.library.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设置问答页面
 */
public class SetQuestionActivity extends BaseTitleActivity {
    /**
     * Rebuilt on every successful load that has tags, so it wraps the most recent tag list.
     */
    private QuestionAdapter mQuestionAdapter;

    @BindView
    ListView question_lv;

    private void loadQuestion() {
        // The indicator is dismissed on both outcomes; on success, only after the list has been
        // shown.
        showLoading();
        ServerApi.loadQuestionTags(this, "1", new ServerApi.QuestionListener() {
            @Override
            public void onFailure() {
                dismissLoading();
            }

            @Override
            public void onSuccess(MyQuestion myQuestion) {
                showQuestion(myQuestion);
                dismissLoading();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_question;
    }

    public void showQuestion(MyQuestion myQuestion) {
        // A null result or a null tag list leaves the current list and adapter as they were.
        if (myQuestion == null) return;
        LogUtils.debug("SetQuestion", myQuestion.toString());
        if (myQuestion.getQuestionTags() != null) {
            // A new adapter replaces the old one rather than updating it, so each reload after
            // UpdateQuestionEvent shows the new data.
            mQuestionAdapter = new QuestionAdapter(this, myQuestion.getQuestionTags());
            question_lv.setAdapter(mQuestionAdapter);
        }
    }

    public void openChangeMyInfo(String tagId, String questionContent) {
        ChangeMyInfoActivity.launchForQuestion(tagId, questionContent, this);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.set_question);
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        // Subscribes this screen to UpdateQuestionEvent. It is removed again in unregisterEvents.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        mRightImageView.setImageResource(R.drawable.icon_edit_white);
        loadQuestion();
    }

    @Override
    protected void bindListeners() {
        mRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(SetQuestionActivity.this, CustomQuestionActivity.class, false);
            }
        });
        question_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is cast to TQuestionTag, so the list's items must be of that type. A
                // null item still opens the editor, with a null id and null text.
                TQuestionTag questionTag = (TQuestionTag) parent.getItemAtPosition(position);
                if (questionTag != null) {
                    openChangeMyInfo(questionTag.getId(), questionTag.getQuestionContent());
                } else {
                    openChangeMyInfo(null, null);
                }
            }
        });
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the list whenever a question is updated, while registered between registerEvents and
     * unregisterEvents. The default thread mode delivers the event on the posting thread.
     */
    @Subscribe
    public void onEvent(UpdateQuestionEvent updateQuestionEvent) {
        loadQuestion();
    }

}
