package com.adwhirl;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the AdWhirl ad library's banner view, which can't be had: a plain grey bar that
 * shows no ads. setMaxWidth and setMaxHeight come from TextView.
 */
public class AdWhirlLayout extends TextView {

	public AdWhirlLayout(Activity context, String keyAdWhirl) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
	}
}
