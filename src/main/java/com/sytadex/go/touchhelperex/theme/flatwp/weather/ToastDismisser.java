package com.sytadex.go.touchhelperex.theme.flatwp.weather;

/**
 * Shows the layout's shared toast. showToast creates it before posting this task.
 */
class ToastDismisser implements Runnable {

	final WeatherLayout layout;

	ToastDismisser(WeatherLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.toast.show();
	}
}
