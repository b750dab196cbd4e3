/*
 * Draws an image asset whose path comes from a texture. Each draw decodes the asset into an
 * ARGB_8888 bitmap, scales it into a rectangle and recycles it, so no bitmap is kept between
 * draws. Hidden sprites skip drawing.
 */
package com.obdera.times.cat1.all.renderable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import com.obdera.times.cat1.all.Renderable;
import com.obdera.times.cat1.all.texture.Texture;

import java.io.IOException;
import java.io.InputStream;

public class FileSprite extends Renderable {
	
	/**
	 * Holds an asset path rather than an image, and FileAnimation swaps it per frame.
	 */
	public String sprite = null;

	public boolean isVisible=true;

	private Context mcontext;

	public FileSprite(Context context,Texture t,int left,int top) {
		x =left;
		y=top;
		mcontext=context;
		sprite=t.path; 
	}

	@Override
	public void update() {
		super.update();

	}

	public void setVisibility(boolean v){
		isVisible=v;
	}

	//overrides renderable class
	@Override
	public void draw(Canvas canvas) {
		if(isVisible){
			BitmapFactory.Options DEFAULT_BITMAP_OPTIONS = new BitmapFactory.Options();
			DEFAULT_BITMAP_OPTIONS.inPreferredConfig = Bitmap.Config.ARGB_8888;//RGBA

			Bitmap bmp; 
			InputStream stream=null;
			try {
				stream=mcontext.getResources().getAssets().open(sprite);
				bmp = BitmapFactory.decodeStream(stream, null, DEFAULT_BITMAP_OPTIONS);	//RGBA
				
				// The whole bitmap is scaled into the rectangle from (0,0) to (x,y), so x and y
				// act as the right and bottom edges.
				canvas.drawBitmap(bmp, null,new RectF(0,0,(int)x,(int)y), null);	//Draw bitmap			
				
				bmp.recycle();
	            

			} catch (IOException e) {	//Catch an exception
				Log.e("Candroid", "Can't find/load Texture: " +sprite);
				// A load failure is logged and rethrown as a NullPointerException naming the path.
				throw new NullPointerException("Can't find Texture: " + sprite);	//Throw NullPointerException

			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						Log.d("Candroid", "Can't close BitmapInputStream");
					}

				}
			}

		}

	}

	/**
	 * Only drops the path, since no bitmap is held.
	 */
	public void recycle() {
		if (sprite != null) {
			sprite = null;
		}
	}
}
