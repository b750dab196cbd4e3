package com.obdera.times.cat1.all.background;

import android.graphics.Canvas;

/**
 * Draws each background that it holds, first to last.
 */
public class MultibleBackground extends Background {

	private Background[] mBackgrounds;

	public MultibleBackground(Background[] backgrounds) {
		mBackgrounds = backgrounds;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		for (Background bg : mBackgrounds) {
			bg.draw(canvas);
		}
	}
}
