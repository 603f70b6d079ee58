/*
 * Hosts a non-cancelable confirm dialog for updating the host app. The OK button goes to
 * UpdateOkListener and key presses go to UpdateKeyListener.
 */
package com.sytadex.go.launcher.golauncherex;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.sytadex.go.touchhelperex.theme.imusic.R;

/**
 * 升级触摸助手的确认框：确定开始下载，返回键关闭。
 */
public class UpdateDialog extends Activity {

	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.update_title)
				.setMessage(R.string.update_message)
				.setPositiveButton(android.R.string.ok, new UpdateOkListener(this))
				.setOnKeyListener(new UpdateKeyListener(this))
				.setCancelable(false)
				.create();
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity window it was shown in.
		dialog.dismiss();
		super.onDestroy();
	}
}
