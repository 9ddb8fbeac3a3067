/*
 * Sells one product through the PayHelper billing wrapper, then asks the server to grant it. The
 * product key arrives as the intent extra that start sets; initData chooses the shown name and
 * description from it. A tap on the buy button shows the loading view and starts the purchase, and
 * a completed purchase goes to recordPurchase, which posts its key and token to the server. Every
 * failure goes through payFailed: a billing error, a network error, or a response whose success
 * flag is not "1". On success the returned user is saved, the result is broadcast on EventBus and
 * the screen closes.
 */
package com.welvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.library.util.ToastUtil;
import com.welvoto.base.BaseTitleActivity;
import com.welvoto.entity.MyInfo;
import com.welvoto.event.MainPayUpdatePurchaseEvent;
import com.welvoto.event.PayResultEvent;
import com.welvoto.online.R;
import com.welvoto.payUtil.IabException;
import com.welvoto.payUtil.PayHelper;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.storage.UserInfoStore;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shows one product (monthly membership, likes, or chat unlock) and buys it through Play billing.
 */
public class GooglePayActivity extends BaseTitleActivity {

    private static final String INTENT_KEY_PAY = "intent_key_pay";

    /**
     * Holds the product key from the intent, and this same key is stored by
     * UserInfoStore.setPayFail; it is null if the activity was opened without start.
     */
    private String mPayKey;

    public static void start(Activity activity, String payKey) {
        Intent intent = new Intent(activity, GooglePayActivity.class);
        intent.putExtra(INTENT_KEY_PAY, payKey);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_google_pay;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.screens_pay_title);
    }

    @Override
    protected void initData() {
        mPayKey = getIntent().getStringExtra(INTENT_KEY_PAY);
        // These defaults, the chat-unlock texts, apply to every key other than the month and like
        // keys, including null.
        int name = R.string.screens_pay_intercept;
        int desc = R.string.screens_pay_intercept_desc;
        if ("intent_key_month".equals(mPayKey)) {
            name = R.string.screens_pay_month;
            desc = R.string.screens_pay_month_desc;
        } else if ("intent_key_like".equals(mPayKey)) {
            name = R.string.screens_pay_like;
            desc = R.string.screens_pay_like_desc;
        }
        ((TextView) findViewById(R.id.pay_product_name)).setText(name);
        ((TextView) findViewById(R.id.pay_product_desc)).setText(desc);
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.pay_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view stays up until payFailed or a successful server response
                // dismisses it.
                showLoading();
                PayHelper.purchase(mPayKey, new PayHelper.OnPurchaseListener() {
                    @Override
                    public void onPurchased(String productKey, String purchaseToken) {
                        recordPurchase(productKey, purchaseToken);
                    }

                    @Override
                    public void onFailed(IabException e) {
                        payFailed();
                    }
                });
            }
        });
    }

    /**
     * This is the shared end of every failure path. It hides the loading view, shows a toast,
     * records mPayKey as failed and posts a PayResultEvent with success false. The activity stays
     * open so the buy button can be tapped again.
     */
    private void payFailed() {
        dismissLoading();
        ToastUtil.show(this, getString(R.string.screens_pay_fail));
        UserInfoStore.setPayFail(mPayKey);
        PayResultEvent event = new PayResultEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);
    }

    /**
     * Tells the server what was bought, so it grants the product.
     */
    private void recordPurchase(String productKey, String purchaseToken) {
        OkHttpUtils.post()
                .url("https://api.example:8092/loveapk_english/pay/purchase.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("productKey", productKey)
                .addParams("purchaseToken", purchaseToken)
                .build()
                .execute(new Callback<MyInfo>() {
                    @Override
                    public MyInfo parseNetworkResponse(Response response, int id) throws Exception {
                        return JSON.parseObject(response.body().string(), MyInfo.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        payFailed();
                    }

                    @Override
                    public void onResponse(MyInfo result, int id) {
                        // Only an isSucceed value of exactly "1" counts; a null result or any
                        // other value is handled like a failed payment, even though billing
                        // already completed.
                        if (result == null || !"1".equals(result.getIsSucceed())) {
                            payFailed();
                            return;
                        }
                        dismissLoading();
                        // The user is saved before the events are posted, so subscribers that read
                        // UserInfoStore see the granted product; clearPayFail drops a failure
                        // recorded by an earlier payFailed.
                        UserInfoStore.saveUser(result.getUserEnglish());
                        UserInfoStore.clearPayFail();
                        PayResultEvent event = new PayResultEvent();
                        event.setSuccess(true);
                        EventBus.getDefault().post(event);
                        EventBus.getDefault().post(new MainPayUpdatePurchaseEvent());
                        ToastUtil.show(GooglePayActivity.this, getString(R.string.screens_pay_success));
                        // The screen closes only on success.
                        finish();
                    }
                });
    }
}
