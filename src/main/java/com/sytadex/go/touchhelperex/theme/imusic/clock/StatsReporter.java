package com.sytadex.go.touchhelperex.theme.imusic.clock;

import com.sytadex.utils.components.DataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the memory events of the panel (1 cleaned, 2 level read) to every listener.
 */
public class StatsReporter {
	private static StatsReporter instance;
	private final List<DataListener> listeners = new ArrayList<DataListener>();

	public static synchronized StatsReporter getInstance() {
		if (instance == null) {
			instance = new StatsReporter();
		}
		return instance;
	}

	public synchronized void addListener(DataListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(DataListener listener) {
		listeners.remove(listener);
	}

	public void report(int event, List values) {
		List<DataListener> copy;
		synchronized (this) {
			copy = new ArrayList<DataListener>(listeners);
		}
		for (DataListener listener : copy) {
			listener.onDataChanged(event, values);
		}
	}
}
