/*
 * Lets a new user pick a main photo from the camera or the gallery, shows it, uploads it, and
 * opens MainActivity once the upload succeeds. Both sources end in the single file at
 * AppPaths.PHOTO_PATH: the camera writes there directly through EXTRA_OUTPUT, and a gallery pick
 * is copied there first. onActivityResult then loads that file into the preview and uploads it. A
 * failed upload only hides the loading view, so the user stays on this screen and can choose
 * again.
 */
package com.welvoto.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.library.image.ImageLoader;
import com.library.util.ActivityUtil;
import com.welvoto.action.ServerApi;
import com.welvoto.action.UiHelper;
import com.welvoto.base.BaseTitleActivity;
import com.welvoto.config.AppPaths;
import com.welvoto.dialog.SelectPhotoDialog;
import com.welvoto.entity.Image;
import com.welvoto.online.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks a new user, whose Facebook account gave no picture, for a main photo, then opens the main screen.
 */
public class UpHeadIconActivity extends BaseTitleActivity {

    /**
     * The request codes tell onActivityResult whether the photo still has to be copied from a
     * content Uri.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;

    private ImageView mIvHeadIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_up_head_icon;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.screens_up_head_title);
    }

    @Override
    protected void initData() {
        mIvHeadIcon = (ImageView) findViewById(R.id.up_head_icon_image);
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.up_head_icon_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.showSelectPhotoDialog(getSupportFragmentManager(), new SelectPhotoDialog.PhotoSourceListener() {
                    @Override
                    public void onCameraSelected() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppPaths.PHOTO_PATH)));
                        startActivityForResult(intent, REQUEST_CAMERA);
                    }

                    @Override
                    public void onAlbumSelected() {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_ALBUM);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        File photo = new File(AppPaths.PHOTO_PATH);
        // Only a gallery pick needs copying. Any other request code goes straight to the preview
        // and upload of the file the camera wrote; a missing Uri or a failed copy stops here
        // without uploading.
        if (requestCode == REQUEST_ALBUM) {
            if (data == null || data.getData() == null || !copy(data.getData(), photo)) {
                return;
            }
        }
        ImageLoader.getInstance().loadFile(this, mIvHeadIcon, photo);
        showLoading();
        ServerApi.uploadImage("1", photo, true, new ServerApi.UploadImageListener() {
            @Override
            public void onSuccess(Image image) {
                dismissLoading();
                ActivityUtil.startActivity(UpHeadIconActivity.this, MainActivity.class, true);
            }

            @Override
            public void onFailure() {
                dismissLoading();
            }
        });
    }

    /**
     * Streams the picked content into the target file in 8 KB chunks, overwriting whatever an
     * earlier pick left there. Try-with-resources closes both streams, and any IOException returns
     * false.
     */
    private boolean copy(Uri uri, File to) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
