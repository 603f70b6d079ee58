/*
 * Callback that receives the outcome and the purchase of a finished purchase flow.
 */
package com.sytadex.go.launcherex.gowidget.billing;

public interface PurchaseListener {

	public void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
