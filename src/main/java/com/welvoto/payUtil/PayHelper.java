/*
 * Maps a screen's product key to a billing SKU and starts the purchase through PlayBilling,
 * turning the callback into onPurchased with the key and token, or onFailed with an IabException
 * carrying the response code.
 */
package com.welvoto.payUtil;

import com.android.vending.billing.PlayBilling;

/**
 * Buys one of the app's products (keyed as the screens name them) through the Play billing service.
 */
public class PayHelper {

	public interface OnPurchaseListener {
		void onPurchased(String productKey, String purchaseToken);

		void onFailed(IabException e);
	}

	/**
	 * Any key but the two listed, unknown ones included, buys the unlock SKU; a null key throws
	 * NullPointerException, as any switch on a String does.
	 */
	public static String getSku(String productKey) {
		switch (productKey) {
			case "intent_key_month":
				return "welvoto_month";
			case "intent_key_like":
				return "welvoto_like";
			default:
				return "welvoto_unlock";
		}
	}

	/**
	 * listener is called with no null check, so it must not be null.
	 */
	public static void purchase(final String productKey, final OnPurchaseListener listener) {
		PlayBilling.purchase(getSku(productKey), new PlayBilling.PurchaseListener() {
			@Override
			public void onPurchaseFinished(int response, String purchaseToken) {
				if (response == PlayBilling.BILLING_RESPONSE_RESULT_OK) {
					listener.onPurchased(productKey, purchaseToken);
				} else {
					listener.onFailed(new IabException(response, "Billing response " + response));
				}
			}
		});
	}
}
