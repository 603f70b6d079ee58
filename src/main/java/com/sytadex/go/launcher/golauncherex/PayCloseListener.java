/*
 * Click listener that closes the PayActivity it was built with by calling finish on it.
 */
package com.sytadex.go.launcher.golauncherex;

import android.view.View;

class PayCloseListener implements View.OnClickListener {
	
	final PayActivity activity;
	
	PayCloseListener(PayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
