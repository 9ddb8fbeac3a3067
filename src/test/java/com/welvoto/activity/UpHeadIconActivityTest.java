/*
 * Drives the avatar upload screen through its photo-source dialog: choose() opens the dialog
 * tagged "select_photo" and taps album or camera, and the test then answers with an activity
 * result carrying image bytes. A successful upload finishes the screen, starts MainActivity and
 * leaves seed-eric's image record pointing at a URL that serves the PNG constant. A cancelled pick
 * or an empty photo leaves the screen open and the stored image id unchanged.
 */
package com.welvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.welvoto.AppTest;
import com.welvoto.online.R;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpHeadIconActivityTest extends AppTest {

    /**
     * Bytes that are uploaded and later compared with what the stored image URL serves.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk"
            + "+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Chooses that source on the screen's photo dialog; gives the intent it starts. */
    private static Intent choose(UpHeadIconActivity screen, int source) {
        screen.findViewById(R.id.up_head_icon_choose).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("select_photo");
        dialog.getDialog().findViewById(source).performClick();
        // The intent the tap started; later results are delivered against it.
        return started(screen);
    }

    /** Chooses the album and answers the picker with a photo of these bytes. */
    private static void pickFromAlbum(UpHeadIconActivity screen, byte[] photo, int resultCode) {
        Intent pick = choose(screen, R.id.dialog_select_from_album);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Any content URI works as long as the same one is registered and returned in the result.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The screen then reads the photo through its content resolver and gets exactly these
        // bytes.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        shadowOf(screen).receiveResult(pick, resultCode, new Intent().setData(uri));
    }

    /**
     * seed-eric's current image record, read again on each call.
     */
    private static JSONObject image() {
        return user("seed-eric").getJSONObject("userBaseEnglish").getJSONObject("image");
    }

    @Test
    public void anAlbumPhotoBecomesTheAvatar() throws Exception {
        signIn("seed-eric");
        UpHeadIconActivity screen = launch(UpHeadIconActivity.class);
        pickFromAlbum(screen, PNG, Activity.RESULT_OK);
        assertTrue(settle(screen::isFinishing));

        assertEquals(MainActivity.class.getName(), startedClass(screen));
        // Reading the stored URL back shows the upload kept the bytes unchanged.
        try (InputStream held = new URL(image().getString("imageUrl")).openStream()) {
            assertArrayEquals(PNG, held.readAllBytes());
        }
    }

    @Test
    public void aCameraPhotoBecomesTheAvatar() throws Exception {
        signIn("seed-eric");
        UpHeadIconActivity screen = launch(UpHeadIconActivity.class);
        Intent capture = choose(screen, R.id.dialog_select_from_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The screen picks the output file itself; the test writes the photo there before
        // answering, as a camera would.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(Paths.get(output.getPath()), PNG);
        // The capture result carries no data; the photo exists only in the output file.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(settle(screen::isFinishing));

        assertEquals(MainActivity.class.getName(), startedClass(screen));
        try (InputStream held = new URL(image().getString("imageUrl")).openStream()) {
            assertArrayEquals(PNG, held.readAllBytes());
        }
    }

    @Test
    public void aCancelledOrRefusedPhotoLeavesTheScreenOpen() {
        signIn("seed-eric");
        // Saved up front so the last assertion can show the failed upload did not replace it.
        String avatar = image().getString("id");
        UpHeadIconActivity screen = launch(UpHeadIconActivity.class);
        pickFromAlbum(screen, PNG, Activity.RESULT_CANCELED);
        settle();
        assertNull(started(screen));

        // An OK result with zero bytes is the failing case: it must show upload_img_fail and start
        // nothing.
        pickFromAlbum(screen, new byte[0], Activity.RESULT_OK);
        String failed = screen.getString(R.string.upload_img_fail);
        assertTrue(settle(() -> failed.equals(toast())));
        assertFalse(screen.isFinishing());
        assertNull(started(screen));
        assertEquals(avatar, image().getString("id"));
    }
}
