/*
 * Holds one inbox row as parsed by SmsParseThread, with the display name filled in separately by a
 * contact lookup.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.shortcut.sms;

/**
 * 封装短信内容
 */
public class SmsMessage {
	private long id; // 短信ID
	private String name; // 姓名
	private String address; // 号码
	private String body; // 短信内容
	private long date; // 日期
	private int type; // 1：收件箱，2：发件箱
	/**
	 * Taken as an int from the read column; no getter exposes it here.
	 */
	private int read;

	public static int TYPE_INBOX = 1;
	public static int TYPE_SENT = 2;

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRead(int read) {
		this.read = read;
	}
}
