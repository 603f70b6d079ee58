package com.sytadex.utils.components;

import java.util.List;

public interface DataChangeListener {
	void onDataChanged(int what, List data);
}
