/*
 * Settings screen with a back button and a one-tap uninstall entry. onCreate inflates the layout,
 * fetches the shared ConfigManager and wires the click listeners. The uninstall click first drops
 * this app's device administrator rights and then opens the system uninstall screen for its own
 * package. Activity results pass through onActivityResult, which ignores anything that is not
 * RESULT_OK or has no data.
 */
package com.sytadex.go.touchhelperex;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sytadex.go.touchhelperex.data.ConfigManager;
import com.sytadex.go.touchhelperex.switcher.handler.LockScreenReceiver;
import com.sytadex.go.touchhelperex.theme.SelfConstructActivity;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.utils.Logger;

/**
 * 设置界面
 * 
 */
public class TouchHelperSettingActivity extends SelfConstructActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Request code matched in onActivityResult to route a returned Uri to onPickedUri.
	 */
	private static final int SD_CARD_REQUEST_CODE = 0xff;
	public static final int REQUEST_UNINSTALL_CODE = 0x100;
	private ImageView backButton;
	private ConfigManager configManager;

	// 一键卸载
	private RelativeLayout uninstallLayout;
	private ImageView uninstallDelimiter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		configManager = ConfigManager.getInstance(this);
		initViews();
	}

	private void initViews() {
		// getInstance is a synchronized singleton, so this returns the same manager that onCreate
		// already stored.
		if (configManager == null) {
			configManager = ConfigManager.getInstance(this);
		}

		uninstallLayout = (RelativeLayout) findViewById(R.id.one_key_uninstall_layout);
		uninstallLayout.setOnClickListener(this);
		
		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		uninstallDelimiter = (ImageView) findViewById(R.id.one_key_delimiter);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.back_button:
			finish();
			break;
		case R.id.one_key_uninstall_layout:
			// 一键卸载
			removeDeviceAdmin();
			startUninstall();
             break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int viewId = buttonView.getId();
		switch (viewId) {

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks run before the switch, so a cancelled result or one without data never
		// reaches the handlers below.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case SD_CARD_REQUEST_CODE:
			Uri uri = data.getData();
			if (null != uri) {
				onPickedUri(uri);
			}
			break;
		case REQUEST_UNINSTALL_CODE:
			onUninstallResult();
			// Closes the settings screen once the uninstall request reports back.
			finish();
			break;
		}
	}

	private void onUninstallResult() {

	}

	private void onPickedUri(Uri uri) {
		
	}

	/**
	 * 卸载前移除设备管理器权限
	 */
	public boolean removeDeviceAdmin() {
		// Returns true on every device at or above Froyo, even when removal threw, since the
		// exception is only logged. Below Froyo it returns false and nothing is attempted.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			try {
				DevicePolicyManager policyManager = 
					(DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
				ComponentName component = 
					new ComponentName(this, LockScreenReceiver.class);
				// Targets the admin component declared by LockScreenReceiver in this package.
				policyManager.removeActiveAdmin(component);
			} catch (Exception e) {
				Logger.logException("TouchHelperSettingActivity", e);
			}
			return true;
		} else {
			return false;
		}
    }

	/**
	 * 通过卸载功能, 卸载自己
	 */
	private void startUninstall() {
		// A package Uri sent with ACTION_DELETE asks the system to uninstall this package after
		// the user confirms.
		Uri uri = Uri.fromParts("package",getPackageName(), null);
		Intent intent = new Intent(Intent.ACTION_DELETE,uri);
		startActivity(intent);
	}
}
