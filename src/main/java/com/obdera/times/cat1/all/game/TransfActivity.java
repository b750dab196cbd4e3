/*
 * Splash screen that shows the picture whose drawable id arrives as the PIC extra, then after 1.5
 * seconds opens PuzzleActivity and finishes itself. A Handler created on the main thread delivers
 * the delayed message, so the switch runs on the UI thread.
 */
package com.obdera.times.cat1.all.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdera.times.cat1.all.R;
import com.obdera.times.cat1.all.puzzle.PuzzleActivity;

public class TransfActivity extends Activity {
	/**
	 * Message code for the delayed switch to the puzzle; onDestroy removes only messages with this
	 * code.
	 */
	private static int MSG_PROGRESS = 1;
	ImageView mPicture;


	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_PROGRESS) {
				Intent i = new Intent(TransfActivity.this, PuzzleActivity.class);
				startActivity(i);
				// Finishing the splash drops it from the back stack, so Back from the puzzle
				// returns to the gallery.
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.splash);
			mPicture = (ImageView) findViewById(R.id.splashImage);
			
			// The resource id put in by GameActivity is unboxed and shown as the image view's
			// background.
			Integer resId = (Integer) getIntent().getExtras().get("PIC");
			mPicture.setBackgroundResource(resId);

			// show the chosen picture briefly, then open the puzzle
			mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1500);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash closed before its time opens no puzzle.
		mHandler.removeMessages(MSG_PROGRESS);
	}

}
