/*
 * Singleton that caches whether the purchase flag is recorded in a preferences file. savePurchase
 * stores the enciphered "true" under the same package-plus-device-id key PurchaseChecker uses.
 * isPurchased reads storage only on its first call after construction or after a save, and
 * otherwise returns the cached value.
 */
package com.sytadex.go.launcherex.gowidget.payment;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytadex.go.utils.DeviceUtils;
import com.sytadex.go.utils.XorCipher;

/**
 * 从sharepreference中检查购买状态
 */
public class PurchaseManager {

	private static PurchaseManager instance;
	private boolean firstCheck;
	private boolean purchased;

	public static PurchaseManager getInstance() {
		if (instance == null) {
			instance = new PurchaseManager();
		}

		return instance;
	}

	private PurchaseManager() {
		firstCheck = true;
		purchased = false;
	}

	public void savePurchase(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("Toucher_Theme_Halloween_Payment",
				Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS).edit();
		editor.putString("PaymentDataName", XorCipher.encrypt("true", "com.sytadex.go.touchhelperex.theme.imusic"
				+ DeviceUtils.getDeviceId()));
		editor.commit();

		// Resetting firstCheck makes the next isPurchased reread the stored value.
		firstCheck = true;
		purchased = true;
	}

	public boolean isPurchased(Context context) {
		boolean result = false;

		if (firstCheck) {
			firstCheck = false;
			result = loadPurchase(context);
		} else {
			result = purchased;
		}

		return result;
	}

	private boolean loadPurchase(Context context) {
		boolean result = false;

		final SharedPreferences preferences = context.getSharedPreferences(
				"Toucher_Theme_Halloween_Payment", Context.MODE_WORLD_READABLE
						| Context.MODE_MULTI_PROCESS);

		// A missing entry defaults to "false" and is deciphered like stored data; only an exact
		// "true" counts, with no trimming or case folding, unlike the file read.
		String pmd = preferences.getString("PaymentDataName", "false");
		String decrypt = XorCipher.decrypt(pmd, "com.sytadex.go.touchhelperex.theme.imusic"
				+ DeviceUtils.getDeviceId());

		if (decrypt != null && decrypt.equals("true")) {
			result = true;
			purchased = true;
		} else {
			purchased = false;
		}

		return result;
	}

}
