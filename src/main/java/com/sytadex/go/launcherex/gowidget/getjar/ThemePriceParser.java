/*
 * Reads one of two XML resources into a map from each country element's language attribute to its
 * integer price attribute: one resource holds normal prices and the other discounted ones. Both
 * public readers build a fresh map and pass it, with the resource parser, to the shared private
 * loop. They return the map whatever the loop reports, so a failure shows only as a log line and
 * missing entries.
 */
package com.sytadex.go.launcherex.gowidget.getjar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.sytadex.go.touchhelperex.theme.imusic.R;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ThemePriceParser {
	private Context mContext;
	
	public ThemePriceParser(Context context) {
		mContext = context;
	}
	
	/**
	 * <br>功能简述:xml解析
	 * @param xmlPullParser 价格表解析器
	 * @param hashMap 存放语言与价格的表
	 * @return 是否读到countries结束标签
	 */
	private boolean parsePriceXml(XmlPullParser xmlPullParser, HashMap hashMap) {
		// Returns true only when the loop stops at the closing countries tag. Reaching the end of
		// the document, or any exception (such as parseInt on a missing or non-numeric price),
		// yields false, and entries already put stay in the map.
		if (xmlPullParser == null) {
			Log.i("praseXml", "ThemeInfoPraser.praseXml xmlPullParser == null || bean == null");
			return false;
		}
		boolean done = false;
		try {
			while (!done) {
				int eventType = xmlPullParser.next();
				if (eventType == XmlResourceParser.END_DOCUMENT) {
					done = true;
					break;
				}
				// getName is null for text and other non-tag events, so those events are skipped.
				String nodeName = xmlPullParser.getName();
				eventType = xmlPullParser.getEventType();
				if (nodeName == null) {
					continue;
				}
				if (nodeName.equals("country")
						&& eventType == XmlResourceParser.START_TAG) {
					String language = xmlPullParser.getAttributeValue(null,
							"language");
					int price = Integer.parseInt(xmlPullParser
							.getAttributeValue(null, "price"));
					// A repeated language replaces the earlier price, so the last country element
					// with that language wins.
					hashMap.put(language, price);
				} else if (nodeName.equals("countries")
						&& eventType == XmlResourceParser.END_TAG) {
					break;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// 解析出错视为失败
			done = true;
		}
		return !done;
	}
	
	/**
	 * <br>功能简述:读取xml配置文件
	 * @return 语言与价格的表
	 */
	public HashMap getThemePrices() {
		// Stays empty when the resource cannot be opened or contains no country elements.
		HashMap hashMap = new HashMap();
		try {
			XmlResourceParser xmlParser = mContext
			.getResources().getXml(R.xml.countries);
			if (xmlParser != null) {
				boolean parse = parsePriceXml(xmlParser, hashMap);
				if (parse == false) {
					Log.e("llx", "parse theme price fault-----");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}
	
	/**
	 * <br>功能简述:获取打折价格
	 * @return 语言与打折价格的表
	 */
	public HashMap getDeadPriceTable() {
		HashMap hashMap = new HashMap();
		try {
			XmlResourceParser xmlParser = mContext
					.getResources().getXml(R.xml.countries_deadprice);
			if (xmlParser != null) {
				boolean parse = parsePriceXml(xmlParser, hashMap);
				if (parse == false) {
					Log.e("llx", "parse theme price fault-----");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}

}
