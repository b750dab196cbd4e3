/*
 * Runs an endless loop that polls every 10 ms. Whenever flag is true and isIdle is false, it
 * starts one randomly chosen idle animation on the shared MySurfaceView, writes that animation's
 * mStatus code and then sets isIdle. Other code starts the next pick by clearing isIdle;
 * setStopFlag pauses picking.
 */
package com.obdera.times.cat1.all.main;

import java.util.Random;

public class GameBackGroundThread extends Thread {

	private MySurfaceView mSurfaceView;
	public volatile boolean flag = true;
	public volatile boolean isIdle = false;
	private Random generator;

	public GameBackGroundThread(MySurfaceView view) {
		mSurfaceView = view;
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
	public boolean oneIn(int i) {
		// Returns true when a random int is divisible by i, roughly one chance in i. oneIn(1) is
		// always true, so idle1 with status 0 is the fallback.
		int t = generator.nextInt();
		return t % i == 0;
	}

	@Override
	public void run() {
		super.run();
		while (true) {
			while (flag && !isIdle) {
				if (oneIn(4)) {
					mSurfaceView.petAni_idle3.start();
					mSurfaceView.mStatus = 15;


				} else if (oneIn(3)) {
					mSurfaceView.petAni_idle2.start();
					mSurfaceView.mStatus = 14;
				}else if (oneIn(1)) {
					mSurfaceView.petAni_idle1.start();
					mSurfaceView.mStatus = 0;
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
