package com.obdera.times.cat1.all.renderable;

import android.graphics.Canvas;

import com.obdera.times.cat1.all.Renderable;
import com.obdera.times.cat1.all.texture.Texture;

/**
 * Draws a loaded texture at its own size with its top left corner at x, y.
 */
public class Sprite extends Renderable {

	private Texture texture;

	public Sprite(Texture tex, int left, int top) {
		texture = tex;
		x = left;
		y = top;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(texture.tex, x, y, null);
	}

	/**
	 * True when the point lies inside the bitmap's bounds.
	 */
	public boolean pointOnSprite(int touchX, int touchY) {
		return touchX >= x && touchY >= y && touchX < x + texture.tex.getWidth()
				&& touchY < y + texture.tex.getHeight();
	}
}
