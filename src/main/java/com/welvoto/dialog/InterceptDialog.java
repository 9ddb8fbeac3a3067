/*
 * A prompt with a single upgrade button. When clicked, it closes the dialog, reports pay-way code
 * "6", and opens the payment screen tagged with the intercept key.
 */
package com.welvoto.dialog;

import android.view.View;
import android.widget.Button;

import com.welvoto.action.UiHelper;
import com.welvoto.online.R;
import com.library.app.BaseDialogFragment;

public class InterceptDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_intercept;
    }

    @Override
    protected void initViews(View parent) {
        Button upgrade = (Button) parent.findViewById(R.id.dialog_intercept_upgrade);
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The pay-way code is reported before the payment screen is started.
                UiHelper.postPayWay(null, "6", null);
                UiHelper.startGooglePay(getActivity(), "intent_key_intercept");
            }
        });
    }
}
