// Stand-in for the pay-by-offer SDK (not available here). It answers unpaid: asked whether the theme
// was paid through offers, it reports the offer page closed without a purchase (message 3, arg1 0),
// which leaves the pay screen open. Messages 1, 2 and 4 come only from a test.
package com.sytadex.go.launcherex.gowidget.getjar;

import android.os.Handler;

public class OfferClient {

	private final Handler handler;

	public OfferClient(Handler handler) {
		this.handler = handler;
	}

	public void verify() {
		handler.obtainMessage(3, 0, 0).sendToTarget();
	}
}
