/*
 * Calls public helpers directly. ActivityReflector must record both transition animations on the
 * activity. AnimationHelper's extrapolation gives fixed values, and createDragAnimation builds a
 * 250 ms translate or a scale with a given duration. AppEntry's first entry names the battery
 * usage settings screen and has no entries of its own. OpenedThemeConfig reports an empty current
 * theme when no host app is installed.
 */
package com.sytadex.go.touchhelperex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.sytadex.go.touchhelperex.data.OpenedThemeConfig;
import com.sytadex.go.touchhelperex.switcher.AnimationHelper;
import com.sytadex.go.touchhelperex.switcher.AppEntry;
import com.sytadex.go.touchhelperex.theme.imusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void activityReflectorSetsThePendingTransition() {
		ActivityReflector.overridePendingTransition(activity, R.anim.slide_right2left_in, R.anim.slide_top_out);
		assertEquals(R.anim.slide_right2left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_top_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void animationHelperMovesOrScalesAroundTheExtrapolatedPivot() {
		// Worked values as expected: (10, 1, 20, 2) and (10, 2, 20, 2) give x 0, and (10, 1, 5, 2)
		// gives y 15.
		assertEquals(0f, AnimationHelper.extrapolateX(10f, 1f, 20f, 2f), 0f);
		assertEquals(15f, AnimationHelper.extrapolateY(10f, 1f, 5f, 2f), 0f);
		assertEquals(0f, AnimationHelper.extrapolateX(10f, 2f, 20f, 2f), 0f);
		// The boolean false and duration -1 give a TranslateAnimation with the 250 ms default;
		// true with 100 gives a ScaleAnimation of 100 ms.
		Animation move = AnimationHelper.createDragAnimation(0f, 0f, 10f, 10f, 1f, false, -1);
		assertTrue(move instanceof TranslateAnimation);
		assertEquals(250, move.getDuration());
		// the move ends on (f2, f3)
		Transformation end = new Transformation();
		float[] values = new float[9];
		// initialize must run before getTransformation; the call at time 0 starts the animation,
		// so the call at 250 is its end.
		move.initialize(1, 1, 1, 1);
		move.getTransformation(0, end);
		move.getTransformation(250, end);
		end.getMatrix().getValues(values);
		assertEquals(10f, values[Matrix.MTRANS_X], 0f);
		assertEquals(10f, values[Matrix.MTRANS_Y], 0f);
		Animation scale = AnimationHelper.createDragAnimation(0f, 0f, 10f, 10f, 2f, true, 100);
		assertTrue(scale instanceof ScaleAnimation);
		assertEquals(100, scale.getDuration());
	}

	@Test
	public void appEntryNamesTheBatteryUsageScreen() {
		// The entry's own entries list is expected to be empty, so the first entry is a leaf.
		AppEntry entry = new AppEntry().entries.get(0);
		assertEquals("com.android.settings.fuelgauge.PowerUsageSummary", entry.getFullName());
		assertEquals("com.android.settings", entry.getPackageName());
		assertTrue(entry.entries.isEmpty());
	}

	@Test
	public void openedThemeIsEmptyWithoutTheHostApp() {
		assertEquals("", new OpenedThemeConfig(activity).getCurrentTheme());
	}
}
