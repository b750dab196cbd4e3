/*
 * Full-screen picture chooser that shows ten drawables in a GalleryFlow through an ImageAdapter,
 * with reflected images built before the adapter is attached. Tapping an item decodes that
 * drawable, stores the bitmap in the ApplicationBitmap, and starts TransfActivity with the
 * drawable's resource id as the PIC extra, using a fade transition. An ad banner is set up through
 * AdsHelper once the layout is in place.
 */
package com.obdera.times.cat1.all.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.obdera.times.cat1.all.ApplicationBitmap;
import com.obdera.times.cat1.all.R;
import com.obdera.times.cat1.all.main.AdsHelper;

public class GameActivity extends Activity implements AdapterView.OnItemClickListener {
	ImageAdapter adapter;
	/**
	 * Drawable ids in gallery order; index i holds image(i+1), and the click handler repeats that
	 * same mapping by hand.
	 */
	Integer[] images;
	/**
	 * Shared application object; the decoded bitmap travels here, while the Intent carries only
	 * the resource id.
	 */
	ApplicationBitmap application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Window features must be requested before setContentView, or Android throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.gallery_layout);
		
        // Called after setContentView, so the ad helper works with the gallery layout already
        // inflated.
        AdsHelper.createAdWhirl(this);

		images = new Integer[] {
				R.drawable.image1, R.drawable.image2, R.drawable.image3,
				R.drawable.image4, R.drawable.image5, R.drawable.image6,
				R.drawable.image7, R.drawable.image8, R.drawable.image9,
				R.drawable.image10 };

		adapter = new ImageAdapter(this, images);
		// Reflections are created before setAdapter, so the gallery gets the prepared images from
		// its first layout.
		adapter.createReflectedImages();
		GalleryFlow galleryFlow = (GalleryFlow) findViewById(R.id.pic_gallery);
		galleryFlow.setAdapter(adapter);
		galleryFlow.setOnItemClickListener(this);
		// The cast holds only when the manifest names ApplicationBitmap as the application class;
		// otherwise it throws ClassCastException.
		application=(ApplicationBitmap) getApplicationContext();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Ids outside 0 to 9 do nothing. Each branch below differs only in its drawable: id 3, for
		// example, decodes image4, stores it, and passes image4's resource id as PIC.
		if (id < images.length) {
			if (id == 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image1);
				// Each tap overwrites the shared bitmap, so only the most recent choice is kept.
				application.setmBitmap(bitmap);
				Intent i = new Intent(this, TransfActivity.class);
				// TransfActivity reads this extra to show the chosen picture on its splash screen.
				i.putExtra("PIC", R.drawable.image1);
				startActivity(i);
				// Must follow startActivity directly: the new screen fades in while this one holds
				// still beneath it.
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			if (id == 1) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image2);
				application.setmBitmap(bitmap);
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image2);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);

			}
			if (id == 2) {

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image3);
				application.setmBitmap(bitmap);
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image3);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);

			}
			if (id == 3) {

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image4);
				application.setmBitmap(bitmap);
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image4);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);

			}
			if (id == 4) {

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image5);
				application.setmBitmap(bitmap);
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image5);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);

			}
			if (id == 5) {

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image6);
				application.setmBitmap(bitmap);
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image6);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);

			}
			if (id == 6) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image7);
				application.setmBitmap(bitmap);
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image7);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);

			}

			if (id == 7) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image8);
				application.setmBitmap(bitmap);
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image8);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);

			}
			if (id == 8) {

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image9);
				application.setmBitmap(bitmap);
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image9);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);

			}
			if (id == 9) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image10);
				application.setmBitmap(bitmap);
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image10);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);

			}

		}
	}

}
