/*
 * Writes the default switch layout once, off the calling thread, then sets its owner's modified
 * flag.
 */
package com.sytadex.go.touchhelperex.touchPoint.data;

import com.sytadex.go.touchhelperex.switcher.SwitchDefaults;

class SaveThread extends Thread {
	final SwitchDataHandler owner;

	SaveThread(SwitchDataHandler owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		// defaultIds must hold at most 26 entries, since two more are appended after them: with 20
		// defaults, slots 20 and 21 take the values of 6 and 7.
		int[] savedSwitchData = new int[28];
		int len = SwitchDefaults.defaultIds.length;
		for (int i = 0; i < len; i++) {
			savedSwitchData[i] = SwitchDefaults.defaultIds[i];
		}
		// 把第 6、7 位的值移到默认数据之后，并将原位置清零
		savedSwitchData[len++] = savedSwitchData[6];
		savedSwitchData[len++] = savedSwitchData[7];
		savedSwitchData[6] = 0;
		savedSwitchData[7] = 0;
		// Only the first of several save threads stores the defaults.
		synchronized (SaveThread.class) {
			// The flag is checked inside the lock, so threads started by repeated getItems calls
			// cannot both insert the rows.
			if (!owner.isModified()) {
				owner.saveSwitchStates(savedSwitchData);
				owner.markModified();
			}
		}
	}
}
