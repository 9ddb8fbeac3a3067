/*
 * Shows a list of strings in a title-less Dialog pinned to the bottom of the window, full width
 * and lifted by the anchor view's height. The constructor builds the ListView and Dialog once;
 * each click goes to whatever listener is set at that moment, and the caller closes the sheet with
 * dismiss, since an item click does not.
 */
package com.welvoto.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A list of choices sliding up at the bottom of the screen, just above the anchor view.
 */
public class ActionSheetDialog {

    private final Dialog mDialog;
    private final View mAnchor;
    private MenuItemClickListener mListener;

    public ActionSheetDialog(Context context, String[] items, View anchor) {
        mAnchor = anchor;
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read at click time, so a listener set after construction still gets clicks; with
                // none set, a click is ignored.
                if (mListener != null) {
                    mListener.onItemClick(parent, view, position, id);
                }
            }
        });
        mDialog = new Dialog(context);
        // Android needs window features requested before content is set, so this must precede
        // setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(listView);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ActionSheetDialog setOutsideCancelable(boolean cancelable) {
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void setOnItemClickListener(MenuItemClickListener listener) {
        mListener = listener;
    }

    public void show() {
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // With bottom gravity, y offsets upward from the bottom edge; the height is read at show
        // time and is 0 if the anchor has not been laid out yet.
        params.y = mAnchor.getHeight();
        window.setAttributes(params);
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
