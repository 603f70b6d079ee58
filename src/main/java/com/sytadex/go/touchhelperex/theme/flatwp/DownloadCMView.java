package com.sytadex.go.touchhelperex.theme.flatwp;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.sytadex.go.touchhelperex.theme.imusic.clock.MemoryLevelView;

// SKELETON (issue 5 fills it): the signatures the other areas call.
public class DownloadCMView extends LinearLayout {

	public DownloadCMView(Context context) {
		super(context);
	}

	public void setClickListener(View.OnClickListener listener) {
	}

	public void setOwner(MemoryLevelView owner) {
	}
}
