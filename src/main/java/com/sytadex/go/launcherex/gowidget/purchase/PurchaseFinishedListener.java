/*
 * Ends the purchase flow started by the inventory listener. A failed or cancelled result is only
 * logged, and a successful purchase of the dialog's sku unlocks it through onPremiumPurchased.
 */
package com.sytadex.go.launcherex.gowidget.purchase;

import android.util.Log;

import com.sytadex.go.launcherex.gowidget.billing.IabResult;
import com.sytadex.go.launcherex.gowidget.billing.PurchaseListener;
import com.sytadex.go.launcherex.gowidget.billing.Purchase;

class PurchaseFinishedListener implements PurchaseListener {
	final PaidDialog dialog;

	PurchaseFinishedListener(PaidDialog paidDialog) {
		dialog = paidDialog;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		Log.i("TEST", "Purchase finished: " + result + ", purchase: "
				+ purchase);

		if (result.isFailure()) {
			// Oh noes!
			Log.i("TEST", "Error purchasing: " + result);
			Log.i("TEST", "CANCELED");
			return;
		}

		Log.i("TEST", "Purchase successful.");

		// A successful purchase of any other sku falls through and does nothing.
		if (purchase.getSku().equals(dialog.sku)) {
			Log.i("TEST", "Purchase is premium upgrade. Congratulating user.");
			Log.i("TEST", "Thank you for upgrading to premium!");
			dialog.onPremiumPurchased();
			return;
		}

	}
}
