/*
 * Broadcast receiver that forwards every broadcast it gets to the ReceiverCallback given at
 * construction.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SwitchBroacastReceiver extends BroadcastReceiver {

	private ReceiverCallback callback;

	public SwitchBroacastReceiver(ReceiverCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With a null callback, broadcasts are ignored.
		if (callback != null) {
			callback.onReceive(context, intent);
		}
	}

}
