/*
 * Ties a context's ContentResolver to an SmsQueryHandler; load starts the asynchronous inbox query
 * whose parsed results reach the listener.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.shortcut.sms;

import android.content.ContentResolver;
import android.content.Context;

import com.sytadex.go.touchhelperex.theme.flatwp.calendar.DataChangeListener;
import com.sytadex.go.utils.Logger;

public class SmsModel {
	private Context context;
	private ContentResolver resolver;
	private SmsQueryHandler queryHandler;

	public SmsModel(Context context, DataChangeListener listener) {
		// A null context is only logged and queryHandler stays null, so load needs a non-null
		// context.
		if (context == null) {
			Logger.error("SmsModel", new Exception("Context is null in SmsModel!"));
		} else {
			this.context = context;
			resolver = context.getContentResolver();
			queryHandler = new SmsQueryHandler(resolver, listener);
		}
	}

	public void load() {
		queryHandler.queryInbox();
	}
}
