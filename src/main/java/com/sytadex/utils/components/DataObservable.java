package com.sytadex.utils.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps observers and hands each of them a change.
 */
public class DataObservable {
	private final List<DataChangeListener> observers = new ArrayList<DataChangeListener>();

	public void registerObserver(DataChangeListener observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void unregisterObserver(DataChangeListener observer) {
		observers.remove(observer);
	}

	public void notifyObservers(int what, List data) {
		for (DataChangeListener observer : new ArrayList<DataChangeListener>(observers)) {
			observer.onDataChanged(what, data);
		}
	}
}
