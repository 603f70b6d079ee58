/*
 * Builds the switch cells when SwitchLayout posts message 255 with the loaded map. Each entry
 * becomes a cell in map order, with the shared background and mask bitmaps and its index as the
 * view id. Each cell is recorded in the layout's itemViews under its switch type. An add cell
 * follows while there are fewer than 8 children.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.switchwidget;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.sytadex.go.touchhelperex.switcher.SwitchInfo;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.knobs.utils.BitmapUtils;

class SwitchLayoutHandler extends Handler {

	final SwitchLayout layout;

	SwitchLayoutHandler(SwitchLayout layout) {
		super();
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 255:
			SparseArray data = (SparseArray) msg.obj;

			int size = data.size();

			// Loaded once per message and shared by every cell in the row.
			Bitmap bg = BitmapUtils.loadBitmap(layout.getResources(), R.drawable.switch_item_bg);
			Bitmap mask = BitmapUtils.loadBitmap(layout.getResources(), R.drawable.switch_mask);

			for (int i = 0; i < size; i++) {
				SwitchItemView itemView = new SwitchItemView(layout.getContext());

				SwitchInfo info = (SwitchInfo) data.valueAt(i);

				itemView.bind(info, true);
				itemView.setBitmaps(bg, mask);
				itemView.setId(i);
				layout.addView(itemView);

				if (info != null) {
					if (layout.itemViews != null) {
						layout.itemViews.put(info.type, itemView);
					} else {
						// If destroy has already cleared itemViews, building stops after the cell
						// just added.
						break;
					}
				}

			}
			// The row ends in an add cell while it holds fewer than 8.
			if (layout.getChildCount() < 8) {
				layout.addAddButton();
			}

			return;
		}
	}
}
