package com.obdera.times.cat1.all;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Activity of the engine: holds the display metrics that its surface view is sized by.
 */
public class CandroidActivity extends Activity {

	private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

	public DisplayMetrics getDisplayMetrics() {
		return mDisplayMetrics;
	}

	/**
	 * Hides the status bar, or shows it again.
	 */
	public void setFullscreen(boolean fullscreen) {
		getWindow().setFlags(fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
