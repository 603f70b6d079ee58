/*
 * Callback that receives the outcome and the purchased items of an inventory query.
 */
package com.sytadex.go.launcherex.gowidget.billing;

public interface InventoryListener {

	public void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
