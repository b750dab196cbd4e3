/*
 * Builds an AdWhirl ad view and appends it to the LinearLayout with id AdsView in the activity's
 * current layout, so the activity must already have called setContentView. The blackscreen flag is
 * computed once when the class loads. On API level 3 it selects a fixed height instead of
 * WRAP_CONTENT. createAdWhirl2 also sets process-wide AdWhirl expiry and targeting values, then
 * caps the view's width and height in pixels from the display metrics.
 */
package com.obdera.times.cat1.all.main;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.obdera.times.cat1.all.R;

public class AdsHelper {
	/**
	 * True only when Build.VERSION.SDK reports "3", that is API level 3.
	 */
	private static final boolean blackscreen = isBlackScreen();

	/** 创建AdWhirl广告框 */
	public static void createAdWhirl(Activity activity) {
		// The 48 is passed straight to LayoutParams as pixels, while createAdWhirl2 scales its 52
		// by screen density.
		int AdWhirlView_Height = blackscreen ? 48 : FrameLayout.LayoutParams.WRAP_CONTENT;
		LinearLayout mAdsView = null;
			try {
				mAdsView = (LinearLayout)activity.findViewById(R.id.AdsView);
				AdWhirlLayout adWhirlLayout = new AdWhirlLayout(activity, "YOUR_ADWHIRL_SDK_KEY");
				RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout
						.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
								AdWhirlView_Height);
				mAdsView.addView(adWhirlLayout,adWhirlLayoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}


	public static void createAdWhirl2(Activity activity) {
		try {
			DisplayMetrics displayMetrics = null;

			int AdWhirlView_Height = blackscreen ? 52 : FrameLayout.LayoutParams.WRAP_CONTENT;

			LinearLayout mAdsView = null;

			displayMetrics = new DisplayMetrics();

			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// These AdWhirlManager and AdWhirlTargeting setters are static, so they apply to every
			// AdWhirlLayout created afterwards in the process; the timeout is two minutes in
			// milliseconds.
			AdWhirlManager
					.setConfigExpireTimeout(1000 * 60 * 2);
			AdWhirlTargeting
					.setAge(23);
			AdWhirlTargeting
					.setGender(AdWhirlTargeting.Gender.UNKNOWN);
			AdWhirlTargeting
					.setKeywords("game free music mp3 media player movie video ringtone online games gaming casino");

			AdWhirlTargeting
					.setTestMode(true);

			mAdsView = (LinearLayout) activity
					.findViewById(R.id.AdsView);

			AdWhirlLayout adWhirlLayout = new AdWhirlLayout(
					activity, "YOUR_ADWHIRL_SDK_KEY_2");

			float scale = activity.getResources()
					.getDisplayMetrics().density;

			int widthInPixels = displayMetrics.widthPixels;
			int heightInDip = AdWhirlView_Height;
			// Converts dip to pixels by density; for example, 52 dip at density 1.5 gives 78 px.
			// WRAP_CONTENT is a flag, not a size, and stays as it is.
			int heightInPixels = blackscreen ? (int) (heightInDip * scale) : heightInDip;

			adWhirlLayout.setMaxWidth(widthInPixels);
			adWhirlLayout.setMaxHeight(heightInPixels);

			RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout
					.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					heightInPixels);

			mAdsView.addView(adWhirlLayout,
					adWhirlLayoutParams);
			mAdsView.invalidate();
		}
		catch (Exception e) {
		}
	}



	private static boolean isBlackScreen() {
		return Build.VERSION.SDK.equalsIgnoreCase("3");
	}


}
