package com.sytadex.go.utils;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

public class TextTruncator {

	/**
	 * The text as it fits in width with paint, cut with an ellipsis when it is wider.
	 */
	public static String truncate(String text, float width, Paint paint) {
		return TextUtils.ellipsize(text, new TextPaint(paint), width,
				TextUtils.TruncateAt.END).toString();
	}
}
