/*
 * Reuses the three-wheel layout but hides the second and third wheels, leaving one wheel that the
 * subclass fills in initWheelView. The negative button reports a cancel and the positive one the
 * wheel's selected text, and each then dismisses the dialog. Button texts are not set here, so
 * they come from the layout.
 */
package com.library.dialog;

import android.view.View;
import android.widget.TextView;

import com.library.app.BaseDialogFragment;
import com.library.widgets.WheelView;
import com.welvoto.online.R;

/**
 * A dialog to pick one option on a wheel; subclasses fill the wheel and give the listener told of
 * the choice.
 */
public abstract class OneWheelDialog extends BaseDialogFragment {

    protected abstract void initWheelView(WheelView wheelView);

    protected abstract OnWheelSelectListener getSelectListener();

    @Override
    protected int getLayoutId() {
        return R.layout.library_dialog_wheel;
    }

    @Override
    protected void initViews(View parent) {
        ((TextView) parent.findViewById(R.id.library_dialog_title)).setText(getDialogTitle());
        final WheelView wheelView = (WheelView) parent.findViewById(R.id.library_wheel_first);
        parent.findViewById(R.id.library_wheel_second).setVisibility(View.GONE);
        parent.findViewById(R.id.library_wheel_third).setVisibility(View.GONE);
        initWheelView(wheelView);
        // getSelectListener is called at each click rather than stored, so a subclass may hand
        // back a different listener over time, but it must not return null.
        parent.findViewById(R.id.library_dialog_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelectListener().onCancel(v);
                dismiss();
            }
        });
        parent.findViewById(R.id.library_dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelectListener().onSelected(v, wheelView.getSelectedItem());
                dismiss();
            }
        });
    }

    public interface OnWheelSelectListener {

        void onCancel(View view);

        void onSelected(View view, String text);
    }
}
