/*
 * Walks the sign-up wizard, a pager of list pages with left and right buttons, and checks what it
 * uploads. page finds the current page's list by its left edge, pick clicks rows on it and next
 * taps the right button, and each is followed by settle. A new user must answer the required pages
 * and ends on the picture upload screen. A returning user with stored answers and a picture can
 * tap straight through and lands on the main screen with the stored values kept.
 */
package com.welvoto.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welvoto.AppTest;
import com.welvoto.online.R;
import com.welvoto.storage.FacebookStore;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.storage.UserInfoStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GuideActivityTest extends AppTest {

    /** The list of the page the wizard shows. */
    private static ListView page(GuideActivity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Page n lies at n times the pager width; for example, page 2 of a 480-pixel pager
            // starts at 960. Matching on this skips the neighbouring pages the pager also holds as
            // children.
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return (ListView) child;
            }
        }
        // Fails when no child sits at the current page's position, for example if the pager hasn't
        // laid out that page.
        throw new AssertionError("page " + pager.getCurrentItem() + " not laid out");
    }

    private static void pick(GuideActivity guide, int... rows) {
        ListView list = page(guide);
        for (int row : rows) {
            list.getChildAt(row).performClick();
        }
        settle();
    }

    private static void next(GuideActivity guide) {
        guide.findViewById(R.id.guide_tv_right).performClick();
        settle();
    }

    private static int current(GuideActivity guide) {
        return ((ViewPager) guide.findViewById(R.id.guide_viewpager)).getCurrentItem();
    }

    @Test
    public void finishingTheWizardUploadsTheProfile() {
        // Only a token is set, without a full sign-in, so the wizard starts with no stored
        // answers. loadParameters supplies the area list for the first page.
        PlatformInfoStore.setToken(server.tokenOf("seed-eric"));
        loadParameters();
        GuideActivity guide = launch(GuideActivity.class);
        String notNull = guide.getString(R.string.not_null);

        // Next on a page with no choice shows the not_null toast and stays on the page.
        next(guide);
        assertEquals(notNull, toast());
        assertEquals(0, current(guide));
        // Picking a row on the area page moves on by itself to page 1.
        pick(guide, 1);
        assertEquals(1, current(guide));
        assertEquals(guide.getString(R.string.personal), text(guide, R.id.guide_tv_title));
        // The left button goes back a page and is hidden on page 0.
        guide.findViewById(R.id.guide_tv_left).performClick();
        assertEquals(0, current(guide));
        assertEquals(View.GONE, guide.findViewById(R.id.guide_tv_left).getVisibility());
        next(guide);
        // The toast is reset so the following check sees only the new not_null toast from page 1.
        ShadowToast.reset();
        next(guide);
        assertEquals(notNull, toast());
        assertEquals(1, current(guide));
        // Page 1 keeps several rows and needs next. Rows 0 and 2 upload as "1|3", since every
        // option id is its row position plus 1.
        pick(guide, 0, 2);
        next(guide);
        pick(guide, 0);
        next(guide);
        next(guide);
        pick(guide, 0);
        pick(guide, 0);
        pick(guide, 1);
        pick(guide, 0);
        pick(guide, 1, 2);
        next(guide);
        pick(guide, 0);
        next(guide);
        assertEquals(11, current(guide));
        // On the last page the right button reads finish instead of next.
        assertEquals(guide.getString(R.string.finish), text(guide, R.id.guide_tv_right));
        pick(guide, 2);
        next(guide);
        assertTrue(settle(guide::isFinishing));

        // Without a stored picture, finishing leads to the head-icon upload screen and sets the
        // register state to "2".
        assertEquals(UpHeadIconActivity.class.getName(), startedClass(guide));
        assertEquals("2", UserInfoStore.getRegisterState());
        JSONObject user = user("seed-eric");
        JSONObject base = user.getJSONObject("userBaseEnglish");
        // Each uploaded value comes from a row picked above. Multi-choice rows are joined with
        // "|", as rows 1 and 2 give sports "2|3".
        assertEquals("New Taipei City", base.getJSONObject("area").getString("provinceName"));
        assertEquals("1|3", user.getString("characteristics"));
        assertEquals("1", base.getString("income"));
        assertEquals("170", base.getString("heightCm"));
        assertEquals(60, user.getIntValue("weight"));
        assertEquals("1", base.getString("occupation"));
        assertEquals("1", base.getString("education"));
        assertEquals("2", base.getString("maritalStatus"));
        assertEquals("1", user.getString("wantsKids"));
        assertEquals("2|3", user.getString("sports"));
        assertEquals("1", user.getString("books"));
        assertEquals("3", user.getString("travel"));
    }

    @Test
    public void aReturningUserKeepsTheStoredChoicesAndWithAPictureOpensMain() {
        signIn("seed-eric");
        // With a picture URL stored, finishing opens the main screen instead of the picture
        // upload.
        FacebookStore.setPicUrl("https://api.example:8092/img/facebook.png");
        GuideActivity guide = launch(GuideActivity.class);
        // Twelve taps of next with no picks pass every page, because the signed-in account's
        // answers are already preselected.
        for (int i = 0; i < 12; i++) {
            next(guide);
        }
        assertTrue(settle(guide::isFinishing));

        assertEquals(MainActivity.class.getName(), startedClass(guide));
        JSONObject user = user("seed-eric");
        JSONObject base = user.getJSONObject("userBaseEnglish");
        // The uploaded values equal the answers already held for the seeded account.
        assertEquals("Taipei City", base.getJSONObject("area").getString("provinceName"));
        assertEquals("2|4", user.getString("characteristics"));
        assertEquals("176", base.getString("heightCm"));
        assertEquals(70, user.getIntValue("weight"));
        assertEquals("3", base.getString("income"));
        assertEquals("2", user.getString("wantsKids"));
        assertEquals("4", user.getString("travel"));
    }
}
