/*
 * Dialog click listener that finishes the drag activity, whichever button was pressed.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final DragActivity activity;

    FinishClickListener(DragActivity dragActivity) {
        this.activity = dragActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }

}
