/*
 * Builds the whole panel as the host does, with construction, attach and refresh. It checks that
 * the panel's first child holds six sections in a fixed order, that it registered broadcast
 * receivers, and that it bound a service. It then calls release twice and expects no children, the
 * receiver count back at its baseline, and no bound connections. resetSingletons is shared with
 * PanelStart, which needs the same clean start.
 */
package com.sytadex.go.touchhelperex.theme.imusic;

import com.sytadex.Singletons;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.sytadex.go.touchhelperex.data.ConfigManager;
import com.sytadex.go.touchhelperex.switcher.handler.SwitchHandlerCenter;
import com.sytadex.go.touchhelperex.theme.flatwp.music.MusicServiceHelper;
import com.sytadex.go.touchhelperex.theme.flatwp.music.ui.MusicLayout;
import com.sytadex.go.touchhelperex.theme.flatwp.shortcut.DetailChortCutLayout;
import com.sytadex.go.touchhelperex.theme.flatwp.shortcut.ShortCutLayout;
import com.sytadex.go.touchhelperex.theme.flatwp.switchwidget.SwitchLayout;
import com.sytadex.go.touchhelperex.theme.flatwp.switchwidget.SwitchManager;
import com.sytadex.go.touchhelperex.theme.flatwp.weather.WeatherLayout;
import com.sytadex.go.touchhelperex.theme.flatwp.weather.WeatherManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;


@RunWith(RobolectricTestRunner.class)
public class ImusicContentViewTest {

	/** Singletons keep their first Context across tests; the host's process starts without them. */
	static void resetSingletons() throws Exception {
		Singletons.reset(ConfigManager.class, SwitchManager.class, SwitchHandlerCenter.class,
				WeatherManager.class);
		// This static field is outside Singletons, so it is cleared by hand. Otherwise a binding
		// from an earlier test would look like one made here.
		MusicServiceHelper.service = null;
	}

	@Test
	public void hostShowsRefreshesAndReleasesThePanel() throws Exception {
		resetSingletons();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// A baseline taken before the panel exists, so only the panel's own receivers are counted.
		int receivers = app.getRegisteredReceivers().size();
		ImusicContentView panel = new ImusicContentView(activity);
		activity.setContentView(panel);
		// Refresh is the call the host makes when it shows the panel.
		panel.refresh();
		shadowOf(getMainLooper()).idle();

		ViewGroup sections = (ViewGroup) panel.getChildAt(0);
		// assertSame on classes requires the exact class, so a subclass in a slot would fail.
		Class<?>[] order = { TopContainer.class, ShortCutLayout.class, DetailChortCutLayout.class,
				SwitchLayout.class, WeatherLayout.class, MusicLayout.class };
		assertEquals(order.length, sections.getChildCount());
		for (int i = 0; i < order.length; i++) {
			assertSame(order[i], sections.getChildAt(i).getClass());
		}
		assertTrue(app.getRegisteredReceivers().size() > receivers);
		assertFalse(app.getBoundServiceConnections().isEmpty());

		panel.release();
		// The second release must be harmless: no exception and no change to the counts below.
		panel.release();
		assertEquals(0, panel.getChildCount());
		// Equal to the baseline, so every receiver the panel registered was unregistered.
		assertEquals(receivers, app.getRegisteredReceivers().size());
		assertTrue(app.getBoundServiceConnections().isEmpty());
	}
}
