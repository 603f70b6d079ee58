/*
 * Holds a process-wide instance that reads the configured switch list from SwitchDataHandler. It
 * fills each entry's state drawables and name from SwitchDataSource and keeps the result in items,
 * keyed by switch id. loadItems runs this either on a LoadThread or on the caller's thread and
 * reports through a SwitchLoadCallback. bindItem adds or replaces a single entry and saves it.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.switchwidget;

import android.content.Context;
import android.util.SparseArray;

import com.sytadex.go.touchhelperex.switcher.SwitchInfo;
import com.sytadex.go.touchhelperex.switcher.SwitchItemInfo;
import com.sytadex.go.touchhelperex.switcher.handler.SwitchDataSource;
import com.sytadex.go.touchhelperex.theme.knobs.SwitchLoadCallback;
import com.sytadex.go.touchhelperex.touchPoint.data.SwitchDataHandler;
import com.sytadex.go.utils.DeviceUtils;
import com.sytadex.utils.components.DataObservable;

import java.util.List;

/**
 * Loads the configured switch items and fills in their icons and names.
 */
public class SwitchManager extends DataObservable {
	private static SwitchManager instance;

	private Context context;
	private SparseArray items;

	private SwitchDataHandler idProvider;

	private SwitchDataSource dataSource;

	/**
	 * Synchronized so that concurrent first calls create only one instance. The context from the
	 * first call is kept for the life of the process, so callers pass the application context.
	 */
	public static synchronized SwitchManager getInstance(Context context) {
		if (instance == null) {
			instance = new SwitchManager(context);
		}
		return instance;
	}

	private SwitchManager(Context context) {
		idProvider = new SwitchDataHandler(context);
		this.context = context;
		dataSource = new SwitchDataSource(context, DeviceUtils.isTablet(context));
	}

	/**
	 * When asyn is true, the returned value is whatever items held before the thread finished,
	 * possibly null; the fresh map arrives only through the callback.
	 */
	public SparseArray loadItems(boolean asyn, SwitchLoadCallback callBack) {
		if (asyn) {
			if (idProvider != null) {
				Thread thread = new LoadThread(this, "load_switch_thread", callBack);
				thread.start();
			}
		} else {
			notifyLoaded(callBack);
		}
		return items;
	}

	void notifyLoaded(SwitchLoadCallback callBack) {
		// On the asynchronous path this assignment and the callback both happen on the loader
		// thread.
		items = buildItems(idProvider.getItems());
		if (callBack != null) {
			callBack.onItemsLoaded(items);
		}
	}

	/**
	 * Does nothing before a load has set items or after clear. Otherwise the info replaces any
	 * entry with the same id and is saved. Its states and name are filled only when states is
	 * still null.
	 */
	public void bindItem(SwitchInfo info, SwitchLoadCallback callBack) {
		if (info != null && items != null) {
			if (idProvider != null) {
				items.put(info.id, info);
				idProvider.updateSwitchItem(info);
				if (info.states == null && dataSource != null) {
					SwitchItemInfo itemInfo = dataSource.getItemInfo(info.type);

					if (itemInfo != null) {
						info.states = itemInfo.states;
						if (context != null) {
							info.name = context.getString(itemInfo.nameResId);
						}
					}

				}
				if (callBack != null) {
					callBack.onItemLoaded(info);
				}
			}
		}

	}

	public SparseArray buildItems(List data) {
		SparseArray ret = new SparseArray();
		if (data != null) {
			for (SwitchInfo info : (List<SwitchInfo>) data) {
				// Entries of type -1 are skipped, so the map can hold fewer entries than the list.
				if (info.type == -1) {
					continue;
				}

				if (dataSource != null) {

					SwitchItemInfo itemInfo = dataSource.getItemInfo(info.type);
					if (itemInfo != null) {
						info.states = itemInfo.states;
						if (context != null) {
							info.name = context.getString(itemInfo.nameResId);
						}
					}
				}
				// SparseArray keeps keys sorted, so cells are laid out in ascending id order; a
				// repeated id replaces the earlier entry.
				ret.put(info.id, info);
			}
		}

		return ret;
	}

	/**
	 * After this, bindItem does nothing until the next load sets items again.
	 */
	public void clear() {
		if (items != null) {
			items.clear();
			items = null;
		}
	}
}
