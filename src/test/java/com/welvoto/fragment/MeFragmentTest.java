/*
 * Tests the Me tab of MainActivity: avatar, like count, bean and monthly markers, and the buttons
 * that open MyInfoActivity, GooglePayActivity with a product extra, SettingActivity and a contact
 * dialog. The second test shows that the paid services appear only to a man, and that his markers
 * follow spending likes and a purchase through GooglePayActivity made while
 * PlayBilling.setPaidForTest is on.
 */
package com.welvoto.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.PlayBilling;
import com.welvoto.AppTest;
import com.welvoto.activity.GooglePayActivity;
import com.welvoto.activity.MainActivity;
import com.welvoto.activity.MyInfoActivity;
import com.welvoto.activity.SettingActivity;
import com.welvoto.online.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeFragmentTest extends AppTest {

    @After
    public void unpaid() {
        PlayBilling.setPaidForTest(false);
    }

    @Test
    public void showsMyStateAndOpensTheScreens() {
        signIn("seed-eric");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.main_tab_me);
        ImageView avatar = (ImageView) main.findViewById(R.id.me_head_icon);
        // seed-eric starts with 10 likes; the label is the like string, a colon and the count.
        assertTrue(settle(() -> avatar.getDrawable() != null && likes(main).equals(main.getString(R.string.like) + ": 10")));
        // Holding likes selects the bean marker; no monthly leaves the month marker off.
        assertTrue(main.findViewById(R.id.iv_is_bean).isSelected());
        assertFalse(main.findViewById(R.id.iv_is_month).isSelected());

        click(main, R.id.rl_head_icon);
        assertEquals(MyInfoActivity.class.getName(), startedClass(main));
        // Each pair is a view id, kept as a string, and the intent_key_pay value its click must
        // pass.
        String[][] products = {{"" + R.id.ll_month, "intent_key_month"}, {"" + R.id.ll_bean, "intent_key_like"},
                {"" + R.id.tv_add_vip, "intent_key_intercept"}};
        for (String[] product : products) {
            click(main, Integer.parseInt(product[0]));
            Intent pay = started(main);
            assertEquals(GooglePayActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals(product[1], pay.getStringExtra("intent_key_pay"));
        }
        click(main, R.id.tv_set);
        assertEquals(SettingActivity.class.getName(), startedClass(main));
        click(main, R.id.tv_contact);
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(contact.isShowing());
        // The contact dialog's message must include the support address.
        assertTrue(shadowOf(contact).getMessage().toString().contains("support@mail.example"));
    }

    @Test
    public void showsPaidServicesToMenAndTheStateAfterSpendingAndBuying() throws Exception {
        signIn("seed-amy");
        MainActivity woman = launch(MainActivity.class);
        assertFalse(woman.findViewById(R.id.vip_service_container).isShown());
        assertFalse(woman.findViewById(R.id.tv_add_vip).isShown());

        // spend all likes on a quick hello
        api("seed-eric", "msg/quickSayHello.json", "content", "Hi");
        signIn("seed-eric");
        MainActivity man = launch(MainActivity.class);
        assertTrue(man.findViewById(R.id.vip_service_container).isShown());
        assertTrue(man.findViewById(R.id.tv_add_vip).isShown());
        // After the hello spent them the count reads 0 and the bean marker is off.
        assertTrue(settle(() -> likes(man).equals(man.getString(R.string.like) + ": 0")));
        assertFalse(man.findViewById(R.id.iv_is_bean).isSelected());

        // Purchases succeed from here on.
        PlayBilling.setPaidForTest(true);
        GooglePayActivity pay = launch(GooglePayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GooglePayActivity.class).putExtra("intent_key_pay", "intent_key_month"));
        click(pay, R.id.pay_buy);
        // The man's still-open main screen marks monthly once the purchase completes.
        assertTrue(settle(() -> man.findViewById(R.id.iv_is_month).isSelected()));
    }

    private static String likes(MainActivity main) {
        return ((TextView) main.findViewById(R.id.bean_counts)).getText().toString();
    }

    /**
     * Every click is followed by settle() so the screen started or dialog shown can be read right
     * after.
     */
    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }
}
