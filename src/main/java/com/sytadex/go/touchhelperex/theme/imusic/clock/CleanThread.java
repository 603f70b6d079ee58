/*
 * Cleans memory off the UI thread. It records used memory before cleaning, cleans the running
 * processes through MemoryMonitor, and then posts a reported refresh 500 ms later.
 */
package com.sytadex.go.touchhelperex.theme.imusic.clock;

import com.sytadex.go.touchhelperex.memory.MemoryMonitor;

// the CleanThread used to clean the memory
class CleanThread extends Thread {
	
	final MemoryLevelView levelView;
	
	public CleanThread(MemoryLevelView levelView) {
		this.levelView = levelView;
		setName("clean_thread");
	}
	
	@Override
	public void run() {
		super.run();
		MemoryMonitor memoryMonitor = new MemoryMonitor(levelView.getContext());
		levelView.percentBeforeClean = memoryMonitor.getPercentFloat();
		memoryMonitor.cleanMemory(levelView.getContext().getApplicationContext(),
				memoryMonitor.getRunningProcesses());
		levelView.cleanDelayed(true, 500);
	}
}
