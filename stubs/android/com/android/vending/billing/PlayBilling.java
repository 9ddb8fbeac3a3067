/*
 * Stand-in for the Google Play billing service, which can't be had here. It charges nobody: every
 * purchase answers unpaid (billing unavailable). Only a test's own call to setPaidForTest makes it
 * answer paid.
 */
package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class PlayBilling {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static boolean paidForTest;

    public interface PurchaseListener {
        /** purchaseToken is null unless the answer is BILLING_RESPONSE_RESULT_OK. */
        void onPurchaseFinished(int response, String purchaseToken);
    }

    private PlayBilling() {
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void purchase(String sku, final PurchaseListener listener) {
        final boolean paid = paidForTest;
        final String token = paid ? sku + "." + UUID.randomUUID() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(paid ? BILLING_RESPONSE_RESULT_OK
                        : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, token);
            }
        });
    }
}
