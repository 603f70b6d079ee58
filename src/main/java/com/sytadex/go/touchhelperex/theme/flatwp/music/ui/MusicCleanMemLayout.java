/*
 * Lays out one horizontal row holding a MusicLayout panel and a square MemoryLevelView, sized from
 * the screen width so the two share the row with margins between and around them.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.music.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sytadex.go.touchhelperex.theme.imusic.clock.MemoryLevelView;
import com.sytadex.go.utils.DensityUtils;

public class MusicCleanMemLayout extends LinearLayout {
	
	private MusicLayout musicLayout;
	
	private MemoryLevelView memoryView;
	
	private static final int outerMargin = DensityUtils.dipToPx(6);
	
	private static final int innerMargin = DensityUtils.dipToPx(6);
	
	private static final int cleanViewSize = DensityUtils.dipToPx(77);
	
	public MusicCleanMemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MusicCleanMemLayout(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		setOrientation(LinearLayout.HORIZONTAL);		
		// The row sets its own params: full width, cleanViewSize tall, with the outer margin on
		// top, left and right.
		LinearLayout.LayoutParams lp = 
			new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, cleanViewSize);
		lp.topMargin = outerMargin;
		lp.leftMargin = outerMargin;
		lp.rightMargin = outerMargin;		
		setLayoutParams(lp);
		
		musicLayout = new MusicLayout(getContext());
		musicLayout.setId(0);
		// The panel gets the screen width less two inner margins, the square and its left margin;
		// with 720, margins of 9 and a square of 116 that is 720 − 18 − 116 − 9 = 577. These
		// params replace the ones MusicLayout sets on itself.
		lp = new LinearLayout.LayoutParams(
				DensityUtils.screenWidth - innerMargin * 2 - cleanViewSize - outerMargin, cleanViewSize);
		musicLayout.setLayoutParams(lp);
		addView(musicLayout);
		
		memoryView = new MemoryLevelView(getContext());
		memoryView.setId(1);
		lp = new LinearLayout.LayoutParams(cleanViewSize, cleanViewSize);
		lp.leftMargin = outerMargin;
		memoryView.setLayoutParams(lp);
		addView(memoryView);
	}
}
