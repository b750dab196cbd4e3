/*
 * Maps a touch point in screen pixels to a body-region code. It first scales the point to the
 * 320x480 reference, then tests fixed boxes in order: head, belly, foot, foot2. Edges are
 * exclusive, and 0 means the point hits no region.
 */
package com.obdera.times.cat1.all.main;

import android.util.DisplayMetrics;

import com.obdera.times.cat1.all.Renderable;

public class PointingStick extends Renderable{
	
	public static final int E_HEAD = 1;
	public static final int E_BELLY = 2;
	public static final int E_FOOT = 3;
	public static final int E_FOOT2 = 4;
	private DisplayMetrics mDisplay;
	
	public PointingStick(DisplayMetrics dm){
		mDisplay = dm;
	}
	
	public int touchLocale(int x , int y){
		float tx = x;
		float ty = y;
		// For example, on a 480x800 screen a touch at (240, 400) scales to (160, 240), which falls
		// in the head box.
		tx = (GameUtil.bitmapW/mDisplay.widthPixels)*tx;
		ty = (GameUtil.bitmapH/mDisplay.heightPixels)*ty;
		if(tx>100&&ty>140&&tx<245&&ty<260){
			return E_HEAD;
		}else if(tx>140&&ty>260&&tx<200&&ty<330){
			return E_BELLY;
		}else if(tx>125&&ty>340&&tx<165&&ty<380){
			return E_FOOT;
		}	
		else if(tx>175&&ty>340&&tx<220&&ty<380){
			return E_FOOT2;
		}else{
			return 0;
		}
	}
}
