/*
 * A chooser dialog with two modes. Mode 0 offers camera or album as the photo source; mode 1
 * offers to set an existing photo as the avatar or delete it. The mode is an int in the arguments
 * bundle and picks which button group is visible. Two listeners are passed to newInstance and kept
 * in fields, one per mode. Each button calls its listener when that listener is non-null and then
 * dismisses the dialog.
 */
package com.welvoto.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvoto.online.R;
import com.library.app.BaseDialogFragment;

public class SelectPhotoDialog extends BaseDialogFragment {
    private PhotoSourceListener sourceListener;
    private PhotoActionListener actionListener;

    public static SelectPhotoDialog newInstance(int type, PhotoSourceListener sourceListener, PhotoActionListener actionListener) {
        SelectPhotoDialog dialog = new SelectPhotoDialog();
        // This is a plain bundle that holds only the mode, with no title, message or button texts.
        Bundle args = new Bundle();
        args.putInt("dialog_argument_type", type);
        dialog.sourceListener = sourceListener;
        dialog.actionListener = actionListener;
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_photo;
    }

    @Override
    protected void initViews(View parent) {
        LinearLayout selectViews = (LinearLayout) parent.findViewById(R.id.dialog_select_photo);
        Button fromCamera = (Button) parent.findViewById(R.id.dialog_select_from_camera);
        Button fromAlbum = (Button) parent.findViewById(R.id.dialog_select_from_album);

        LinearLayout editViews = (LinearLayout) parent.findViewById(R.id.dialog_edit_photo);
        Button setAvatar = (Button) parent.findViewById(R.id.dialog_set_avatar);
        Button delPhoto = (Button) parent.findViewById(R.id.dialog_del_photo);

        Bundle args = getDialogArguments();
        // 0 shows the photo source choices, 1 the actions on an existing photo
        switch (args.getInt("dialog_argument_type")) {
            case 0:
                selectViews.setVisibility(View.VISIBLE);
                editViews.setVisibility(View.GONE);
                break;
            case 1:
                selectViews.setVisibility(View.GONE);
                editViews.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        fromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets a caller pass only the listener for the mode it shows. For
                // example, mode 0 can be used with a null action listener.
                if (sourceListener != null) {
                    sourceListener.onCameraSelected();
                }
                // The dialog closes after the click whether or not a listener was set.
                dismiss();
            }
        });
        fromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sourceListener != null) {
                    sourceListener.onAlbumSelected();
                }
                dismiss();
            }
        });
        setAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onSetAvatar();

                }
                dismiss();
            }
        });
        delPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDeletePhoto();
                }
                dismiss();
            }
        });
    }

    /**
     * The callbacks for mode 0, one for each source button.
     */
    public interface PhotoSourceListener {
        void onCameraSelected();

        void onAlbumSelected();
    }

    /**
     * The callbacks for mode 1, one for each action on the existing photo.
     */
    public interface PhotoActionListener {
        void onSetAvatar();

        void onDeletePhoto();
    }
}
