/*
 * Positive-button handler that starts the update through ViewPageActivity.startUpdate with the
 * wrapped UpdateDialog, then finishes that dialog.
 */
package com.sytadex.go.launcher.golauncherex;

import android.content.DialogInterface;

class UpdateOkListener implements DialogInterface.OnClickListener {
	
	final UpdateDialog dialog;
	
	UpdateOkListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ViewPageActivity.startUpdate(this.dialog);
		this.dialog.finish();
	}
}
