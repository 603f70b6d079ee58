package com.sytadex.go.touchhelperex.switcher;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
	/**
	 * Pivot that makes point f, at scale f1, land at f2 at scale f3, e.g. f=10, f1=1, f2=20, f3=2
	 * gives pivot 0. Equal scales give 0.
	 */
	public static float extrapolateX(float f, float f1, float f2, float f3) {
		return f3 != f1 ? ((f * f3) - (f2 * f1)) / (f3 - f1) : 0.0F;
	}

	public static float extrapolateY(float f, float f1, float f2, float f3) {
		return f3 != f1 ? ((f * f3) - (f2 * f1)) / (f3 - f1) : 0.0F;
	}

	/**
	 * Scale 1 gives a plain move between (f, f1) and (f2, f3); otherwise the view scales around
	 * the pivot. flag plays it in reverse back to normal; a negative i means 250 ms.
	 */
	public static Animation createDragAnimation(float f, float f1, float f2,
			float f3, float f4, boolean flag, int i) {
		Object obj;
		if (f4 == 1.0F) {
			if (flag)
				obj = new TranslateAnimation(f2 - f, 0.0F, f3 - f1, 0.0F);
			else
				obj = new TranslateAnimation(0.0F, f2 - f, 0.0F, f3 - f1);
		} else {
			float f5 = extrapolateX(f, 1.0F, f2, f4);
			float f6 = extrapolateY(f1, 1.0F, f3, f4);
			if (flag)
				obj = new ScaleAnimation(f4, 1.0F, f4, 1.0F, f5, f6);
			else
				obj = new ScaleAnimation(1.0F, f4, 1.0F, f4, f5, f6);
		}
		((Animation) (obj))
				.setDuration((long) (i < 0 ? 250 : i));
		return ((Animation) (obj));
	}
}
