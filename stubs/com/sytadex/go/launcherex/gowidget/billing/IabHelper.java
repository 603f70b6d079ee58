// Stand-in for the app store's in-app billing service (not available here). It answers unpaid:
// setup fails ("billing unavailable") unless a test sets serviceAvailable; the inventory holds only
// what a test marked bought with markBought; every purchase flow is refused.
package com.sytadex.go.launcherex.gowidget.billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	public static boolean serviceAvailable;
	private static final Set<String> bought = new HashSet<String>();

	public static void markBought(String sku) {
		bought.add(sku);
	}

	public static void reset() {
		serviceAvailable = false;
		bought.clear();
	}

	public void startSetup(SetupListener listener) {
		listener.onIabSetupFinished(serviceAvailable ? new IabResult(0, "Setup successful.")
				: new IabResult(3, "Billing service unavailable."));
	}

	public void queryInventoryAsync(InventoryListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory(bought));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener) {
		// The real helper opens the store's purchase screen. This calls back at once with code 1
		// and no purchase.
		listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
	}
}
