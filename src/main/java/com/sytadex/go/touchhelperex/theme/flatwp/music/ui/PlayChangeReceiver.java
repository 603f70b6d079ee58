/*
 * Turns the play-changed broadcast, which MusicLayout.bindService registers for, into a delayed
 * state refresh of the layout; other actions are ignored.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.music.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayChangeReceiver extends BroadcastReceiver {

	final MusicLayout layout;

	PlayChangeReceiver(MusicLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"toucher_theme_flatwp_media_play_changed")) {
			layout.scheduleRefresh();
		}
	}
}
