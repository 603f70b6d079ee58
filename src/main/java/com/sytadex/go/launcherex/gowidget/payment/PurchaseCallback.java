/*
 * Receives the outcome of a purchase check; PurchaseChecker calls it only with true.
 */
package com.sytadex.go.launcherex.gowidget.payment;

public interface PurchaseCallback {

	public void onResult(boolean result);

}
