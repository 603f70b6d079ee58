/*
 * Sets up the editor: four SeekBars bound to the ring, music, alarm and notification streams share
 * one VolumeSeekListener, and a button opens DragActivity. The switch ids, widget id and tablet
 * flag this activity was started with are passed on unchanged to the drag screen, and the editor
 * then finishes. After layout, the scroll view either animates or jumps to the switches, depending
 * on from_super_widget_key.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.sytadex.go.touchhelperex.theme.imusic.R;

/**
 * The switch editor: volume sliders for ring, music, alarm and notification, then the switches,
 * which open the drag screen with the ids this editor was given.
 */
public class EditActivity extends Activity implements View.OnClickListener {
	View anchorView;
	ScrollView scrollView;
	View contentView;
	AudioManager audioManager;

	private int[] switchIds;
	private int widgetId;
	private boolean isTablet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_edit);
		Intent intent = getIntent();
		switchIds = intent.getIntArrayExtra("switchIds");
		widgetId = intent.getIntExtra("widgetId", 0);
		isTablet = intent.getBooleanExtra("gowidget_is_tablet", false);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		scrollView = (ScrollView) findViewById(R.id.edit_scroll);
		contentView = findViewById(R.id.edit_content);
		anchorView = findViewById(R.id.edit_switches_title);

		// Each slider runs from 0 to its stream's maximum and starts at the stream's volume.
		int[] sliders = { R.id.slider1, R.id.slider2, R.id.slider3, R.id.slider4 };
		// streams[i] is the stream driven by sliders[i], so the two arrays must keep the same
		// length and order.
		int[] streams = { AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC,
				AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION };
		VolumeSeekListener listener = new VolumeSeekListener(this);
		for (int i = 0; i < sliders.length; i++) {
			SeekBar seekBar = (SeekBar) findViewById(sliders[i]);
			seekBar.setMax(audioManager.getStreamMaxVolume(streams[i]));
			seekBar.setProgress(audioManager.getStreamVolume(streams[i]));
			seekBar.setOnSeekBarChangeListener(listener);
		}

		View editButton = findViewById(R.id.edit_switches);
		editButton.setOnClickListener(this);
		editButton.setOnTouchListener(new TouchInvalidateListener(this));

		// The panel's add cell slides to the switches; back from the drag screen jumps there.
		if (intent.getBooleanExtra("from_super_widget_key", false)) {
			// Posting defers the scroll until after the first layout, when the switches title has
			// a position to scroll to.
			scrollView.post(new AnimateScrollRunnable(this));
		} else {
			scrollView.post(new ScrollRunnable(this));
		}
	}

	boolean isVibrateEnabled() {
		// Reads the system setting with a default of 0, so a device that lacks the setting counts
		// as not vibrating.
		return Settings.System.getInt(getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) == 1;
	}

	boolean isNormalRinger() {
		return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}

	/**
	 * Opens the drag screen for the switches; the drag screen comes back here when it closes.
	 */
	public void onClick(View v) {
		Intent intent = new Intent(this, DragActivity.class);
		intent.putExtra("switchIds", switchIds);
		intent.putExtra("widgetId", widgetId);
		intent.putExtra("gowidget_is_tablet", isTablet);
		startActivity(intent);
		// Finishing means this editor instance does not stay beneath the drag screen.
		finish();
	}
}
