/*
 * A notice dialog whose content comes from its layout. Its only wired control, the enter button,
 * just dismisses it.
 */
package com.welvoto.dialog;

import android.view.View;
import android.widget.Button;

import com.welvoto.online.R;
import com.library.app.BaseDialogFragment;

public class LikePresentDialog extends BaseDialogFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_like_present;
    }

    @Override
    protected void initViews(View parent) {
        Button enter = (Button) parent.findViewById(R.id.like_present_enter);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
