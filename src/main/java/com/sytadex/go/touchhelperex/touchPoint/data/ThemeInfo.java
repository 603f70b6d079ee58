/*
 * Holds a theme's version code and its int-keyed string entries, and hands itself with its Context
 * to a ThemeApplier.
 */
package com.sytadex.go.touchhelperex.touchPoint.data;

import android.content.Context;
import android.util.SparseArray;

/**
 * 主题信息
 */
public class ThemeInfo
{

	private Context mContext;
	/**
	 * key:数值，value:string值
	 */
	public SparseArray entries;
	public int versionCode;

	public ThemeInfo(Context context)
	{
		mContext = context;
		entries = new SparseArray();
	}

	// 用户应用主题
	public void launchTheme(int versionCode)
	{
		// Uses the argument, not the versionCode field.
		ThemeApplier brd = new ThemeApplier(versionCode);
		brd.apply(this,mContext, "com.sytadex.go.touchhelperex.theme.imusic");
	}

	public String toString()
	{
		StringBuilder outString = new StringBuilder();
		outString.append("mVersionCode: " + versionCode);
		int count = entries.size();
		for (int i = 0; i < count; i++)
		{
			// Values are cast to String, and the first one follows the version text with no
			// separator in between.
			outString.append((String) entries.valueAt(i)
					+ System.getProperty("line.separator"));
		}
		return outString.toString();
	}

}
