/*
 * Builds one ImageView per drawable id once and then hands the gallery those same views.
 * createReflectedImages has to run before the gallery asks for views: until then every slot of
 * mImages is null, while getCount already reports the full length. getView ignores convertView and
 * always returns the prebuilt view at that position, so views are never recycled.
 */
package com.obdera.times.cat1.all.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Serves the gallery one image per picture, each with its reflection below it, fading out. An
 * item's id is its position.
 */
public class ImageAdapter extends BaseAdapter {
	private static final int REFLECTION_GAP = 4;
	private Context mContext;
	private Integer[] mImageIds;
	private ImageView[] mImages;

	public ImageAdapter(Context context, Integer[] imageIds) {
		mContext = context;
		mImageIds = imageIds;
		mImages = new ImageView[imageIds.length];
	}

	/**
	 * Builds each picture with the lower half of it mirrored below, from 44% opacity to none.
	 */
	public void createReflectedImages() {
		for (int i = 0; i < mImageIds.length; i++) {
			Bitmap original = BitmapFactory.decodeResource(mContext.getResources(), mImageIds[i]);
			int width = original.getWidth();
			int height = original.getHeight();
			Matrix flip = new Matrix();
			flip.preScale(1, -1);
			// The -1 vertical scale cuts the lower half and flips it upside down in one step. For
			// a 200-high picture that is rows 100 to 199.
			Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, flip, false);
			// There is room for the picture, the REFLECTION_GAP rows and a half-height reflection:
			// 200 + 4 + 100 = 304 rows for a 200-high picture.
			Bitmap reflected = Bitmap.createBitmap(width, height + REFLECTION_GAP + height / 2, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(reflected);
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(reflection, 0, height + REFLECTION_GAP, null);
			Paint fade = new Paint();
			fade.setShader(new LinearGradient(0, height + REFLECTION_GAP, 0, reflected.getHeight(),
					0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			// DST_IN keeps the pixels already drawn and scales their alpha by the gradient's
			// alpha. The reflection so fades from the gradient's start alpha just below the gap to
			// fully transparent at the bottom row, and the picture above is left as it is.
			fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height + REFLECTION_GAP, width, reflected.getHeight(), fade);
			ImageView image = new ImageView(mContext);
			image.setImageBitmap(reflected);
			mImages[i] = image;
		}
	}

	public int getCount() {
		return mImages.length;
	}

	public Object getItem(int position) {
		return mImages[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return mImages[position];
	}
}
