/*
 * Application-wide holder for a bitmap and a file name, so one activity can store a decoded
 * picture for another to fetch through the application context.
 */
package com.obdera.times.cat1.all;

import android.app.Application;
import android.graphics.Bitmap;

public class ApplicationBitmap extends Application {
	String fileName;
	Bitmap mBitmap;

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String filename) {
		fileName = filename;
	}
	public Bitmap getmBitmap() {
		return mBitmap;
	}
	public void setmBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

}
