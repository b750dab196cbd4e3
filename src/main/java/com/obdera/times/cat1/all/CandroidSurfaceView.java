package com.obdera.times.cat1.all;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.times.cat1.all.renderer.Renderer;

/**
 * Surface view of the engine. Its surface has the display's size; a render loop has the renderer
 * draw a frame on it while it exists, until onDestroy; the next surface created starts it again.
 * Each touch-down goes to onTouchDown.
 */
public class CandroidSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private Renderer mRenderer;
	private volatile boolean hasSurface = false;
	private volatile Thread mLoop;

	public CandroidSurfaceView(Context context, DisplayMetrics dm) {
		super(context);
		getHolder().setFixedSize(dm.widthPixels, dm.heightPixels);
		getHolder().addCallback(this);
	}

	public void setRendererAndStart(Renderer renderer) {
		mRenderer = renderer;
		mLoop = new Thread() {
			@Override
			public void run() {
				while (mLoop == this) {
					if (hasSurface) {
						SurfaceHolder holder = getHolder();
						Canvas canvas = holder.lockCanvas();
						if (canvas != null) {
							mRenderer.drawFrame(canvas);
							holder.unlockCanvasAndPost(canvas);
						}
					}
					try {
						sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		mLoop.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			onTouchDown((int) event.getX(), (int) event.getY(), (int) event.getPressure());
		}
		return true;
	}

	public void onTouchDown(int touchX, int touchY, int pressure) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (mLoop == null && mRenderer != null) {
			setRendererAndStart(mRenderer);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public void onDestroy() {
		mLoop = null;
	}
}
