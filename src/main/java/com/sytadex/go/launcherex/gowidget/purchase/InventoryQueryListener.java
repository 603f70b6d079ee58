/*
 * Receives the inventory query started after billing setup and decides the next step for the
 * dialog's sku. An existing purchase goes straight to onPremiumPurchased; otherwise the purchase
 * flow is launched with the dialog's purchase listener.
 */
package com.sytadex.go.launcherex.gowidget.purchase;

import android.util.Log;

import com.sytadex.go.launcherex.gowidget.billing.IabResult;
import com.sytadex.go.launcherex.gowidget.billing.Inventory;
import com.sytadex.go.launcherex.gowidget.billing.InventoryListener;

class InventoryQueryListener implements InventoryListener {
	final PaidDialog dialog;

	InventoryQueryListener(PaidDialog paidDialog) {
		dialog = paidDialog;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		Log.i("TEST", "Query inventory finished.");

		// Is it a failure?
		if (result.isFailure()) {
			Log.i("TEST", "Failed to query inventory: " + result);
			// On failure nothing else happens, so the dialog stays open and no purchase flow
			// starts.
			return;
		}

		Log.i("TEST", "Query inventory was successful.");

		// Do we have the premium upgrade?
		boolean already = inventory.hasPurchase(dialog.sku);
		Log.i("TEST",
				"User is " + (already ? "PREMIUM" : "NOT PREMIUM"));
		if (already) {
			dialog.onPremiumPurchased();
		} else {
			dialog.billingHelper.launchPurchaseFlow(dialog,
					dialog.sku, 10001, dialog.purchaseFinishedListener);
		}
		Log.i("TEST",
				"Initial inventory query finished; enabling main UI.");

		return;
	}
}
