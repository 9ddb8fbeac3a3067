/*
 * Lets the user report another user by choosing a reason and optionally adding more text; the
 * report is posted to the server with the target's id. The title and button labels come from the
 * base dialog arguments, and the title and its divider are hidden when no title is given.
 * Submitting requires a chosen reason. After any server reply or network error, a toast shows the
 * outcome and the dialog closes.
 */
package com.welvoto.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvoto.entity.BaseModel;
import com.welvoto.online.R;
import com.welvoto.storage.PlatformInfoStore;
import com.library.app.BaseDialogFragment;
import com.library.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class ReportDialog extends BaseDialogFragment {

    private String uid;

    public static ReportDialog newInstance(String title, String id) {
        ReportDialog dialog = new ReportDialog();
        Bundle bundle = createArguments(title, null, null, null, true);
        // The target user id is stored under the same key that AnswerQuestionDialog uses, and
        // initViews reads it back.
        bundle.putString("dialog_USERID", id);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_report;
    }

    @Override
    protected void initViews(View parent) {
        // There is no null check here, so this expects arguments created by newInstance.
        uid = getDialogArguments().getString("dialog_USERID");

        TextView title = (TextView) parent.findViewById(R.id.dialog_report_title);
        View titleDivider = parent.findViewById(R.id.dialog_report_divider);
        final RadioGroup reportGroup = (RadioGroup) parent.findViewById(R.id.dialog_reason_group);
        final EditText reasonMore = (EditText) parent.findViewById(R.id.dialog_report_reason_more);
        Button sure = (Button) parent.findViewById(R.id.dialog_report_sure);
        Button cancel = (Button) parent.findViewById(R.id.dialog_report_cancel);

        // The divider is shown or hidden together with the title, so no stray line appears without
        // a heading.
        String dialogTitle = getDialogTitle();
        if (!TextUtils.isEmpty(dialogTitle)) {
            title.setText(dialogTitle);
            title.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }
        // An empty or missing label leaves the button text from the layout; the same applies to
        // the cancel button.
        String sureText = getPositiveText();
        if (!TextUtils.isEmpty(sureText)) {
            sure.setText(sureText);
        }
        String cancelText = getNegativeText();
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no radio is checked, the id is -1. Looking up that id finds no view, so
                // button is null and reason stays "".
                RadioButton button = (RadioButton) reportGroup.findViewById(reportGroup.getCheckedRadioButtonId());
                String reason = "";
                if (button != null) {
                    reason = button.getText().toString();
                }
                // With no reason chosen, a toast asks for one and the dialog stays open without
                // sending.
                if (TextUtils.isEmpty(reason) || "".equals(reason)) {
                    ToastUtil.show(getActivity(), getActivity().getString(R.string.report_reason_empty));
                    return;
                }
                // Trimming turns whitespace-only extra text into "".
                String reasonMoreText = reasonMore.getText().toString().trim();
                // The reason is the radio button's label text, and it is sent as contentId.
                submitReport(reason, reasonMoreText);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void submitReport(String reason, String reasonMore) {
        OkHttpUtils.post()
                .url("https://api.dating.example:8092/loveapk_english/space/report.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("uid", uid)
                .addParams("contentId", reason)
                .addParams("content", reasonMore)
                .build()
                .execute(new Callback<BaseModel>() {
                    @Override
                    public BaseModel parseNetworkResponse(Response response, int i) throws IOException {
                        // A blank body gives a null model, which onResponse treats as a failure.
                        String result = response.body().string();
                        BaseModel model = null;
                        if (!TextUtils.isEmpty(result)) {
                            model = JSON.parseObject(result, BaseModel.class);
                        }
                        return model;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.show(getActivity(), getString(R.string.report_fail));
                        dismiss();
                    }

                    @Override
                    public void onResponse(BaseModel baseModel, int i) {
                        // Only a non-null model whose isSucceed is exactly "1" reaches the success
                        // toast; every other case falls through to the failure toast.
                        if (baseModel != null) {
                            String isSucceed = baseModel.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed) && "1".equals(isSucceed)) {
                                ToastUtil.show(getActivity(), getString(R.string.report_success));
                                dismiss();
                                return;
                            }
                        }
                        ToastUtil.show(getActivity(), getString(R.string.report_fail));
                        dismiss();
                    }
                });
    }
}
