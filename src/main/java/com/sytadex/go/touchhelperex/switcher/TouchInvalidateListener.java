package com.sytadex.go.touchhelperex.switcher;

import android.view.MotionEvent;
import android.view.View;

class TouchInvalidateListener implements View.OnTouchListener {
    final EditActivity activity;

    TouchInvalidateListener(EditActivity activity) {
        this.activity = activity;
    }

    /**
     * Redraws the view on ACTION_DOWN; returning false leaves the touch to other listeners.
     */
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.invalidate();
        }
        return false;
    }
}
