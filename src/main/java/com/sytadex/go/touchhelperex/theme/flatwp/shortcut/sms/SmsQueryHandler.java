/*
 * Runs the SMS inbox query asynchronously, newest first, and hands each finished cursor to a new
 * SmsParseThread. That thread fills the messages list shared under lock and notifies listener.
 * resolveName runs a synchronous contact lookup, so it is called from the parse thread rather than
 * the main thread.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.shortcut.sms;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import com.sytadex.go.touchhelperex.global.SmsColumns;
import com.sytadex.go.touchhelperex.theme.flatwp.calendar.DataChangeListener;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class SmsQueryHandler extends AsyncQueryHandler {
	DataChangeListener listener;
	ArrayList messages;
	/**
	 * Shared with SmsParseThread to serialise access to messages.
	 */
	volatile ReentrantLock lock = new ReentrantLock();

	private ContentResolver resolver;

	public SmsQueryHandler(ContentResolver cr, DataChangeListener listener) {
		super(cr);
		resolver = cr;
		messages = new ArrayList();
		setListener(listener);
	}

	public void setListener(DataChangeListener listener) {
		this.listener = listener;
	}

	public void queryInbox() {
		// The query uses token 0 with no cookie or selection, sorted by date descending.
		startQuery(0, null, Uri.parse("content://sms/inbox"),
				SmsColumns.PROJECTION, null, null, "date DESC");
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// Each completed query gets its own thread; the lock makes successive parses run one at a
		// time.
		SmsParseThread parseThread = new SmsParseThread(this, cursor);
		parseThread.setName("parse_sms_thread");
		parseThread.start();
	}

	String resolveName(String number) {
		// The number itself is the fallback name, while a null or empty number yields null.
		String name = number;
		Cursor cursor = null;
		if (number != null && !"".equals(number)) {
			String columns[] = new String[] { PhoneLookup.DISPLAY_NAME };     
			Uri personUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));  

			try {
				cursor = resolver.query(personUri, columns, null, null, null);
				// If the query returns null, moveToFirst throws, and the catch returns the number
				// unchanged.
				if (cursor.moveToFirst()) {
					String contactName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
					if (null != contactName && !"".equals(contactName)) {
						name = contactName;
					}
				}
			} catch (Exception ex) {
				return name;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			name = null;
		}

		return name;
	}
}
