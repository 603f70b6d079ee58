package com.sytadex.go.touchhelperex.switcher;

import android.media.AudioManager;
import android.os.Build;
import android.widget.SeekBar;

import com.sytadex.go.touchhelperex.theme.imusic.R;

/**
 * 声音控制
 * 
 */
public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final EditActivity activity;

	public VolumeSeekListener(EditActivity editactivity) {
		activity = editactivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	/**
	 * Volume is applied only when the drag ends: progress/max is scaled to the stream's maximum
	 * and truncated, e.g. progress 50 of 100 with a maximum of 7 gives 3.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		// With max 0 the ratio is NaN (progress 0) or infinite, and the int casts then give 0 or
		// Integer.MAX_VALUE.
		double d = seekbar.getMax();
		double d1 = (double) seekbar.getProgress() / d;
		int i = seekbar.getId();
		if (i == R.id.slider1) {
			d1 *= activity.audioManager
					.getStreamMaxVolume(AudioManager.STREAM_RING);
			activity.audioManager.setStreamVolume(AudioManager.STREAM_RING,
					(int) d1, AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND
							| AudioManager.FLAG_VIBRATE);

			// A ring volume of 0 switches the ringer to vibrate or silent, following the vibrate
			// setting; any other volume restores normal mode if it is not already set.
			if ((int) d1 == 0) {
				if (activity.isVibrateEnabled()) {
					activity.audioManager
							.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				} else {
					activity.audioManager
							.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				}
			} else if (!activity.isNormalRinger()) {
				activity.audioManager
						.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}

			// on API 11+ the ring volume is set again after a short pause
			if (Build.VERSION.SDK_INT >= 11) {
				try {
					Thread.sleep(100);
				} catch (Exception localException) {
				}
			}
			// This second set runs after the ringer mode has been changed.
			activity.audioManager.setStreamVolume(AudioManager.STREAM_RING,
					(int) d1, AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND
							| AudioManager.FLAG_VIBRATE);
		} else if (i == R.id.slider2) {
			d1 *= activity.audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) d1, AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND
							| AudioManager.FLAG_VIBRATE);
		} else if (i == R.id.slider3) {
			d1 *= activity.audioManager
					.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			activity.audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
					(int) d1, AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND
							| AudioManager.FLAG_VIBRATE);
		} else if (i == R.id.slider4) {
			d1 *= activity.audioManager
					.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
			// A non-zero notification volume also puts the ringer back to normal mode.
			if ((int) d1 != 0 && !activity.isNormalRinger()) {
				activity.audioManager
						.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
			activity.audioManager.setStreamVolume(
					AudioManager.STREAM_NOTIFICATION, (int) d1,
					AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND
							| AudioManager.FLAG_VIBRATE);
		}
	}
}
