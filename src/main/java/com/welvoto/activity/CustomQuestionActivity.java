/*
 * Lists the questions from the server whose lookup uses "2" and lets the user add a new one or
 * edit an existing one through a text dialog. initData sets up the RecyclerView and adapter, reads
 * the refresh flag and starts the first load. Each successful add or edit shows the loading
 * indicator and reloads the whole list through loadQuestions, which replaces the adapter contents.
 * Adding also posts RefreshCustomMsgEvent when the refresh flag is set.
 */
package com.welvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvoto.action.ServerApi;
import com.welvoto.adapter.CustomQuestionAdapter;
import com.welvoto.base.BaseTitleActivity;
import com.welvoto.entity.MyQuestion;
import com.welvoto.entity.TQuestionTag;
import com.welvoto.event.RefreshCustomMsgEvent;
import com.welvoto.online.R;
import com.library.adapter.recyclerview.CommonRecyclerViewAdapter;
import com.library.adapter.recyclerview.RecyclerViewHolder;
import com.library.dialog.EditDialogListener;
import com.library.util.ActivityUtil;
import com.library.util.DialogUtil;
import com.library.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomQuestionActivity extends BaseTitleActivity {

    @BindView(R.id.custom_question_recyclerview) RecyclerView mRecyclerview;
    @BindView(R.id.add_custom_question) Button mBtnAdd;

    /**
     * When true, a successful add also posts RefreshCustomMsgEvent; launch always sets it true.
     */
    private boolean refreshOnSave;
    private CustomQuestionAdapter questionAdapter;

    /**
     * Passes the refresh flag as true in the launch extras.
     */
    public static void launch(Activity activity) {
        ActivityUtil.startActivity(activity, CustomQuestionActivity.class, false, "intent_key_REFRESH", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_question;
    }

    @OnClick(R.id.add_custom_question)
    public void addCustomQuestion() {
        DialogUtil.showEditDialog(getSupportFragmentManager(), getString(R.string.custom_question), getString(R.string.add_custom_question_tip), null, null, true, new EditDialogListener() {
            @Override
            public void onNegativeClick(View v) {
            }

            @Override
            public void onPositiveClick(View v, String inputString) {
                if (!TextUtils.isEmpty(inputString)) {
                    ServerApi.addQuestion("2", inputString, true, new ServerApi.ResultListener() {
                        @Override
                        public void onSuccess() {
                            // This showLoading is balanced by dismissLoading in both loadQuestions
                            // callbacks.
                            showLoading();
                            loadQuestions();
                            if (refreshOnSave) {
                                EventBus.getDefault().post(new RefreshCustomMsgEvent());
                            }
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else {
                    ToastUtil.show(CustomQuestionActivity.this, getString(R.string.add_custom_question_tip));
                }
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.custom_question);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setLayoutManager(layoutManager);
        questionAdapter = new CustomQuestionAdapter(this, R.layout.item_custom_question);
        mRecyclerview.setAdapter(questionAdapter);
        Intent intent = getIntent();
        if (intent != null) {
            refreshOnSave = intent.getBooleanExtra("intent_key_REFRESH", false);
        }
        showLoading();
        loadQuestions();
    }

    @Override
    protected void bindListeners() {
        // Tapping a row opens the same dialog prefilled with that question's text; a non-empty
        // result is sent to updateQuestion with the question's id.
        questionAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerViewHolder holder) {
                final TQuestionTag questionTag = questionAdapter.getItem(position);
                if (questionTag != null) {
                    DialogUtil.showEditDialog(getSupportFragmentManager(), getString(R.string.custom_question), questionTag.getQuestionContent(),
                            null, null, true, new EditDialogListener() {
                                @Override
                                public void onNegativeClick(View v) {
                                }

                                @Override
                                public void onPositiveClick(View v, String inputString) {
                                    // Empty input keeps the question unchanged and shows the hint
                                    // toast.
                                    if (TextUtils.isEmpty(inputString)) {
                                        ToastUtil.show(CustomQuestionActivity.this, getString(R.string.add_custom_question_tip));
                                        return;
                                    }
                                    // Unlike an add, a successful edit reloads the list but posts
                                    // no RefreshCustomMsgEvent.
                                    ServerApi.updateQuestion(questionTag.getId(), inputString, false, new ServerApi.ResultListener() {
                                        @Override
                                        public void onSuccess() {
                                            showLoading();
                                            loadQuestions();
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                }
                            });
                }

            }
        });
    }

    /**
     * An empty or missing tag list hides the RecyclerView but keeps the adapter's old contents,
     * and a null result leaves the view as it was. Both callbacks dismiss the loading indicator,
     * matching the showLoading before each call.
     */
    private void loadQuestions() {
        ServerApi.loadQuestionTags(this, "2", new ServerApi.QuestionListener() {
            @Override
            public void onSuccess(MyQuestion myQuestion) {
                if (myQuestion != null) {
                    List<TQuestionTag> list = myQuestion.getQuestionTags();
                    if (ActivityUtil.isEmpty(list)) {
                        mRecyclerview.setVisibility(View.GONE);
                    } else {
                        if (questionAdapter != null) {
                            mRecyclerview.setVisibility(View.VISIBLE);
                            questionAdapter.replaceAll(list);
                        }
                    }
                }
                dismissLoading();
            }

            @Override
            public void onFailure() {
                dismissLoading();
            }
        });
    }
}
