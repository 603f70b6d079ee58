/*
 * Stacks five RecentWeatherItem rows vertically and splits the height evenly among them. The rows
 * are created once, tagged with ids 0 to 4, and the first one gets a lighter background than the
 * rest. onLayout then gives each child a full-width band.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RecentWeatherList extends ViewGroup {

	private RecentWeatherItem[] items;

	public RecentWeatherList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initItems();
	}

	public RecentWeatherList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItems();
	}

	private void initItems() {
		// The null guard keeps the five rows from being added twice if this runs again.
		if (items == null) {
			final int count = 5;
			items = new RecentWeatherItem[count];
			for (int i = 0; i < count; i++) {
				RecentWeatherItem item = new RecentWeatherItem(getContext());
				items[i] = item;
				item.setId(i);
				addView(item);
				if (i == 0) {
					item.setBackgroundColor(0xff08bad4);
				} else {
					item.setBackgroundColor(0xff0796ab);
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// Integer division divides the height by the fixed 5, not by the child count. Any
		// remainder is left empty at the bottom: height 203 gives rows of 40 ending at 200.
		int itemHeight = height / 5;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View item = getChildAt(i);
			item.layout(0, i * itemHeight, width, (i + 1) * itemHeight);
		}

	}

}
