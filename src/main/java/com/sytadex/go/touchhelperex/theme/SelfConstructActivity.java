package com.sytadex.go.touchhelperex.theme;

import android.app.Activity;

/**
 * The base of the theme's own screens, such as the settings screen.
 */
public class SelfConstructActivity extends Activity {
}
