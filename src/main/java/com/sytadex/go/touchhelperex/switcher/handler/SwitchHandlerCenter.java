package com.sytadex.go.touchhelperex.switcher.handler;

import android.content.Context;
import android.util.SparseArray;

/**
 * Hands out one SwitchController a switch type, shared by every part of the panel and made with
 * the application context.
 */
public class SwitchHandlerCenter {
	private static SwitchHandlerCenter instance;

	private final SparseArray<SwitchController> controllers = new SparseArray<SwitchController>();

	public static synchronized SwitchHandlerCenter getInstance() {
		if (instance == null) {
			instance = new SwitchHandlerCenter();
		}
		return instance;
	}

	public SwitchController getController(Context context, int type) {
		SwitchController controller = controllers.get(type);
		if (controller == null) {
			controller = new SwitchController(context.getApplicationContext(), type);
			controllers.put(type, controller);
		}
		return controller;
	}

	/**
	 * The controller whose performAction runs the switch's action.
	 */
	public SwitchController getHandler(Context context, int type) {
		return getController(context, type);
	}

	/**
	 * Takes back a controller its caller is done with, for the next getController of its type.
	 */
	public void recycle(SwitchController controller) {
		if (controller != null && controllers.get(controller.type) == null) {
			controllers.put(controller.type, controller);
		}
	}

	/**
	 * Lets every controller go, with what it registered with the system.
	 */
	public void release() {
		for (int i = 0; i < controllers.size(); i++) {
			controllers.valueAt(i).release();
		}
		controllers.clear();
	}
}
