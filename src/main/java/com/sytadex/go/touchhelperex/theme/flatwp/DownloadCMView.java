package com.sytadex.go.touchhelperex.theme.flatwp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.imusic.clock.MemoryLevelView;

/**
 * Content of the memory ring's popup: button 4095 cleans here, button 4096 gets the cleaner app.
 * The owner handles both clicks.
 */
public class DownloadCMView extends LinearLayout {

	private Button cleanButton;
	private Button downloadButton;
	private MemoryLevelView owner;

	public DownloadCMView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xff1c1e28);

		cleanButton = new Button(context);
		cleanButton.setId(4095);
		cleanButton.setText(R.string.download_cm_clean);
		addView(cleanButton);

		downloadButton = new Button(context);
		downloadButton.setId(4096);
		downloadButton.setText(R.string.download_cm_get);
		addView(downloadButton);
	}

	public void setClickListener(View.OnClickListener listener) {
		cleanButton.setOnClickListener(listener);
		downloadButton.setOnClickListener(listener);
	}

	public void setOwner(MemoryLevelView owner) {
		this.owner = owner;
	}
}
