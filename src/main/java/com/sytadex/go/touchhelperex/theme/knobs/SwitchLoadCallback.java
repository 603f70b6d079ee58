package com.sytadex.go.touchhelperex.theme.knobs;

import android.util.SparseArray;

public interface SwitchLoadCallback<T> {
	void onItemsLoaded(SparseArray data);

	void onItemLoaded(T item);
}
