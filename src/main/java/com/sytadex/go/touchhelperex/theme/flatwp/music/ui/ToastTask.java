/*
 * Shows the layout's shared toast after showToast has cancelled it.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.music.ui;

class ToastTask implements Runnable {

	final MusicLayout layout;

	ToastTask(MusicLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.toast.show();
	}

}
