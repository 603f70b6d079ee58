package com.sytadex.go.touchhelperex.switcher;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
	/**
	 * Pivot that makes point fromX, at scale fromScale, land at toX at scale toScale, e.g.
	 * fromX=10, fromScale=1, toX=20, toScale=2 gives pivot 0. Equal scales give 0.
	 */
	public static float extrapolateX(float fromX, float fromScale, float toX, float toScale) {
		return toScale != fromScale ? ((fromX * toScale) - (toX * fromScale)) / (toScale - fromScale) : 0.0F;
	}

	public static float extrapolateY(float fromY, float fromScale, float toY, float toScale) {
		return toScale != fromScale ? ((fromY * toScale) - (toY * fromScale)) / (toScale - fromScale) : 0.0F;
	}

	/**
	 * Scale 1 gives a plain move between (fromX, fromY) and (toX, toY); otherwise the view scales
	 * around the pivot. reverse plays it in reverse back to normal; a negative durationMs means
	 * 250 ms.
	 */
	public static Animation createDragAnimation(float fromX, float fromY, float toX,
			float toY, float scale, boolean reverse, int durationMs) {
		Animation animation;
		if (scale == 1.0F) {
			if (reverse)
				animation = new TranslateAnimation(toX - fromX, 0.0F, toY - fromY, 0.0F);
			else
				animation = new TranslateAnimation(0.0F, toX - fromX, 0.0F, toY - fromY);
		} else {
			float pivotX = extrapolateX(fromX, 1.0F, toX, scale);
			float pivotY = extrapolateY(fromY, 1.0F, toY, scale);
			if (reverse)
				animation = new ScaleAnimation(scale, 1.0F, scale, 1.0F, pivotX, pivotY);
			else
				animation = new ScaleAnimation(1.0F, scale, 1.0F, scale, pivotX, pivotY);
		}
		animation
				.setDuration(durationMs < 0 ? 250 : durationMs);
		return animation;
	}
}
