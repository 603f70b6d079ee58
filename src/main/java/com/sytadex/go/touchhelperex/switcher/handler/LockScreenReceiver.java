package com.sytadex.go.touchhelperex.switcher.handler;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that lets the lock-screen switch lock the screen.
 */
public class LockScreenReceiver extends DeviceAdminReceiver {
}
