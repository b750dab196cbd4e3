/*
 * Shows the info layout as an AlertDialog and closes it when infoBtn is pressed. The view is
 * inflated in onCreate, which runs once show() is first called, so infoView and mButton are null
 * before that.
 */
package com.obdera.times.cat1.all.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obdera.times.cat1.all.R;

public class InfoDialog extends AlertDialog {

	View infoView;
	Button mButton;
	protected InfoDialog(Context context) {
		super(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		infoView = this.getLayoutInflater().inflate(R.layout.info, null);
		this.setContentView(infoView);
		mButton = (Button) findViewById(R.id.infoBtn);
		mButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
