/*
 * Turns horizontal flings on the surface view into turn animations. Each fling also stops
 * recording and pauses the idle thread. Every touch-down is passed to the surface view's own
 * onTouchEvent. getTouchListener builds the GestureDetector and returns the listener to attach to
 * the view.
 */
package com.obdera.times.cat1.all.main;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GlideScreen	extends GestureDetector.SimpleOnGestureListener {
	private static final int GLIDE_MIN_LENGTH = 100;
	private static final int GLIDE_VELOCITY = 100;
	private static final int GLIDE_MAX_PATH = 250;
	MySurfaceView mSurfaceView;
	MainActivity mActivity;
	private static GestureDetector mDetector = null;

	public GlideScreen(MySurfaceView mSurfaceView,MainActivity activity){
		this.mSurfaceView = mSurfaceView;
		this.mActivity = activity;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {	
			if(mSurfaceView.isFirstComing){
				// Thresholds are in 320-wide reference units scaled by bitmpScaleX. At scale 1.5 a
				// fling must travel over 150 px but no more than 375 px, and move faster than 100
				// px/s horizontally.
				if(Math.abs(e1.getX()-e2.getX())>GLIDE_MAX_PATH*GameUtil.bitmpScaleX){
					return false;
				}
				// A rightward fling, with the end x greater than the start x, starts petAni_trunr
				// and sets status 1; the next branch handles leftward flings with petAni_trunl and
				// status 2.
				if (e2.getX() - e1.getX() > GLIDE_MIN_LENGTH*GameUtil.bitmpScaleX	&& Math.abs(velocityX) > GLIDE_VELOCITY) {
					Log.e("W","right to left");
					mSurfaceView.stopAnimation();
					mSurfaceView.petAni_trunr.start();
					mSurfaceView.mStatus = 1;
					mSurfaceView.gThread.setStopFlag();
					mActivity.stopRecord();
					return true;
				}else if(e1.getX() - e2.getX() > GLIDE_MIN_LENGTH*GameUtil.bitmpScaleX && Math.abs(velocityX) > GLIDE_VELOCITY){
					Log.e("W","left to right");
					mSurfaceView.stopAnimation();
					mSurfaceView.petAni_trunl.start();
					mSurfaceView.mStatus = 2;
					mActivity.stopRecord();
					mSurfaceView.gThread.setStopFlag();
					return true;
				}
			}
		} catch (Exception e) {
		}	
		return false;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		mSurfaceView.onTouchEvent(e);
		// Returning true claims the gesture, which GestureDetector needs before it will report the
		// later onFling.
		return true;
	}

	public static View.OnTouchListener getTouchListener(MySurfaceView mSurfaceView,MainActivity activity) {
		// mDetector is static, so each call replaces the detector used by every listener returned
		// before.
		mDetector=new GestureDetector(new GlideScreen(mSurfaceView,activity));
		return new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		};
	}
}
