/*
 * On a dialog click, prepares the drag activity for the update, shows an untitled indeterminate
 * progress dialog with the update_waiting text, then starts the update with false as the second
 * argument.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.sytadex.go.touchhelperex.theme.imusic.R;

class UpdateClickListener implements DialogInterface.OnClickListener {
    final DragActivity activity;

    UpdateClickListener(DragActivity dragActivity) {
        this.activity = dragActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.prepareUpdate();
        CharSequence message = this.activity.getResources().getText(
                R.string.update_waiting);
        // The dialog is kept in the activity's progressDialog field, and nothing here dismisses
        // it.
        this.activity.progressDialog = ProgressDialog.show(this.activity, "",
                message, true);
        DragActivity.startUpdate(this.activity, false);
    }

}
