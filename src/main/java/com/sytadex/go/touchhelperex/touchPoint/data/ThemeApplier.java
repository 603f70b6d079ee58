package com.sytadex.go.touchhelperex.touchPoint.data;

import android.content.Context;
import android.content.Intent;

import com.sytadex.go.launcher.golauncherex.PayActivity;
import com.sytadex.go.launcherex.gowidget.payment.PurchaseCallback;
import com.sytadex.go.launcherex.gowidget.payment.PurchaseChecker;
import com.sytadex.go.launcherex.gowidget.payment.PurchaseManager;

/**
 * 把主题交给触摸助手应用；没有付费时打开付费界面。
 */
public class ThemeApplier {

	public static final String HOST_PACKAGE = "com.sytadex.go.toucherpro";
	public static final String ACTION_APPLY_THEME = "com.sytadex.go.toucherpro.action.APPLY_THEME";

	private int versionCode;

	public ThemeApplier(int versionCode) {
		this.versionCode = versionCode;
	}

	public void apply(ThemeInfo info, Context context, String themePackage) {
		if (!isPurchased(context)) {
			Intent pay = new Intent(context, PayActivity.class);
			pay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(pay);
			return;
		}
		Intent intent = new Intent(ACTION_APPLY_THEME);
		intent.setPackage(HOST_PACKAGE);
		intent.putExtra("theme_package", themePackage);
		intent.putExtra("host_version", versionCode);
		context.sendBroadcast(intent);
	}

	// 购买记录在SharedPreference里，或者在PurchaseChecker的文件里。
	private boolean isPurchased(Context context) {
		if (PurchaseManager.getInstance().isPurchased(context)) {
			return true;
		}
		final boolean[] purchased = new boolean[1];
		PurchaseChecker checker = new PurchaseChecker(true, new PurchaseCallback() {
			@Override
			public void onResult(boolean result) {
				purchased[0] = result;
			}
		});
		checker.startOnce();
		try {
			checker.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return purchased[0];
	}
}
