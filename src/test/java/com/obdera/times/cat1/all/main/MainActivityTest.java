/*
 * Drives the whole pet screen under Robolectric. Each test starts MainActivity through Launcher
 * and takes the MySurfaceView found as the first child of BgLayout. It then checks what taps,
 * flings, keys, menu items and microphone input lead to. Waiting advances the app with
 * Launcher.runFor in 20-step passes until a condition holds, bounded by ten seconds of real time.
 * Most tests first wait for the prologue to end, because it plays on every start, and reflection
 * reaches private fields such as the sprite buttons, each SFXManager's players and the recorder
 * inside RecordAndPlay.
 */
package com.obdera.times.cat1.all.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.times.cat1.all.ApplicationBitmap;
import com.obdera.times.cat1.all.R;
import com.obdera.times.cat1.all.game.GalleryFlow;
import com.obdera.times.cat1.all.game.GameActivity;
import com.obdera.times.cat1.all.game.TransfActivity;
import com.obdera.times.cat1.all.puzzle.PuzzleActivity;
import com.obdera.times.cat1.all.renderable.FileAnimation;
import com.obdera.times.cat1.all.renderable.Sprite;
import com.obdera.times.cat1.all.sound.SFXManager;
import com.dalvedor.RecordAndPlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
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
		// On about one start in three, MainActivity opens DialogActivity too.
		while (nextStarted(activity) != null) {
		}
	}

	@After
	public void end() {
		// A test may already have destroyed the activity, as the microphone test does, so the
		// teardown skips a second destroy.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	private static void waitFor(String what, BooleanSupplier condition) {
		// The limit is wall-clock time, while each pass lets the app run through
		// Launcher.runFor(20). A condition that never holds therefore fails after about ten
		// seconds, with the awaited thing named in the message.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			Launcher.runFor(20);
		}
	}

	/** mStatus holds one of the idle animations' keys. */
	private boolean idle() {
		// Statuses 1 to 13 are not idle. The tests show 1 and 2 for the turns, 3 to 6 for the
		// touches, 7 to 11 for the action buttons and 12 for the prologue.
		return view.mStatus == 0 || view.mStatus >= 14;
	}

	/** The prologue has ended once it stops and an idle animation follows. */
	private void prologueEnded() {
		waitFor("the prologue's end", () -> !view.petAni_prologue.isStarted && idle());
	}

	private void listensAgainWhileIdle() {
		waitFor("listening again, idle", () -> activity.mRap.isRunning() && idle());
	}

	/**
	 * Reads the private map of players inside the animation's SFXManager and asks whether the
	 * named sound's player is playing. A missing field becomes an AssertionError, so the test
	 * fails instead of passing silently.
	 */
	private static boolean playing(FileAnimation animation, String sound) {
		try {
			Field sounds = SFXManager.class.getDeclaredField("sounds");
			sounds.setAccessible(true);
			return ((HashMap<String, MediaPlayer>) sounds.get(animation.sfx)).get(sound).isPlaying();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The animation and the status must hold at once, but the sound is waited for rather than
	 * checked straight away.
	 */
	private void playsWithSound(FileAnimation animation, int status, String sound) {
		assertTrue(animation.isStarted);
		assertEquals(status, view.mStatus);
		waitFor(sound, () -> playing(animation, sound));
	}

	private Intent nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	private Sprite sprite(String name) throws Exception {
		Field field = MySurfaceView.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Sprite) field.get(view);
	}

	/**
	 * The event has down time 0, the given event time and meta state 0; tap and fling build their
	 * gestures from these calls.
	 */
	private void touch(int action, long time, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, 0, x, y);
		touch(MotionEvent.ACTION_UP, 50, x, y);
	}

	private void tap(String sprite) throws Exception {
		// Five pixels in from the sprite's top left corner, so the point passes pointOnSprite for
		// any button at least six pixels across.
		tap(sprite(sprite).x + 5, sprite(sprite).y + 5);
	}

	/**
	 * A horizontal gesture along y 150 that lasts 80 time units, with one move halfway between the
	 * start and end points.
	 */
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
		playsWithSound(view.petAni_prologue, 12, "PROLOGUE");
		// The screen is taken from the shadowed surface. Its centre must show the prologue's first
		// frame, and every Sprite field of the view, nine in all, must show the tip button's
		// normal picture two pixels in from its corner.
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

	@Test
	public void touchesPlayTheirAnimationsAndSoundsThenIdleFollows() {
		prologueEnded();
		// Each tap comes while the previous animation plays, and the new animation and its status
		// take over. Statuses 3 to 6 belong to head, laugh, left and right.
		tap(170, 196);
		playsWithSound(view.petAni_head, 3, "HEAD");
		tap(170, 289);
		playsWithSound(view.petAni_laugh, 4, "LAUGH");
		tap(145, 352);
		playsWithSound(view.petAni_left, 5, "LEFT");
		tap(197, 352);
		playsWithSound(view.petAni_right, 6, "RIGHT");
		waitFor("an idle animation", this::idle);
	}

	@Test
	public void actionButtonsPlayTheirAnimationsAndSounds() throws Exception {
		prologueEnded();
		FileAnimation[] actions = { view.petAni_action1, view.petAni_action2, view.petAni_action3,
				view.petAni_action4, view.petAni_action5 };
		// Button n plays action n with status 6 + n, so btnAction1_spt gives 7 and btnAction5_spt
		// gives 11.
		for (int i = 0; i < actions.length; i++) {
			tap("btnAction" + (i + 1) + "_spt");
			playsWithSound(actions[i], 7 + i, "ACTION" + (i + 1));
		}
	}

	@Test
	public void flingsTurnThePetAndATouchStopsTheTurn() {
		prologueEnded();
		// The first fling, which starts at x 20, must not start a turn. The second, from 60 to
		// 240, starts the right turn with status 1.
		fling(20, 300);
		assertFalse(view.petAni_trunr.isStarted);
		fling(60, 240);
		playsWithSound(view.petAni_trunr, 1, "TRUN");
		// A fling to the left stops the right turn and starts the left one with status 2, playing
		// the same TRUN sound.
		fling(260, 80);
		assertFalse(view.petAni_trunr.isStarted);
		playsWithSound(view.petAni_trunl, 2, "TRUN");
		// A touch on the head stops the turn together with its sound and plays the head animation
		// in its place.
		tap(170, 196);
		assertFalse(view.petAni_trunl.isStarted);
		assertFalse(playing(view.petAni_trunl, "TRUN"));
		assertTrue(view.petAni_head.isStarted);
	}

	@Test
	public void comingBackReplaysThePrologueThenIdlesAndListens() {
		prologueEnded();
		// After a pause and stop, 100 more steps of running and a return, the prologue has to be
		// playing again at once with status 12. Listening must then resume once the pet idles.
		controller.pause().stop();
		Launcher.runFor(100);
		controller.restart().start().resume();
		assertTrue(view.petAni_prologue.isStarted);
		assertEquals(12, view.mStatus);
		prologueEnded();
		listensAgainWhileIdle();
	}

	@Test
	public void petRepeatsWhatItHearsRaisedOnceItIsQuiet() throws Exception {
		prologueEnded();
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		boolean[] speaking = { true };
		// Collects every byte written to an AudioTrack, and clears speaking[0] if any write
		// happens while the speak animation is not running.
		ShadowAudioTrack.addAudioDataListener((track, bytes, format) -> {
			played.write(bytes, 0, bytes.length);
			speaking[0] &= view.petAni_speak.isStarted;
		});
		// A second with no microphone input must show no listen picture and play nothing.
		Launcher.runFor(1000);
		assertFalse(view.petAni_listen.isStarted);
		assertEquals(0, played.size());

		// One second of a 440 Hz tone at 44100 samples per second with a peak of 12000, fed in as
		// the microphone's input.
		short[] phrase = new short[44100];
		for (int i = 0; i < phrase.length; i++) {
			phrase[i] = (short) (12000 * Math.sin(2 * Math.PI * 440 * i / 44100));
		}
		Launcher.microphone(phrase);
		waitFor("the listen picture", () -> view.petAni_listen.isStarted);
		waitFor("the pet's voice", () -> played.size() > 0);
		listensAgainWhileIdle();
		assertTrue(speaking[0]);
		short[] voice = new short[played.size() / 2];
		ByteBuffer.wrap(played.toByteArray()).order(ByteOrder.nativeOrder()).asShortBuffer().get(voice);
		// The played voice must differ from the heard phrase over the phrase's length, so the pet
		// does not echo it unchanged.
		assertFalse(Arrays.equals(phrase, Arrays.copyOf(voice, phrase.length)));
		// The voice is loud, with no silent gap between its first and last loud sample.
		int firstLoud = -1, lastLoud = -1;
		for (int i = 0; i < voice.length; i++) {
			// 4000 is a third of the input's 12000 peak and marks a sample as loud.
			if (voice[i] > 4000) {
				firstLoud = firstLoud < 0 ? i : firstLoud;
				lastLoud = i;
			}
		}
		assertTrue(firstLoud >= 0);
		int silent = 0, gap = 0;
		for (int i = firstLoud; i <= lastLoud; i++) {
			// silent counts the current run of zero samples and gap keeps the longest run. A run
			// of 100 or more zeros fails the test.
			silent = voice[i] == 0 ? silent + 1 : 0;
			gap = Math.max(gap, silent);
		}
		assertTrue("gap " + gap, gap < 100);

		// Leaving the pet screen frees the microphone and SoundTouch.
		controller.pause().stop().destroy();
		Field recorder = RecordAndPlay.class.getDeclaredField("audioRecord");
		recorder.setAccessible(true);
		// Destroying the activity must leave the recorder, read by reflection, uninitialized and
		// SoundTouch's native context at 0.
		assertEquals(AudioRecord.STATE_UNINITIALIZED, ((AudioRecord) recorder.get(activity.mRap)).getState());
		assertEquals(0, activity.mRap.soundtouch.mNativeContext);
	}

	@Test
	public void photoShowsSavesAndSharesTheFrameOnScreen() throws Exception {
		prologueEnded();
		// The action gets 300 steps to run so that the photo catches one of its frames. The photo
		// intent names that frame's asset path in bmpValue.
		tap("btnAction1_spt");
		Launcher.runFor(300);
		tap("btnPhoto_spt");
		Intent photo = nextStarted(activity);
		String frame = photo.getStringExtra("bmpValue");
		assertTrue(frame, frame.startsWith("animation/action1/action1_"));
		// PopActivity is built from that same intent and must show that frame, compared by the
		// pixel at (2, 2).
		PopActivity pop = Robolectric.buildActivity(PopActivity.class, photo).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) pop.findViewById(R.id.image)).getDrawable()).getBitmap();
		assertEquals(colour(frame), shown.getPixel(2, 2));

		pop.findViewById(R.id.saveto).performClick();
		// The toast after saving carries the saved file's path. Decoding that file checks that the
		// JPEG holds the frame, and sharing must send a chooser whose inner ACTION_SEND intent
		// streams the same file.
		String saved = ShadowToast.getTextOfLatestToast();
		assertEquals(colour(frame), BitmapFactory.decodeFile(saved).getPixel(2, 2));
		pop.findViewById(R.id.shareto).performClick();
		Intent send = nextStarted(pop).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(saved, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		pop.findViewById(R.id.closeto).performClick();
		assertTrue(pop.isFinishing());
	}

	@Test
	public void tipAsksForARatingThatOpensTheStorePage() throws Exception {
		prologueEnded();
		tap("btnActionTip_spt");
		// The tip button shows a RateDialog. Rating closes it and starts this package's store
		// page; a second tap shows the same dialog again, and closing it starts nothing.
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate instanceof RateDialog && rate.isShowing());
		rate.findViewById(R.id.rateBtn).performClick();
		assertFalse(rate.isShowing());
		assertEquals("market://details?id=com.obdera.times.cat1.all", nextStarted(activity).getDataString());
		tap("btnActionTip_spt");
		assertTrue(rate.isShowing());
		rate.findViewById(R.id.closeBtn).performClick();
		assertFalse(rate.isShowing());
		assertNull(nextStarted(activity));
	}

	@Test
	public void moreShowsTenAppsWhoseCellsOpenTheirStorePages() throws Exception {
		prologueEnded();
		tap("btnMore_spt");
		// More starts DialogActivity, built here from the recorded intent. Its grid lists ten
		// apps, and the fourth cell, Giraffe, opens that app's store page.
		DialogActivity apps = Robolectric.buildActivity(DialogActivity.class, nextStarted(activity)).setup().get();
		GridView grid = apps.findViewById(R.id.app_library);
		assertEquals(10, grid.getAdapter().getCount());
		View giraffe = grid.getAdapter().getView(3, null, grid);
		assertEquals("Giraffe", ((TextView) giraffe.findViewById(R.id.grid_title)).getText().toString());
		grid.performItemClick(giraffe, 3, 3);
		assertEquals("market://details?id=com.obdera.times.giraffe1.all", nextStarted(apps).getDataString());
		// Share starts a chooser whose text names Pet Cat, and close finishes the activity.
		apps.findViewById(R.id.share).performClick();
		Intent send = nextStarted(apps).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Pet Cat"));
		apps.findViewById(R.id.close).performClick();
		assertTrue(apps.isFinishing());
	}

	@Test
	public void menuOpensInfoAndAboutWhoseButtonsCloseThem() {
		// The menu is taken from the shadow without opening it. Each item shows its own dialog,
		// and that dialog's one button dismisses it.
		Menu menu = shadowOf(activity).getOptionsMenu();
		activity.onOptionsItemSelected(menu.findItem(R.id.info));
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info instanceof InfoDialog && info.isShowing());
		info.findViewById(R.id.infoBtn).performClick();
		assertFalse(info.isShowing());
		activity.onOptionsItemSelected(menu.findItem(R.id.about));
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog && about.isShowing());
		about.findViewById(R.id.aboutBtn).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void backAsksBeforeLeavingAndNoKeepsThePet() {
		// Back shows a question with the dialog_message text. Once the main looper has run, the
		// negative button has closed it and the activity is still running, so the prologue still
		// reaches its end.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals(activity.getString(R.string.dialog_message), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(ask.isShowing());
		assertFalse(activity.isFinishing());
		prologueEnded();
	}

	@Test
	public void gameShowsReflectedPicturesAndAChosenOneLeadsToThePuzzle() throws Exception {
		prologueEnded();
		tap("btnGame_spt");
		GameActivity game = Robolectric.buildActivity(GameActivity.class, nextStarted(activity)).setup().get();
		GalleryFlow gallery = game.findViewById(R.id.pic_gallery);
		assertEquals(10, gallery.getAdapter().getCount());
		Bitmap picture = BitmapFactory.decodeResource(game.getResources(), R.drawable.image3);
		View reflected = gallery.getAdapter().getView(2, null, gallery);
		Bitmap shown = ((BitmapDrawable) ((ImageView) reflected).getDrawable()).getBitmap();
		// A reflected picture is one and a half times the original's height plus the 4-row gap, so
		// a 240-high picture gives 364.
		assertEquals(picture.getHeight() * 3 / 2 + 4, shown.getHeight());
		assertEquals(picture.getPixel(120, 120), shown.getPixel(120, 120));
		// The reflection just under the gap must be more opaque than its last row, which shows the
		// fade.
		assertTrue(Color.alpha(shown.getPixel(120, picture.getHeight() + 5)) > Color.alpha(shown.getPixel(120, shown.getHeight() - 1)));

		// Choosing the third picture stores it in the application. The TransfActivity it starts
		// must lead on to PuzzleActivity after 1.5 seconds of main-looper time and then finish.
		gallery.performItemClick(reflected, 2, 2);
		assertTrue(((ApplicationBitmap) game.getApplication()).getmBitmap().sameAs(picture));
		ActivityController<TransfActivity> splash = Robolectric.buildActivity(TransfActivity.class, nextStarted(game)).setup();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(PuzzleActivity.class.getName(), nextStarted(splash.get()).getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}
}
