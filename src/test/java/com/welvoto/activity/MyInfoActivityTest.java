/*
 * Robolectric tests of the profile editing screen. Text fields are changed through the alert
 * dialog their row opens, and option fields through ChangeMyInfoActivity. Photos go through a
 * dialog fragment that starts the album or camera and then the system crop. Each change is checked
 * on screen, in UserInfoStore and on the test server. dialogButton and edit wrap the dialog steps
 * and settle the looper before and after, so the dialog exists when looked up and its effects have
 * run when the test reads them.
 */
package com.welvoto.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvoto.AppTest;
import com.welvoto.action.ProfileOptions;
import com.welvoto.config.AppPaths;
import com.welvoto.online.R;
import com.welvoto.storage.UserInfoStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyInfoActivityTest extends AppTest {

    @Test
    public void editsFieldsByDialogAndOptionList() {
        signIn("seed-eric");
        MyInfoActivity my = launch(MyInfoActivity.class);
        assertTrue(await(() -> "Eric".equals(text(my, R.id.tv_nick))));

        edit(my, R.id.ll_nick, "Rick");
        assertTrue(await(() -> "Rick".equals(text(my, R.id.tv_nick))));
        assertEquals("Rick", UserInfoStore.getNickName());
        assertEquals("Rick", user("seed-eric").getJSONObject("userBaseEnglish").getString("nickName"));

        my.findViewById(R.id.ll_education).performClick();
        Intent intent = started(my);
        assertEquals("type_education", intent.getStringExtra("intent_key_type"));
        // Education is passed to the picker as the label of code "3", the account's current value.
        // Choosing the first list entry stores code "1".
        assertEquals(ProfileOptions.getEducationMap().get("3"), intent.getStringExtra("intent_key_selected"));
        ChangeMyInfoActivity change = launch(ChangeMyInfoActivity.class, intent);
        ((ListView) change.findViewById(R.id.lv_myinfo)).getChildAt(0).performClick();
        settle();
        // The server update is checked only after the back press has finished the choice screen.
        change.onBackPressed();
        assertTrue(await(change::isFinishing));
        assertEquals("1", user("seed-eric").getJSONObject("userBaseEnglish").getString("education"));
        assertEquals("1", UserInfoStore.getEducation());
        assertTrue(await(() -> ProfileOptions.getEducationList().get(0).equals(text(my, R.id.tv_education))));
    }

    @Test
    public void uploadsAPhotoMakesItTheAvatarAndDeletesAnother() throws Exception {
        signIn("seed-eric");
        MyInfoActivity my = launch(MyInfoActivity.class);
        RecyclerView wall = (RecyclerView) my.findViewById(R.id.PhotoWall_RecyclerView);
        // The wall holds one item per photo plus one add item at the end. The seeded account has
        // one photo, so index 1 is the add item and opens select_photo. After the upload, index 1
        // is the new photo and opens edit_photo.
        assertTrue(await(() -> wall.getAdapter().getItemCount() == 2));

        row(wall, 1).performClick();
        dialogButton(my, "select_photo", R.id.dialog_select_from_album);
        Intent pick = started(my);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/images/7");
        // The album result goes straight on to the crop action, which receives the same URI.
        shadowOf(my).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = started(my);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // the crop gives a wide shot that the camera turned: it is uploaded upright and no bigger than 480x800
        File photo = new File(AppPaths.PHOTO_PATH);
        photo.getParentFile().mkdirs();
        // 1600x960 marked as rotated 90 degrees is 960x1600 once upright. That is taller than wide
        // and twice the 800 limit, so it must be both turned and scaled down to pass the check
        // below.
        Bitmap shot = Bitmap.createBitmap(1600, 960, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The crop returns no data intent, so what gets uploaded is the file written above.
        shadowOf(my).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(await(() -> wall.getAdapter().getItemCount() == 3));
        BitmapFactory.Options uploaded = new BitmapFactory.Options();
        uploaded.inJustDecodeBounds = true;
        // inJustDecodeBounds fills only outWidth and outHeight from the file as it is after the
        // upload, without decoding pixels.
        BitmapFactory.decodeFile(photo.getPath(), uploaded);
        assertTrue(uploaded.outWidth + "x" + uploaded.outHeight, uploaded.outWidth < uploaded.outHeight && uploaded.outHeight <= 800);
        // The upload is second in listImage, and the avatar still points to the seeded photo until
        // it is changed below.
        JSONObject added = user("seed-eric").getJSONArray("listImage").getJSONObject(1);
        assertTrue(UserInfoStore.getAvatarUrl().contains("eric"));

        row(wall, 1).performClick();
        dialogButton(my, "edit_photo", R.id.dialog_set_avatar);
        assertTrue(await(() -> added.getString("imageUrl").equals(UserInfoStore.getAvatarUrl())));
        assertEquals(added.getString("id"), user("seed-eric").getJSONObject("userBaseEnglish").getJSONObject("image").getString("id"));

        // Deleting the seeded photo at index 0 leaves only the upload, which is now also the
        // avatar.
        row(wall, 0).performClick();
        dialogButton(my, "edit_photo", R.id.dialog_del_photo);
        assertTrue(await(() -> wall.getAdapter().getItemCount() == 2));
        JSONArray left = user("seed-eric").getJSONArray("listImage");
        assertEquals(1, left.size());
        assertEquals(added.getString("id"), left.getJSONObject(0).getString("id"));

        // a later crop that is cancelled uploads nothing, though the last photo's file is still there
        row(wall, 1).performClick();
        dialogButton(my, "select_photo", R.id.dialog_select_from_camera);
        // The camera result leads to a crop, and that crop is cancelled. finishRequests runs
        // before the server count is read, so any request still pending would show in the count.
        shadowOf(my).receiveResult(started(my), Activity.RESULT_OK, null);
        shadowOf(my).receiveResult(started(my), Activity.RESULT_CANCELED, null);
        finishRequests();
        assertEquals(1, user("seed-eric").getJSONArray("listImage").size());
    }

    @Test
    public void ignoresAnEmptyEntryAndCancelledShots() {
        signIn("seed-eric");
        MyInfoActivity my = launch(MyInfoActivity.class);
        RecyclerView wall = (RecyclerView) my.findViewById(R.id.PhotoWall_RecyclerView);
        assertTrue(await(() -> wall.getAdapter().getItemCount() == 2));
        String heart = text(my, R.id.tv_heart);
        // An empty entry changes nothing: the heart text stays the same locally and in the
        // server's monologue field.
        edit(my, R.id.tv_heart, "");
        assertEquals(heart, UserInfoStore.getHeart());
        assertEquals(heart, user("seed-eric").getJSONObject("userBaseEnglish").getString("monologue"));

        // the camera writes to the photo file, which goes to the crop; cancelling either step uploads nothing
        Uri file = Uri.fromFile(new File(AppPaths.PHOTO_PATH));
        row(wall, 1).performClick();
        dialogButton(my, "select_photo", R.id.dialog_select_from_camera);
        Intent shot = started(my);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The camera is told to write into the photo file, and the same file URI is then handed to
        // the crop as its data.
        assertEquals(file, shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(my).receiveResult(shot, Activity.RESULT_CANCELED, null);
        // A cancelled camera shot starts no crop.
        assertNull(started(my));
        row(wall, 1).performClick();
        dialogButton(my, "select_photo", R.id.dialog_select_from_camera);
        shadowOf(my).receiveResult(started(my), Activity.RESULT_OK, null);
        Intent crop = started(my);
        assertEquals(file, crop.getData());
        shadowOf(my).receiveResult(crop, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(1, user("seed-eric").getJSONArray("listImage").size());
    }

    /**
     * Finds the dialog fragment by tag, "select_photo" for the add item or "edit_photo" for a
     * photo, and clicks a button in its view. The first settle lets the fragment's view exist, and
     * the second lets the click's work run.
     */
    private static void dialogButton(MyInfoActivity my, String tag, int button) {
        settle();
        Fragment dialog = my.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getView().findViewById(button).performClick();
        settle();
    }

    /**
     * Taps a row, types into the latest alert dialog and confirms with its positive button. The
     * cast requires the dialog's custom view to be the EditText itself.
     */
    private static void edit(MyInfoActivity my, int row, String text) {
        my.findViewById(row).performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }
}
