package com.sytadex.go.touchhelperex.theme.imusic.clock;

import com.sytadex.go.touchhelperex.theme.imusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the UI thread via cleanDelayed. It shows the optional report, re-reads the level and
 * starts the refresh animation down to 0 and back up to it.
 */
class CleanRunnable implements Runnable {

	final MemoryLevelView levelView;
	
	private final boolean showToast;
	
	CleanRunnable(MemoryLevelView levelView, boolean report) {
		this.levelView = levelView;
		this.showToast = report;
	}

	@Override
	public void run() {
		if (levelView.memoryMonitor != null) {
			if (showToast) {
				float percent = levelView.memoryMonitor.getPercentFloat();
				// show the clean report
				String toast = String.format(levelView.getResources()
						.getString(R.string.clean_toast), Math.max((levelView.percentBeforeClean - percent), 0.01f));
				levelView.showToast(toast);
			}

			levelView.memoryLevel = levelView.memoryMonitor.getPercent();
			levelView.refreshLevel();
			List<Integer> values = new ArrayList<Integer>();
			values.add(levelView.memoryLevel);
			StatsReporter.getInstance().report(1, values);
			levelView.targetLevel = levelView.memoryLevel;
			levelView.animState = 1;
			levelView.animStep = -1;
			levelView.postInvalidate();
		}
	}

}
