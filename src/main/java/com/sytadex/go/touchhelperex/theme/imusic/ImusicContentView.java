/*
 * Builds a vertically scrolling panel that stacks a clock-and-gauges header, then shortcut,
 * detailed shortcut, switch, weather and music sections, in that order, inside one vertical
 * LinearLayout. Both constructors run the same setup, so every section exists once construction
 * returns. refresh() asks three of the sections to reload their data. release() tears down the
 * sections it holds and empties the view; after that, refresh() skips the nulled sections.
 */
package com.sytadex.go.touchhelperex.theme.imusic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sytadex.go.touchhelperex.theme.flatwp.music.ui.MusicLayout;
import com.sytadex.go.touchhelperex.theme.flatwp.shortcut.DetailChortCutLayout;
import com.sytadex.go.touchhelperex.theme.flatwp.shortcut.ShortCutLayout;
import com.sytadex.go.touchhelperex.theme.flatwp.switchwidget.SwitchLayout;
import com.sytadex.go.touchhelperex.theme.flatwp.weather.WeatherLayout;

public class ImusicContentView extends ScrollView {
	private LinearLayout container;

	private TopContainer topContainer;

	private ShortCutLayout shortCutLayout;
	private DetailChortCutLayout detailShortCutLayout;
	private SwitchLayout switchLayout;
	private WeatherLayout weatherLayout;
	private MusicLayout musicLayout;

	public ImusicContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ImusicContentView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		setVerticalScrollBarEnabled(false);

		// A ScrollView takes a single direct child, so every section goes into this container
		// rather than into the view itself.
		container = new LinearLayout(getContext());
		
		this.setBackgroundResource(R.drawable.imusic_bg);

		container.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		container.setOrientation(LinearLayout.VERTICAL);

		addView(container);

		// The container is vertical, so the order of these calls is the top-to-bottom order on
		// screen; reordering the calls moves the sections.
		setupTopContainer();
		setupShortCut();
		setupDetailShortCut();
		setupSwitchLayout();
		setupWeatherLayout();
		setupMusicLayout();
	}

	private void setupTopContainer() {
		topContainer = new TopContainer(getContext());
		container.addView(topContainer);
	}

	private void setupShortCut() {
		shortCutLayout = new ShortCutLayout(getContext());
		container.addView(shortCutLayout);
	}

	private void setupDetailShortCut() {
		detailShortCutLayout = new DetailChortCutLayout(getContext());
		container.addView(detailShortCutLayout);
	}

	private void setupSwitchLayout() {
		switchLayout = new SwitchLayout(getContext());
		container.addView(switchLayout);
	}

	private void setupWeatherLayout() {
		weatherLayout = new WeatherLayout(getContext());
		container.addView(weatherLayout);
	}

	private void setupMusicLayout() {
		musicLayout = new MusicLayout(getContext());
		container.addView(musicLayout);
	}

	public void refresh() {
		// Each call is guarded because release() nulls these fields, so calling refresh after
		// release does nothing.
		if (shortCutLayout != null) {
			shortCutLayout.updateCounts();
		}
		if (detailShortCutLayout != null) {
			detailShortCutLayout.reloadMessages();
		}
		if (switchLayout != null) {
			switchLayout.registerReceiverAgain();
		}
	}

	public void release() {
		// The container is emptied first, then each held section is released, and last the
		// ScrollView drops the container itself. Every field is nulled, so a repeat call only runs
		// the final removeAllViews.
		if (container != null) {
			container.removeAllViews();
			container = null;
		}
		if (topContainer != null) {
			topContainer.release();
			topContainer = null;
		}
		if (shortCutLayout != null) {
			shortCutLayout.release();
			shortCutLayout = null;
		}
		if (detailShortCutLayout != null) {
			detailShortCutLayout.release();
			detailShortCutLayout = null;
		}
		if (switchLayout != null) {
			switchLayout.destroy();
			switchLayout = null;
		}
		if (musicLayout != null) {
			musicLayout.release();
			musicLayout = null;
		}
		removeAllViews();
	}
}
