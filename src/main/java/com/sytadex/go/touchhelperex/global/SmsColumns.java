/*
 * The projection's order sets the cursor column indices: _id is column 0 and read is column 5.
 */
package com.sytadex.go.touchhelperex.global;

/**
 * Columns of the SMS inbox (content://sms/inbox) that the recent-SMS list reads.
 */
public class SmsColumns {
	public static final String[] PROJECTION = new String[] { "_id", "address",
			"body", "date", "type", "read" };
}
