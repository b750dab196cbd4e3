package phone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the phone's display, which Robolectric leaves out: a SurfaceView's surface is a
 * Bitmap of the display's size. As on a phone, a surface is created when the view is attached to a
 * window that shows, and destroyed when the view is detached or its window is hidden; lockCanvas
 * holds it until unlockCanvasAndPost.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {

	@RealObject
	private SurfaceView view;
	private final DisplayHolder holder = new DisplayHolder();
	private boolean attached;
	private boolean windowShown = true;
	private boolean created;

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	protected void onAttachedToWindow() {
		attached = true;
		update();
	}

	@Implementation
	protected void onDetachedFromWindow() {
		attached = false;
		update();
	}

	@Implementation
	protected void onWindowVisibilityChanged(int visibility) {
		windowShown = visibility == View.VISIBLE;
		update();
	}

	/**
	 * Creates a surface when the view comes to have one, and destroys it when the view no longer
	 * does.
	 */
	private void update() {
		if (attached && windowShown && !created) {
			created = true;
			DisplayMetrics display = view.getResources().getDisplayMetrics();
			holder.surface = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, PixelFormat.RGBA_8888, display.widthPixels, display.heightPixels);
			}
		} else if (!(attached && windowShown) && created) {
			created = false;
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceDestroyed(holder);
			}
		}
	}

	/**
	 * A copy of the last frame posted.
	 */
	public Bitmap screen() {
		holder.lock.lock();
		try {
			return holder.surface.copy(Bitmap.Config.ARGB_8888, false);
		} finally {
			holder.lock.unlock();
		}
	}

	private static class DisplayHolder extends FakeSurfaceHolder {
		private final ReentrantLock lock = new ReentrantLock();
		private Bitmap surface;

		@Override
		public Canvas lockCanvas() {
			lock.lock();
			return new Canvas(surface);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lock.unlock();
		}
	}
}
