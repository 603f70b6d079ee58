/*
 * Builds, from a Context, an AppItemDao and the shared "config_file" preferences; a null context
 * returns early and leaves every field null.
 */
package com.sytadex.go.touchhelperex.touchPoint.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytadex.go.touchhelperex.data.TableAccessor;

public class AppDataHandler
{
	private Context context;
	private TableAccessor dao;
	private SharedPreferences prefs;

	public AppDataHandler(Context context)
	{
		if (context == null)
			return;
		
		this.context = context;
		dao = new AppItemDao(this.context);
		prefs = this.context.getSharedPreferences("config_file",
				Context.MODE_PRIVATE);
	};

}
