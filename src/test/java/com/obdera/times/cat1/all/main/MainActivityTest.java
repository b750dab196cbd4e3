package com.obdera.times.cat1.all.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obdera.times.cat1.all.R;
import com.obdera.times.cat1.all.renderable.FileAnimation;
import com.obdera.times.cat1.all.renderable.Sprite;
import com.obdera.times.cat1.all.sound.SFXManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import phone.Launcher;
import phone.ShadowDisplaySurface;

/**
 * The pet screen's jobs, with the app started as the start starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private MySurfaceView view;

	@Before
	public void start() {
		controller = Launcher.start();
		activity = controller.get();
		view = (MySurfaceView) ((ViewGroup) activity.findViewById(R.id.BgLayout)).getChildAt(0);
	}

	@After
	public void end() {
		controller.pause().stop().destroy();
	}

	static void waitFor(String what, BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			Launcher.runFor(20);
		}
	}

	private void prologueEnded() {
		waitFor("the prologue's end", () -> !view.petAni_prologue.isStarted);
	}

	static boolean playing(FileAnimation animation, String sound) throws Exception {
		Field sounds = SFXManager.class.getDeclaredField("sounds");
		sounds.setAccessible(true);
		return ((HashMap<String, MediaPlayer>) sounds.get(animation.sfx)).get(sound).isPlaying();
	}

	private Sprite sprite(String name) throws Exception {
		Field field = MySurfaceView.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Sprite) field.get(view);
	}

	private void touch(int action, long time, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, 0, x, y);
		touch(MotionEvent.ACTION_UP, 50, x, y);
	}

	private void tap(String sprite) throws Exception {
		tap(sprite(sprite).x + 5, sprite(sprite).y + 5);
	}

	private void fling(float fromX, float toX) {
		touch(MotionEvent.ACTION_DOWN, 0, fromX, 150);
		touch(MotionEvent.ACTION_MOVE, 40, (fromX + toX) / 2, 150);
		touch(MotionEvent.ACTION_UP, 80, toX, 150);
	}

	/** The colour at the top left of a picture as the app's assets hold it. */
	private int colour(String asset) throws Exception {
		try (InputStream in = activity.getAssets().open(asset)) {
			return BitmapFactory.decodeStream(in).getPixel(2, 2);
		}
	}

	@Test
	public void startShowsBackgroundButtonsAndPrologueWithItsSound() throws Exception {
		assertEquals(12, view.mStatus);
		waitFor("the prologue's sound", () -> {
			try {
				return playing(view.petAni_prologue, "PROLOGUE");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Bitmap screen = ((ShadowDisplaySurface) Shadow.extract(view)).screen();
		assertEquals(colour("animation/prologue/prologue_000.jpg"), screen.getPixel(160, 240));
		int buttons = 0;
		for (Field field : MySurfaceView.class.getDeclaredFields()) {
			if (field.getType() == Sprite.class) {
				Sprite button = sprite(field.getName());
				assertEquals(field.getName(), colour("drawable/btn_tip_normal.png"), screen.getPixel((int) button.x + 2, (int) button.y + 2));
				buttons++;
			}
		}
		assertEquals(9, buttons);
	}
}
