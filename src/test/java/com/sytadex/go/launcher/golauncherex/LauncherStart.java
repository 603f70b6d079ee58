/*
 * Starts the app's launcher activity on a fixed 360x640 dp xhdpi screen with native graphics. It
 * prints the visible view tree and saves a rendered PNG of it. start resolves the launch intent
 * through the package manager and builds that activity with Robolectric. It then hands the
 * activity's decor view to print and then to save.
 */
package com.sytadex.go.launcher.golauncherex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Start of the launcher screen: mvn -B test -Dtest=LauncherStart (prints the views, saves target/launcher.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStart {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest's launch intent, so the test follows whichever
		// activity the manifest marks as the launcher; asSubclass throws if that class is not an
		// Activity.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		View root = Robolectric.buildActivity(cls, launch).setup().get().getWindow().getDecorView();
		print(root, "");
		save(root, "target/launcher.png");
	}

	/** Draws the view tree for real and saves it as a PNG. */
	public static void save(View root, String path) throws Exception {
		// The bitmap takes the laid-out size of the root; a root that was never measured has width
		// or height 0, which createBitmap rejects.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(path);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png.getAbsolutePath());
	}

	/** Prints the visible views with their sizes and texts. */
	public static void print(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree, because children are
		// reached only through the recursion below.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
