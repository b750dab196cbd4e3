/*
 * Checks under Robolectric the engine parts that the pet screen uses. It covers where
 * PointingStick places touches, how Sprite hit-tests, the drawing order of SurfaceRenderer and
 * MultibleBackground, and how TextureManager loads and fails. Each test builds its own objects.
 * The texture helper makes solid one-colour bitmaps, so reading a single pixel shows which layer
 * drew there last.
 */
package com.obdera.times.cat1.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.obdera.times.cat1.all.background.Background;
import com.obdera.times.cat1.all.background.FixedBackground;
import com.obdera.times.cat1.all.background.MultibleBackground;
import com.obdera.times.cat1.all.main.PointingStick;
import com.obdera.times.cat1.all.renderable.Sprite;
import com.obdera.times.cat1.all.renderer.SurfaceRenderer;
import com.obdera.times.cat1.all.texture.Texture;
import com.obdera.times.cat1.all.texture.TextureAtlas;
import com.obdera.times.cat1.all.texture.TextureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine's rules that the pet screen rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

	/**
	 * The path is never loaded here; the bitmap is created and filled directly, so no asset is
	 * needed.
	 */
	private static Texture texture(int colour, int width, int height) {
		Texture texture = new Texture("none");
		texture.tex = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		texture.tex.eraseColor(colour);
		return texture;
	}

	@Test
	public void touchesMapToBodyRegionsScaledFromTheDisplayWithEdgesOutside() {
		DisplayMetrics display = new DisplayMetrics();
		display.widthPixels = 640;
		display.heightPixels = 960;
		PointingStick stick = new PointingStick(display);
		// On a 640 by 960 display these points pin down each body region. Points beside the head,
		// above it and at the corner fall in no region, which touchLocale reports as 0.
		assertEquals(PointingStick.E_HEAD, stick.touchLocale(340, 400));
		assertEquals(PointingStick.E_BELLY, stick.touchLocale(340, 590));
		assertEquals(PointingStick.E_FOOT, stick.touchLocale(290, 720));
		assertEquals(PointingStick.E_FOOT2, stick.touchLocale(390, 720));
		assertEquals(0, stick.touchLocale(200, 400));
		assertEquals(0, stick.touchLocale(340, 280));
		assertEquals(0, stick.touchLocale(20, 20));
	}

	@Test
	public void aSpriteIsHitInsideItsBitmapOnly() {
		Sprite sprite = new Sprite(texture(Color.RED, 48, 48), 10, 20);
		assertTrue(sprite.pointOnSprite(10, 20));
		// The bounds include the top left corner and exclude x + width and y + height. A 48-pixel
		// sprite at (10, 20) therefore covers x from 10 to 57 and y from 20 to 67.
		assertTrue(sprite.pointOnSprite(57, 67));
		assertFalse(sprite.pointOnSprite(58, 30));
		assertFalse(sprite.pointOnSprite(30, 68));
		assertFalse(sprite.pointOnSprite(9, 30));
	}

	@Test
	public void aFrameDrawsTheBackgroundsThenEachRenderableInTheOrderAdded() {
		DisplayMetrics display = new DisplayMetrics();
		display.widthPixels = 100;
		display.heightPixels = 100;
		SurfaceRenderer renderer = new SurfaceRenderer();
		// The backgrounds are drawn first to last, so the green one, listed second, is what shows
		// at (50, 50), where no sprite lies.
		renderer.setBackground(new MultibleBackground(new Background[] {
				new FixedBackground(texture(Color.BLUE, 4, 4), display),
				new FixedBackground(texture(Color.GREEN, 2, 2), display) }));
		renderer.addRenderable(new Sprite(texture(Color.RED, 20, 20), 0, 0));
		renderer.addRenderable(new Sprite(texture(Color.YELLOW, 10, 10), 0, 0));
		Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		renderer.drawFrame(new Canvas(frame));
		// The red sprite covers 0 to 19 and the yellow one, added later, covers 0 to 9. So (15,
		// 15) shows red over the backgrounds, and (5, 5) shows yellow drawn over red.
		assertEquals(Color.GREEN, frame.getPixel(50, 50));
		assertEquals(Color.RED, frame.getPixel(15, 15));
		assertEquals(Color.YELLOW, frame.getPixel(5, 5));
	}

	@Test
	public void texturesLoadFromTheAssetsAndAMissingOneStopsTheLoad() {
		TextureAtlas atlas = new TextureAtlas();
		Texture background = new Texture("drawable/bg.jpg");
		atlas.addTexture(background);
		TextureManager.load(RuntimeEnvironment.getApplication(), atlas);
		assertTrue(atlas.loadedQueue);
		// The bitmap is set only by a successful decode, so its width shows that the asset was
		// read.
		assertEquals(32, background.tex.getWidth());

		TextureAtlas broken = new TextureAtlas();
		broken.addTexture(new Texture("drawable/none.png"));
		try {
			// The missing asset makes load throw before it sets loadedQueue, and the catch checks
			// that the flag stayed false.
			TextureManager.load(RuntimeEnvironment.getApplication(), broken);
			fail();
		} catch (NullPointerException e) {
			assertFalse(broken.loadedQueue);
		}
	}
}
