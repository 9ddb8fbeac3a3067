/*
 * Shows another user's question and lets a VIP type an answer and post it to the server; a non-VIP
 * gets an upgrade button that opens the payment screen instead. newInstance packs the remote user
 * id, the question type and the VIP flag into the arguments bundle next to the title and content.
 * initViews copies those values into fields before it wires the buttons, so sendAnswer depends on
 * initViews having run. The server reply is parsed on the network callback into a BaseModel.
 * handleResult then shows a toast for the outcome, posts AnswerQuestionEvent only on success, and
 * dismisses the dialog in every case.
 */
package com.welvoto.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvoto.activity.GooglePayActivity;
import com.welvoto.entity.BaseModel;
import com.welvoto.event.AnswerQuestionEvent;
import com.welvoto.online.R;
import com.welvoto.storage.PlatformInfoStore;
import com.library.app.BaseDialogFragment;
import com.library.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AnswerQuestionDialog extends BaseDialogFragment {

    private String userId;
    private String questionType;
    private boolean isVip;

    public static AnswerQuestionDialog newInstance(String uid, String title, String content, String questionType, boolean isVip) {
        AnswerQuestionDialog dialog = new AnswerQuestionDialog();
        // The question text travels as the dialog message, and sendAnswer later reads it back
        // through getDialogMessage to send it as questionContent.
        Bundle bundle = createArguments(title, content, null, null, true);
        bundle.putString("dialog_USERID", uid);
        bundle.putString("dialog_QUESTION_TYPE", questionType);
        bundle.putBoolean("dialog_IS_VIP", isVip);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_answer_question;
    }

    @Override
    protected void initViews(View parent) {

        TextView dialogTitle = (TextView) parent.findViewById(R.id.dialog_qa_title);
        TextView question = (TextView) parent.findViewById(R.id.dialog_qa_question);
        final EditText answer = (EditText) parent.findViewById(R.id.dialog_qa_answer);
        Button cancel = (Button) parent.findViewById(R.id.dialog_qa_cancel);
        Button next = (Button) parent.findViewById(R.id.dialog_qa_sure);

        // If there are no arguments, the fields keep their defaults, so isVip is false and the
        // dialog shows the upgrade path.
        Bundle args = getDialogArguments();
        if (args != null) {
            userId = args.getString("dialog_USERID");
            questionType = args.getString("dialog_QUESTION_TYPE");
            isVip = args.getBoolean("dialog_IS_VIP");
        }

        // The heading is the caller's title with the answer tip string appended directly after it,
        // with no separator.
        dialogTitle.setText(getDialogTitle() + getString(R.string.answer_question_tip));
        question.setText(getDialogMessage());
        // The single VIP flag decides whether the answer box is visible and what the positive
        // button says and does.
        if (isVip) {
            answer.setVisibility(View.VISIBLE);
            next.setText(getString(R.string.send));
        } else {
            answer.setVisibility(View.GONE);
            next.setText(getString(R.string.upgrade_vip));
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVip) {
                    // The answer text is read when the button is clicked, so it reflects whatever
                    // the user has typed by then.
                    sendAnswer(answer.getText().toString());
                } else {
                    // Non-VIP users are sent to the upgrade page instead
                    dismiss();
                    GooglePayActivity.start(getActivity(), "intent_key_month");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void sendAnswer(String answerContent) {
        // The request sends the session token as a header and, as form params, the platform info,
        // the remote user id, the question text, the question type and the typed answer.
        OkHttpUtils.post()
                .url("https://api.dating.example:8092/loveapk_english/msg/answerQuestionTag.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("remoteId", userId)
                .addParams("questionContent", getDialogMessage())
                .addParams("questionType", questionType)
                .addParams("answerContent", answerContent)
                .build()
                .execute(new Callback<BaseModel>() {
                    @Override
                    public BaseModel parseNetworkResponse(Response response, int i) throws IOException {
                        // The body can only be read once. An empty body yields a null model, which
                        // handleResult reports as a failure.
                        String body = response.body().string();
                        BaseModel result = null;
                        if (!TextUtils.isEmpty(body)) {
                            result = JSON.parseObject(body, BaseModel.class);
                        }
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On a network or HTTP error the dialog shows the send-failure toast and
                        // closes; it does not retry.
                        ToastUtil.show(getActivity(), getString(R.string.send_msg_fail));
                        dismiss();
                    }

                    @Override
                    public void onResponse(BaseModel baseModel, int i) {
                        handleResult(baseModel, i);

                    }
                });
    }

    private void handleResult(BaseModel baseModel, int i) {
        if (baseModel != null) {
            String isSucceed = baseModel.getIsSucceed();
            // Only the exact string "1" counts as success. For example, "0" or a missing field
            // takes the failure toast.
            if (!TextUtils.isEmpty(isSucceed) && "1".equals(isSucceed)) {
                ToastUtil.show(getActivity(), getString(R.string.send_msg_success));
                // Other screens can react to a sent answer through the default EventBus; nothing
                // is posted on failure.
                EventBus.getDefault().post(new AnswerQuestionEvent());
            } else {
                ToastUtil.show(getActivity(), getString(R.string.send_msg_fail));
            }
        } else {
            ToastUtil.show(getActivity(), getString(R.string.send_msg_fail));
        }
        // The dialog closes on every outcome, after the toast has been queued.
        dismiss();
    }
}
