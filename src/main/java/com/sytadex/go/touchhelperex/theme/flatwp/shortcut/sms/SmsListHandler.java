/*
 * Rebuilds the list's pages whenever an update message arrives. It removes all children and adds
 * one RecentSmsItemView for each of the first ten messages, all sharing a single decoded icon. A
 * null or empty list yields one empty-state item instead. The scroller's screen count is then set
 * to match the number of children added.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.shortcut.sms;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.knobs.utils.BitmapUtils;

import java.util.List;

class SmsListHandler extends Handler {
	static final int UPDATE_SMS_CONTENT = 0xff;
	final RecentSmsListView listView;

	SmsListHandler(RecentSmsListView view) {
		super();
		listView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UPDATE_SMS_CONTENT:
			listView.removeAllViews();
			@SuppressWarnings("unchecked")
			List<SmsMessage> allMessages = (List<SmsMessage>) msg.obj;
			Bitmap icon = BitmapUtils.decodeResource(listView.getResources(), R.drawable.detail_sms_icon);
			if (allMessages != null && allMessages.size() > 0) {
				// Clears the message's reference to the list once it has been read.
				msg.obj = null;
				int MAX_COUNT = 10;

				List<SmsMessage> messages;
				// subList is a view over the first ten entries; the parse thread already caps the
				// list at ten, so this is a second bound.
				if (allMessages.size() > MAX_COUNT)
					messages = allMessages.subList(0, MAX_COUNT);
				else
					messages = allMessages;

				for (SmsMessage sms : messages) {
					RecentSmsItemView view = new RecentSmsItemView(listView.getContext());
					view.setSms(sms);
					view.setIcon(icon);
					listView.addView(view);
				}

				// The screen count must equal the number of added children, or paging would pass
				// beyond the last item.
				listView.scroller.setScreenCount(messages.size());
			} else {
				int EMPTY_IETM_COUNT = 1;

				RecentSmsItemView view = new RecentSmsItemView(listView.getContext());
				view.setSms(null);
				view.setIcon(icon);
				listView.addView(view);
				listView.scroller.setScreenCount(EMPTY_IETM_COUNT);
			}

			break;
		default:
			break;
		}
	}
}
