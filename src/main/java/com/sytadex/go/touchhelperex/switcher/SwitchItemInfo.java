/*
 * A plain holder; DragActivity shows states[1] and the string of nameResId.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.graphics.drawable.Drawable;

/**
 * What a switch type looks like: its state icons (off, on) and its name.
 */
public class SwitchItemInfo {
	public Drawable[] states;
	public int nameResId;
}
