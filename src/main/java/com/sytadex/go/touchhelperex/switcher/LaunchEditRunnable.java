package com.sytadex.go.touchhelperex.switcher;

import android.content.Intent;

import com.sytadex.go.touchhelperex.theme.flatwp.switchwidget.SwitchManager;
import com.sytadex.go.touchhelperex.touchPoint.data.SwitchDataHandler;

class LaunchEditRunnable implements Runnable {
    final DragActivity activity;

    private final boolean launchEditor;
    private final int[] switchIds;

    LaunchEditRunnable(final DragActivity activity, int[] ids,
            boolean launchEditActivity) {
        this.activity = activity;
        switchIds = ids;
        launchEditor = launchEditActivity;
    }

    /**
     * Saves the switch ids first and hands the new main switches to the row, then optionally
     * opens the editor with the same ids, widget id and tablet flag; this activity finishes
     * either way.
     */
    public void run() {
        SwitchDataHandler handler = new SwitchDataHandler(activity);
        handler.updateSwitchIds(switchIds);
        // The panel's row rebuilds from the stored main slots.
        SwitchManager.getInstance(activity.getApplicationContext())
                .notifyObservers(1, handler.getItems());
        handler.release();

        if (launchEditor) {
            final Intent intent = new Intent(activity, EditActivity.class);
            intent.putExtra("switchIds", switchIds);
            intent.putExtra("widgetId", activity.widgetId);
            intent.putExtra("gowidget_is_tablet", activity.isTablet);
            activity.startActivity(intent);
        }

        activity.finish();
    }

}
