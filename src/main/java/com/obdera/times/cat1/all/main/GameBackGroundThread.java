/*
 * Runs an endless loop that polls every 10 ms. Whenever flag is true and isIdle is false, it
 * starts one randomly chosen idle animation on the shared MySurfaceView, writes that animation's
 * mStatus code and then sets isIdle. Other code starts the next pick by clearing isIdle;
 * setStopFlag pauses picking.
 */
package com.obdera.times.cat1.all.main;

import java.util.Random;

public class GameBackGroundThread extends Thread {

	private MySurfaceView mSurfaceViews;
	public volatile boolean flag = true;
	public volatile boolean isIdle = false;
	private Random generator;

	public GameBackGroundThread(MySurfaceView vs) {
		mSurfaceViews = vs;
		generator = new Random();
	}
	public void setStopFlag() {
		flag = false;
	}

	public void setFlag(boolean f) {
		flag = f;
	}

	public void setResume() {
		if (!flag)
			flag = true;
	}
	public boolean run(int i) {
		// Returns true when a random int is divisible by i, roughly one chance in i. run(1) is
		// always true, so idle1 with status 0 is the fallback.
		int t = generator.nextInt();
		return t % i == 0;
	}

	@Override
	public void run() {
		super.run();
		while (true) {
			while (flag && !isIdle) {
				if (run(4)) {
					mSurfaceViews.petAni_idle3.start();
					mSurfaceViews.mStatus = 15;


				} else if (run(3)) {
					mSurfaceViews.petAni_idle2.start();
					mSurfaceViews.mStatus = 14;
				}else if (run(1)) {
					mSurfaceViews.petAni_idle1.start();
					mSurfaceViews.mStatus = 0;
				}
				isIdle = true;
			}
			try {
				sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
