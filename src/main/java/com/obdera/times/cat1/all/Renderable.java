package com.obdera.times.cat1.all;

import android.graphics.Canvas;

/**
 * Anything that the renderer draws each frame, at x, y; update and draw do nothing here.
 */
public class Renderable {
	public float x;
	public float y;

	public void update() {

	}

	public void draw(Canvas canvas) {

	}
}
