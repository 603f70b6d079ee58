/*
 * Runs the purchase of this theme, using the package name as the SKU. onCreate builds the
 * inventory, purchase-finished and handler callbacks first, then starts OfferClient verification
 * and billing setup, so the callbacks exist whenever those report back. A premium purchase saves
 * state "1", shows a toast and closes the screen.
 */
package com.sytadex.go.launcherex.gowidget.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.sytadex.go.launcherex.gowidget.billing.IabHelper;
import com.sytadex.go.launcherex.gowidget.billing.InventoryListener;
import com.sytadex.go.launcherex.gowidget.billing.PurchaseListener;
import com.sytadex.go.launcherex.gowidget.getjar.OfferClient;
import com.sytadex.go.launcherex.gowidget.payment.PurchaseChecker;
import com.sytadex.go.launcherex.gowidget.payment.PurchaseManager;
import com.sytadex.go.touchhelperex.theme.imusic.R;

/**
 * 付费：查询商店里是否已买过本主题，没有就发起购买。
 */
public class PaidDialog extends Activity {

	IabHelper billingHelper;
	String sku;
	InventoryListener gotInventoryListener;
	PurchaseListener purchaseFinishedListener;
	Handler purchaseHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The package name doubles as the product id, so each theme package is a separate
		// purchase.
		sku = getPackageName();
		gotInventoryListener = new InventoryQueryListener(this);
		purchaseFinishedListener = new PurchaseFinishedListener(this);
		purchaseHandler = new PurchaseHandler(this);
		new OfferClient(purchaseHandler).verify();
		billingHelper = new IabHelper();
		billingHelper.startSetup(new BillingSetupListener(this));
	}

	void onPremiumPurchased() {
		// The price is passed as null, and SharedPreferences treats a null string as removing the
		// stored price.
		savePurchaseState("1", null);
		notifyPurchased();
		finish();
	}

	void notifyPurchased() {
		Toast.makeText(this, R.string.purchase_done, Toast.LENGTH_LONG).show();
	}

	// 记录付费状态（"1"为已付费）和价钱。
	void savePurchaseState(String state, String price) {
		// commit writes synchronously, so the stored state is in place before PurchaseManager and
		// PurchaseChecker run below.
		getSharedPreferences("purchase_state", MODE_PRIVATE).edit()
				.putString("state", state).putString("price", price).commit();
		if ("1".equals(state)) {
			PurchaseManager.getInstance().savePurchase(this);
			new PurchaseChecker(false, null).startOnce();
		}
	}
}
