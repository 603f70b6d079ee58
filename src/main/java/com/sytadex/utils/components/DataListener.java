package com.sytadex.utils.components;

/**
 * The listener of StatsReporter's events; the same call as DataChangeListener.
 */
public interface DataListener extends DataChangeListener {
}
