package com.obdera.times.cat1.all.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdera.times.cat1.all.ApplicationBitmap;
import com.obdera.times.cat1.all.R;

import java.util.Random;

/**
 * The picture puzzle on the picture that the application holds. The level chooses the board's
 * size, start shuffles the pieces; moves and seconds are counted until every piece is home.
 */
public class PuzzleActivity extends Activity implements JigsawView.OnSwapListener, Runnable {

	private JigsawView mJigsaw;
	private TextView mStepView;
	private TextView mTimeView;
	private final Handler mHandler = new Handler();
	private Random mRandom = new Random();
	int steps;
	int seconds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puzzle);
		mJigsaw = (JigsawView) findViewById(R.id.main_JigsawView);
		mJigsaw.setOnSwapListener(this);
		mStepView = (TextView) findViewById(R.id.jigsaw_stepNum_tv);
		mTimeView = (TextView) findViewById(R.id.jigsaw_time_tv);
		findViewById(R.id.jigsaw_start_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				start();
			}
		});
		// The spinner reports its first level once it is laid out; that cuts and starts the board.
		((Spinner) findViewById(R.id.main_level_spinner)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mJigsaw.cut(((ApplicationBitmap) getApplication()).getmBitmap(), levelSize(position));
				start();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Level 0 is 3 by 3, each next level one piece more a side.
	 */
	static int levelSize(int level) {
		return level + 3;
	}

	/**
	 * Shuffles the pieces and counts moves and seconds from zero.
	 */
	void start() {
		mJigsaw.shuffle(mRandom);
		steps = 0;
		seconds = 0;
		showCounts();
		mHandler.removeCallbacks(this);
		mHandler.postDelayed(this, 1000);
	}

	private void showCounts() {
		mStepView.setText(getString(R.string.stepNum, steps));
		mTimeView.setText(getString(R.string.time, seconds));
	}

	public void run() {
		seconds++;
		showCounts();
		mHandler.postDelayed(this, 1000);
	}

	public void onSwap(boolean solved) {
		steps++;
		showCounts();
		if (solved) {
			mHandler.removeCallbacks(this);
			new AlertDialog.Builder(this).setMessage(R.string.success)
					.setPositiveButton(R.string.okDialog, null).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(this);
	}
}
