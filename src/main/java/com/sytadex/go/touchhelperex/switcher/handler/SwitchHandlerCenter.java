package com.sytadex.go.touchhelperex.switcher.handler;

import android.content.Context;

// SKELETON (issue 3 fills it): the signatures the other areas call.
public class SwitchHandlerCenter {
	private static SwitchHandlerCenter instance;

	public static synchronized SwitchHandlerCenter getInstance() {
		if (instance == null) {
			instance = new SwitchHandlerCenter();
		}
		return instance;
	}

	public SwitchController getController(Context context, int type) {
		return new SwitchController(context, type);
	}

	public SwitchController getHandler(Context context, int type) {
		return getController(context, type);
	}

	public void recycle(SwitchController controller) {
	}

	public void release() {
	}
}
