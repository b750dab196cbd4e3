/*
 * Asks for a rating in the rate layout: rateBtn opens this app's store page and closes the dialog,
 * closeBtn only closes it.
 */
package com.obdera.times.cat1.all.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.obdera.times.cat1.all.R;

public class RateDialog extends AlertDialog implements View.OnClickListener {

	private MainActivity mActivity;
	protected RateDialog(MainActivity activity) {
		super(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rate);
		findViewById(R.id.rateBtn).setOnClickListener(this);
		findViewById(R.id.closeBtn).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.rateBtn) {
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + mActivity.getPackageName())));
		}
		dismiss();
	}
}
