/*
 * Callback that SwitchBroacastReceiver hands each received broadcast to, with the same context and
 * intent.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.content.Context;
import android.content.Intent;

public interface ReceiverCallback {
	/**
	 * 监听器
	 */
	public void onReceive(Context context, Intent intent);
}
