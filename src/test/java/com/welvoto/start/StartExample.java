/*
 * Follows the chain of activities the launcher starts, up to five hops, feeding each started
 * intent into a newly built activity. It then walks the final screen's visible views to print
 * their texts and draws the decor view into a PNG. Failing to draw does not fail the run, and the
 * server on port 8092 is stopped in all cases.
 */
package com.welvoto.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvoto.activity.MainActivity;
import com.welvoto.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part. Starts the backend stand-in, launches the launcher activity
 * (and whatever it starts in its place), lets the looper and network settle, then prints the screen
 * and saves it to target/start-screen.png. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The server is stopped in the finally block, so a failed launch does not leave the port
        // bound.
        StubServer server = StubServer.start(8092);
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            Intent next;
            // getNextStartedActivity consumes each intent. The loop stops when nothing was
            // started, when the intent has no component (nothing to build), or after five hops.
            for (int i = 0; i < 5 && (next = shadowOf(activity).getNextStartedActivity()) != null
                    && next.getComponent() != null; i++) {
                // asSubclass throws ClassCastException if the named class is not an Activity.
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                settle();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(root);
            try {
                // The bitmap takes the decor view's laid-out size, and a zero size makes
                // createBitmap throw. The catch of Throwable covers that and any native drawing
                // failure, so the printed texts still stand.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                    // PNG is lossless, so the quality of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Picture: target/start-screen.png");
            } catch (Throwable e) {
                System.out.println("No picture: " + e);
            }
        } finally {
            server.stop();
        }
    }

    private static void settle() throws InterruptedException {
        // Thirty rounds of idling the main looper with 100 ms sleeps give about three seconds for
        // background responses to post back and be run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void printTexts(View view) {
        // Hidden views and views with no on-screen area are skipped together with all of their
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Only text views with non-empty text are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
