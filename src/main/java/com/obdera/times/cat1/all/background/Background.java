package com.obdera.times.cat1.all.background;

import android.graphics.Canvas;

import com.obdera.times.cat1.all.Renderable;

public class Background extends Renderable {

	/* Plain background: draws nothing beyond what Renderable draws */

	@Override
	public void update() {

	}

	/**
	 * Only delegates to Renderable, so a plain Background adds nothing to the frame.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);		
	}

}
