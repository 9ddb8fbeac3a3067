/*
 * Broadcast receiver that forwards each received intent to its BroadcastListener, if one is set,
 * without looking at the intent or context.
 */
package com.welvoto.payUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

	private BroadcastListener listener;

	public interface BroadcastListener {
		void onBroadcast();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) listener.onBroadcast();
	}
}
