package com.sytadex.go.touchhelperex.theme.flatwp.calendar;

/**
 * Told when a model has new data; args carries the data (e.g. a list of messages). It may be
 * called on a background thread.
 */
public interface DataChangeListener {
	void onDataChanged(boolean isBlackScreen, Object sender, Object args);
}
