/*
 * Background that stretches one texture's bitmap over the whole display on every draw, after
 * whatever the base class draws.
 */
package com.obdera.times.cat1.all.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.obdera.times.cat1.all.texture.Texture;

public class FixedBackground extends Background {
	
	private DisplayMetrics mDisplay;
	private Bitmap mBackground;

	public FixedBackground(Texture tex, DisplayMetrics dismetric) {
		mBackground = tex.tex;
		mDisplay = dismetric;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// A null source rect takes the whole bitmap, and the destination is the display size, so a
		// 480x800 screen gets the image at exactly 480 by 800 regardless of its aspect ratio.
		canvas.drawBitmap(mBackground, null, new Rect(0, 0, mDisplay.widthPixels, mDisplay.heightPixels), null);
	}

}
