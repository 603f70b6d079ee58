/*
 * Turns a finished inbox cursor into SmsMessage objects off the main thread. It holds the
 * handler's lock while it rebuilds the shared messages list with at most ten rows and resolves
 * each sender's name. It then passes a copy of the list to the listener. The cursor is closed
 * whether parsing succeeds or fails.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.shortcut.sms;

import android.database.Cursor;

import com.sytadex.go.utils.Logger;

import java.util.ArrayList;

class SmsParseThread extends Thread {
	private Cursor cursor;
	final SmsQueryHandler queryHandler;

	public SmsParseThread(SmsQueryHandler handler, Cursor cursor) {
		super();
		this.queryHandler = handler;
		this.cursor = cursor;
	}

	@Override
	public void run() {
		// The lock keeps overlapping parse threads from clearing and filling the shared list at
		// the same time.
		queryHandler.lock.lock();
		try {
			if (queryHandler.messages == null) {
				queryHandler.messages = new ArrayList();
			}
			queryHandler.messages.clear();

			if (cursor != null) {
				cursor.moveToFirst();
				// Parsing stops after ten rows; the query's newest-first order makes these the
				// latest messages.
				while (cursor.isAfterLast() == false && queryHandler.messages.size() < 10) {
					// Each column is matched by name, and columns not listed below are ignored.
					String[] columns = cursor.getColumnNames();
					int count = columns.length;
					SmsMessage sms = new SmsMessage();

					for (int idx = 0; idx < count; idx += 1) {
						String column = columns[idx];
						int index = cursor.getColumnIndex(column);
						if (column.equals("_id")) {
							sms.setId(cursor.getLong(index));
						} else if (column.equals("address")) {
							sms.setAddress(cursor.getString(index));
						} else if (column.equals("body")) {
							sms.setBody(cursor.getString(index));
						} else if (column.equals("date")) {
							// The date is read as text and parsed. A non-numeric value throws,
							// ends the parse in the catch below, and skips the callback.
							sms.setDate(Long.parseLong(cursor.getString(index)));
						} else if (column.equals("type")) {
							sms.setType(cursor.getInt(index));
						} else if (column.equals("read")) {
							sms.setRead(cursor.getInt(index));
						}
					}

					String name = sms.getName();
					// No column sets the name, so every message gets its name from a contact
					// lookup, falling back to the number.
					if (name == null || "".equals(name)) {
						sms.setName(queryHandler.resolveName(sms.getAddress()));
					}

					queryHandler.messages.add(sms);
					cursor.moveToNext();
				}
			}

			if (queryHandler.listener != null && queryHandler.messages != null) {
				// 回调时传递列表的副本
				ArrayList copy = (ArrayList) queryHandler.messages.clone();
				Object sender = new Object();
				queryHandler.listener.onDataChanged(true, sender, copy);
			}
		} catch (Exception e) {
			Logger.error("SmsQueryHandler", e);
		} finally {
			// The lock is released before closing the cursor, and both happen on error too.
			queryHandler.lock.unlock();
			if (cursor != null) {
				cursor.close();
			}
		}

		super.run();
	}
}
