package com.obdera.times.cat1.all.texture;

import android.graphics.Bitmap;

/**
 * An image in the asset folder: its path, and its bitmap once TextureManager has loaded it.
 */
public class Texture {
	public String path;
	public Bitmap tex;

	public Texture(String path) {
		this.path = path;
	}
}
