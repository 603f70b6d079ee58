package com.sytadex.go.touchhelperex.theme.flatwp.shortcut.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the messages app on the conversation with a number.
 */
public class SmsLauncher {
	private static SmsLauncher instance;

	public static synchronized SmsLauncher getInstance() {
		if (instance == null) {
			instance = new SmsLauncher();
		}
		return instance;
	}

	public void openSms(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
		// The panel's context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
