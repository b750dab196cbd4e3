package phone;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.times.cat1.all.R;
import com.obdera.times.cat1.all.main.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

/**
 * Stand-in for the phone's launcher: under Robolectric, with the display and speaker stand-ins
 * (robolectric.properties), it starts MainActivity as a phone's launcher does, lets it run a few
 * seconds and saves what the screen shows as target/screen.png. The tests start the app through
 * start() as well.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	private static final int MICROPHONE_RATE = 44100;

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The pet's threads run until the process ends.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ActivityController<MainActivity> controller = start();
		runFor(3000);
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen(controller.get()).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The screen is saved in " + file.getAbsolutePath());
	}

	/**
	 * Gives the phone what Robolectric leaves out, media that plays (a second each), a microphone
	 * that hears silence and windows that are hidden while their activities are stopped, then
	 * starts MainActivity from the launcher's intent.
	 */
	public static ActivityController<MainActivity> start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		microphone(new short[0]);
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new WindowManager());
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/**
	 * The microphone hears the phrase once, then silence, and hands out each buffer in the time
	 * that it takes to record.
	 */
	public static void microphone(short[] phrase) {
		AtomicInteger heard = new AtomicInteger();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
				int from = heard.getAndAdd(size);
				for (int i = 0; i < size; i++) {
					buffer[offset + i] = from + i < phrase.length ? phrase[from + i] : 0;
				}
				LockSupport.parkNanos(TimeUnit.SECONDS.toNanos(size) / MICROPHONE_RATE);
				return size;
			}
		});
	}

	/**
	 * Lets the app's threads run, and its main looper with them, for the given time.
	 */
	public static void runFor(long millis) {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(10));
		}
	}

	/**
	 * As the phone's window manager does, hides a stopped activity's window and shows it again
	 * when the activity starts.
	 */
	private static class WindowManager implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityStarted(Activity activity) {
			activity.getWindow().getDecorView().setVisibility(View.VISIBLE);
		}

		@Override
		public void onActivityStopped(Activity activity) {
			activity.getWindow().getDecorView().setVisibility(View.INVISIBLE);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}

	/**
	 * What the screen shows: the window's views, with the pet's surface in its view's place.
	 */
	public static Bitmap screen(MainActivity activity) {
		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		window.draw(canvas);
		View surface = ((ViewGroup) activity.findViewById(R.id.BgLayout)).getChildAt(0);
		int[] at = new int[2];
		surface.getLocationInWindow(at);
		ShadowDisplaySurface display = Shadow.extract(surface);
		canvas.drawBitmap(display.screen(), null,
				new Rect(at[0], at[1], at[0] + surface.getWidth(), at[1] + surface.getHeight()), null);
		return screen;
	}
}
