/*
 * Tests the purchase screen. buy launches it with a product key, taps buy and waits for the
 * PayResultEvent posted on the default event bus, which this instance receives while registered
 * between @Before and @After. An unpaid purchase fails and records the key as failed locally. A
 * purchase faked as paid makes the account monthly both locally and on the server, clears the
 * stored failure and is recorded by the server, unless the server refuses the token.
 */
package com.welvoto.activity;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.vending.billing.PlayBilling;
import com.welvoto.AppTest;
import com.welvoto.event.PayResultEvent;
import com.welvoto.online.R;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.storage.UserInfoStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GooglePayActivityTest extends AppTest {

    /**
     * Holds success flags in arrival order. It is cleared before each purchase so every check sees
     * only that purchase's events.
     */
    private final List<Boolean> mResults = new ArrayList<>();

    @Subscribe
    public void onEvent(PayResultEvent event) {
        mResults.add(event.getSuccess());
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
        // Unregistering stops events from reaching this test instance after the test, and the paid
        // flag goes back to unpaid.
        PlayBilling.setPaidForTest(false);
    }

    private GooglePayActivity buy(String payKey) {
        mResults.clear();
        GooglePayActivity pay = launch(GooglePayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GooglePayActivity.class).putExtra("intent_key_pay", payKey));
        pay.findViewById(R.id.pay_buy).performClick();
        // Waits for at least one event; the tests then assert that exactly one arrived.
        assertTrue(settle(() -> !mResults.isEmpty()));
        return pay;
    }

    @Test
    public void anUnpaidPurchaseEndsWithTheFailToast() {
        signIn("seed-eric");
        GooglePayActivity pay = buy("intent_key_month");
        assertEquals(pay.getString(R.string.screens_pay_month),
                ((TextView) pay.findViewById(R.id.pay_product_name)).getText().toString());
        // A failure posts a single false event, shows the fail toast, stores the key as failed and
        // keeps the screen open. The account does not become monthly and the server records no
        // purchase.
        assertEquals(Arrays.asList(false), mResults);
        assertEquals(pay.getString(R.string.screens_pay_fail), toast());
        assertEquals("intent_key_month", UserInfoStore.getPayFail());
        assertFalse(pay.isFinishing());
        assertFalse(UserInfoStore.isMonthly());
        assertEquals(0, server.inspect("seed-eric").getJSONArray("purchases").size());
    }

    @Test
    public void aPaidPurchaseIsRecordedByTheServerUnlessItRefuses() {
        signIn("seed-eric");
        // A failure stored beforehand must be cleared by the successful purchase.
        UserInfoStore.setPayFail("intent_key_month");
        PlayBilling.setPaidForTest(true);
        GooglePayActivity pay = buy("intent_key_month");
        assertEquals(Arrays.asList(true), mResults);
        assertTrue(pay.isFinishing());
        assertTrue(UserInfoStore.isMonthly());
        assertNull(UserInfoStore.getPayFail());
        JSONObject held = server.inspect("seed-eric");
        assertEquals("1", held.getJSONObject("user").getJSONObject("userBaseEnglish").getString("isMonthly"));
        assertEquals("intent_key_month", held.getJSONArray("purchases").getJSONObject(0).getString("productKey"));

        // Replacing the token makes the server refuse the next purchase even though billing
        // reports it paid. The earlier purchase stays the only one recorded.
        PlatformInfoStore.setToken("expired");
        GooglePayActivity refused = buy("intent_key_like");
        assertEquals(Arrays.asList(false), mResults);
        assertEquals(refused.getString(R.string.screens_pay_fail), toast());
        assertEquals("intent_key_like", UserInfoStore.getPayFail());
        assertFalse(refused.isFinishing());
        assertEquals(1, server.inspect("seed-eric").getJSONArray("purchases").size());
    }
}
