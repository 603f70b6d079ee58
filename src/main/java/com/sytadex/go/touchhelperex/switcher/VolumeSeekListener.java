/*
 * Applies a volume seek bar to a system audio stream once the user lets go. slider1 drives the
 * ring stream, slider2 music, slider3 alarm and slider4 notification, each set with the UI, sound
 * and vibrate flags. The bar's progress, as a fraction of its max, is scaled to the stream's max
 * volume and truncated. The ring and notification sliders also adjust the ringer mode.
 */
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

	public VolumeSeekListener(EditActivity activity) {
		this.activity = activity;
	}

	/**
	 * Nothing happens while the thumb moves; volumes change only in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		double max = seekBar.getMax();
		// E.g. progress 50 of max 100 on a ring stream with max 7 gives 3.5, which is set as 3.
		double volume = seekBar.getProgress() / max;
		int sliderId = seekBar.getId();
		if (sliderId == R.id.slider1) {
			volume *= activity.audioManager
					.getStreamMaxVolume(AudioManager.STREAM_RING);
			activity.audioManager.setStreamVolume(AudioManager.STREAM_RING,
					(int) volume, AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND
							| AudioManager.FLAG_VIBRATE);

			// A ring volume of zero puts the ringer in vibrate mode if the activity reports
			// vibrate as enabled, otherwise in silent mode; any other volume returns it to normal.
			if ((int) volume == 0) {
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
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The sleep runs on the calling thread, so that thread waits 100 ms; an
				// interruption just ends the pause early.
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
			// Sets the ring volume a second time, after the ringer mode change above.
			activity.audioManager.setStreamVolume(AudioManager.STREAM_RING,
					(int) volume, AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND
							| AudioManager.FLAG_VIBRATE);
		} else if (sliderId == R.id.slider2) {
			volume *= activity.audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) volume, AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND
							| AudioManager.FLAG_VIBRATE);
		} else if (sliderId == R.id.slider3) {
			volume *= activity.audioManager
					.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			activity.audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
					(int) volume, AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND
							| AudioManager.FLAG_VIBRATE);
		} else if (sliderId == R.id.slider4) {
			volume *= activity.audioManager
					.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
			// A non-zero notification volume brings the ringer back to normal; zero leaves the
			// mode as it is.
			if ((int) volume != 0 && !activity.isNormalRinger()) {
				activity.audioManager
						.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
			activity.audioManager.setStreamVolume(
					AudioManager.STREAM_NOTIFICATION, (int) volume,
					AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND
							| AudioManager.FLAG_VIBRATE);
		}
	}
}
