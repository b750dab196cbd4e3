/*
 * Hosts the pet screen. onCreate sets the reference scale factors, adds the ad view and builds
 * MySurfaceView with its gesture listener. RecordAndPlay callbacks then switch the view's
 * animations and pause or resume the idle thread. On roughly one launch in three it stops
 * recording and opens DialogActivity. A bright-screen wake lock is held from onResume to
 * onUserLeaveHint or onPause, and the back key asks before exiting the process. onDestroy releases
 * the microphone, the speaker and SoundTouch.
 */
package com.obdera.times.cat1.all.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.obdera.times.cat1.all.CandroidActivity;
import com.obdera.times.cat1.all.R;
import com.dalvedor.RecordAndPlay;

import java.util.Random;

public class MainActivity extends CandroidActivity implements RecordAndPlay.RPListener {

	private MySurfaceView myView;
	private AboutDialog aboutDialog;
	private InfoDialog infoDialog;
	private PowerManager.WakeLock wLock = null;
	private Random generator = new Random();
	public RecordAndPlay mRap;//录音回放



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Passes this activity as the RPListener, so the RP_ methods below receive the recording
		// and playback events.
		mRap = new RecordAndPlay(this);

		this.getWindow().getWindowManager().getDefaultDisplay()
		.getMetrics(this.getDisplayMetrics());
		float width = getWindowManager().getDefaultDisplay().getWidth();
		float height = getWindowManager().getDefaultDisplay().getHeight();

		// Must run before MySurfaceView and GlideScreen read the factors; for example, a 480x800
		// display gives 1.5 and about 1.667.
		GameUtil.bitmpScaleX = width / GameUtil.bitmapW;
		GameUtil.bitmpScaleY = height / GameUtil.bitmapH;
		this.setFullscreen(true);//全屏幕
		setContentView(R.layout.main);
		// Placed after setContentView because the helper looks up AdsView in this layout.
		AdsHelper.createAdWhirl(this);//广告

		LinearLayout viewLay = (LinearLayout)findViewById(R.id.BgLayout);
		myView = new MySurfaceView(this,getDisplayMetrics());
		viewLay.addView(myView);
		myView.setOnTouchListener(GlideScreen.getTouchListener(myView,this));//触摸监听

		if (oneIn(3)) {
			stopRecord();
			Intent mintent = new Intent(this, DialogActivity.class);
			startActivity(mintent);
		}
	}

	public boolean oneIn(int i) {
		int t = generator.nextInt();
		return t % i == 0;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Pauses the idle loop, then plays the prologue with status 12 when the activity comes
		// back from being stopped.
		myView.gThread.setStopFlag();
		myView.petAni_prologue.start();
		myView.mStatus = 12;
	}

	public void startRecord() {//开始录音
		// The isRunning check keeps a second call from restarting a session already in progress.
		if (mRap != null && !mRap.isRunning()) {
			mRap.ReadyRecordAndPlay();
		}
	}

	public void stopRecord() {//停止录音
		if (mRap != null) {
			mRap.StopRecordOrPlay();
		}
	}

	public void stopAudioRecord() {//停止录音
		if (mRap != null) {
			mRap.StopRecordOrPlay();
		}
	}

	protected void onResume() {
		super.onResume();
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Keep a single wake lock; it is released in onUserLeaveHint or onPause
		if (wLock == null) {
			PowerManager pManager = (PowerManager) this
			.getSystemService(Context.POWER_SERVICE);
			wLock = pManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LW");
			wLock.acquire();
		}
	}

	protected void onPause() {
		super.onPause();
		if(mRap !=null){
			mRap.StopRecordOrPlay();
		}
		if (wLock != null) {
			wLock.release();
			wLock = null;
		}
	}



	@Override
	protected void onUserLeaveHint() {
		if (wLock != null) {
			// Nulling the field lets the next onResume acquire a new lock.
			wLock.release();
			wLock = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRap != null) {
			mRap.ReleaseRecordAndPlay();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu, menu);
		return true;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.info:
			infoDialog = new InfoDialog(MainActivity.this);
			infoDialog.show();
			break;
		case R.id.about:
			aboutDialog = new AboutDialog(MainActivity.this, R.layout.about);
			aboutDialog.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}



	public void backDialog() {
		Dialog dialog = null;
		AlertDialog.Builder tDialog = new AlertDialog.Builder(this)
		.setTitle(getResources().getText(R.string.dialog_title))
		.setIcon(R.drawable.info)
		.setMessage(
				getResources().getText(R.string.dialog_message))
				.setPositiveButton(
						getResources().getText(R.string.dialog_positive),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								// System.exit ends the whole process, not just this activity.
								System.exit(0);
							}
						})
						.setNegativeButton(
								getResources().getText(R.string.dialog_negative),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
		dialog = tDialog.create();
		dialog.show();
	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the confirmation dialog instead of the default handling; every key returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backDialog();
		}
		return false;
	}

	public void RP_OnError() {
	}

	/**
	 * Plays the speak animation with status 13 and pauses the idle loop. RP_OnStopPlay later
	 * resumes the loop and clears isIdle, so the thread picks a new idle animation.
	 */
	public void RP_OnStartPlay() {
		myView.stopAnimation();
		myView.petAni_speak.start();
		myView.mStatus = 13;
		myView.gThread.setStopFlag();
	}

	public void RP_OnStartRecord() {
		myView.stopAnimation();
		// Unlike playback, recording leaves mStatus unchanged.
		myView.petAni_listen.start();
		myView.gThread.setStopFlag();
	}

	public void RP_OnStopPlay() {
		myView.stopAnimation();
		myView.gThread.setResume();
		myView.gThread.isIdle = false;

	}

	public void RP_OnStopRecord() {
		myView.stopAnimation();
	}



}
