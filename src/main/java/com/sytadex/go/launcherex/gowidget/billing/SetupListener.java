/*
 * Callback that receives the outcome of the billing helper's setup.
 */
package com.sytadex.go.launcherex.gowidget.billing;

public interface SetupListener {

	public void onIabSetupFinished(IabResult result);
}
