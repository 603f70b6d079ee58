/*
 * Handles the end of billing setup for a PaidDialog. On failure it shows a toast and closes the
 * dialog activity; on success it starts the inventory query, whose result goes to the dialog's
 * inventory listener.
 */
package com.sytadex.go.launcherex.gowidget.purchase;

import android.util.Log;
import android.widget.Toast;

import com.sytadex.go.launcherex.gowidget.billing.IabResult;
import com.sytadex.go.launcherex.gowidget.billing.SetupListener;
import com.sytadex.go.touchhelperex.theme.imusic.R;

class BillingSetupListener implements  SetupListener{
    final PaidDialog dialog;

	BillingSetupListener(PaidDialog paidDialog) {
	        dialog = paidDialog;
		}
		
		@Override
		public void onIabSetupFinished(IabResult result) {
			Log.i("TEST", "Setup finished.");

			if (!result.isSuccess()) {
				// Oh noes, there was a problem.
				Log.i("TEST", "Problem setting up in-app billing: " + result);
				Toast.makeText(dialog, dialog.getResources()
						.getString(R.string.cannot_connect_title), 500).show();
				// Returning right after finish keeps the inventory query from starting after a
				// failed setup.
				dialog.finish();
				return;
				
			}

			// IAB is fully set up. Now, let's get an inventory of stuff we own.
			Log.i("TEST", "Setup successful. Querying inventory.");
			dialog.billingHelper.queryInventoryAsync(dialog.gotInventoryListener);
		}
	}
