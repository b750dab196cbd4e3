/*
 * Shows the layout that it is given as an AlertDialog and closes it when aboutBtn is pressed.
 */
package com.obdera.times.cat1.all.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obdera.times.cat1.all.R;

public class AboutDialog extends AlertDialog {

	private int mLayout;
	protected AboutDialog(Context context, int layout) {
		super(context);
		mLayout = layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(mLayout);
		findViewById(R.id.aboutBtn).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
