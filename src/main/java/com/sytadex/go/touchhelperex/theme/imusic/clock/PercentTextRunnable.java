/*
 * Writes the given percent plus "%" into the memory text, doing nothing when that text view is
 * absent.
 */
package com.sytadex.go.touchhelperex.theme.imusic.clock;

class PercentTextRunnable implements Runnable {

	final IMusicMemoryView memoryView;
	
	private final Integer percent;
	
	PercentTextRunnable(IMusicMemoryView memoryView, Integer percent) {
		this.memoryView = memoryView;
		this.percent = percent;
	}

	@Override
	public void run() {
		if (memoryView.memoryText != null) {
			memoryView.memoryText.setText(percent + "%");
		}
	}
}
