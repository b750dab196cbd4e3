/*
 * The contract for drawing one frame; fps is an implicit constant zero.
 */
package com.obdera.times.cat1.all.renderer;

import android.graphics.Canvas;

public interface Renderer {
	int fps=0;
	void drawFrame(Canvas canvas);
}
