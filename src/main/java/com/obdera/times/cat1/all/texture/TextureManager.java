/*
 * Fills in the bitmap of each queued Texture from the assets, one decode per texture in the
 * queue's order, and marks the atlas loaded only after every one has been decoded.
 */
package com.obdera.times.cat1.all.texture;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class TextureManager {

	/**
	 * Decodes each queued texture from the assets, then marks the atlas loaded.
	 */
	public static void load(Context context, TextureAtlas atlas) {
		for (Texture texture : atlas.getQueue()) {
			try (InputStream stream = context.getAssets().open(texture.path)) {
				texture.tex = BitmapFactory.decodeStream(stream);
			} catch (IOException e) {
				Log.e("Candroid", "Can't find/load Texture: " + texture.path);
				// A missing asset stops the load at once: loadedQueue stays false and textures
				// later in the queue get no bitmap.
				throw new NullPointerException("Can't find Texture: " + texture.path);
			}
		}
		atlas.loadedQueue = true;
	}
}
