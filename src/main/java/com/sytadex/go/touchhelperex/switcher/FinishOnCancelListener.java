/*
 * Finishes the drag activity when its dialog is cancelled, such as by the back key.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final DragActivity activity;

    FinishOnCancelListener(DragActivity dragActivity) {
        activity = dragActivity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }

}
