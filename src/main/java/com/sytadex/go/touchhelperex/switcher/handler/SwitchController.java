package com.sytadex.go.touchhelperex.switcher.handler;

import android.content.Context;

// SKELETON (issue 3 fills it): the signatures the other areas call.
public class SwitchController {

	public SwitchController(Context context, int type) {
	}

	public void refresh() {
	}

	public void handleClick() {
	}

	public void trigger() {
	}

	public int getState() {
		return 0;
	}

	public void performAction() {
	}
}
