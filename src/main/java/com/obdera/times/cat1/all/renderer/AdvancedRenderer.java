/*
 * A Renderer whose drawFrame leaves the canvas untouched.
 */
package com.obdera.times.cat1.all.renderer;

import android.graphics.Canvas;

public class AdvancedRenderer implements Renderer {

	@Override
	public void drawFrame(Canvas canvas) {
		
	}

}
