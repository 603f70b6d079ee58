/*
 * Key listener for the update dialog. The back key finishes the wrapped UpdateDialog, and
 * returning false still lets default key handling run.
 */
package com.sytadex.go.launcher.golauncherex;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateKeyListener implements DialogInterface.OnKeyListener {
	
	final UpdateDialog dialog;
	
	UpdateKeyListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// this.dialog is the wrapped UpdateDialog, not the DialogInterface parameter of the
			// same name.
			this.dialog.finish();
		}
		return false;
	}
}
