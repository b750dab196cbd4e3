/*
 * Holds the 320x480 reference size and the screen-to-reference scale factors, which MainActivity
 * sets at startup.
 */
package com.obdera.times.cat1.all.main;

public class GameUtil {
	public static final float bitmapW = 320;
	public static final float bitmapH = 480;
	public static float bitmpScaleX = 1.0f;
	public static float bitmpScaleY = 1.0f;
}
