/*
 * Shows the frame that the photo button took, named by the asset path in the extra "bmpValue".
 * saveto writes it to the pictures folder and says where, shareto sends it, closeto goes back to
 * the pet.
 */
package com.obdera.times.cat1.all.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obdera.times.cat1.all.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PopActivity extends Activity implements View.OnClickListener {

	private String path;
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture);
		path = getIntent().getStringExtra("bmpValue");
		try (InputStream stream = getAssets().open(path)) {
			mBitmap = BitmapFactory.decodeStream(stream);
		} catch (IOException e) {
			Log.e("PopActivity", "Can't load " + path);
		}
		((ImageView) findViewById(R.id.image)).setImageBitmap(mBitmap);
		findViewById(R.id.saveto).setOnClickListener(this);
		findViewById(R.id.shareto).setOnClickListener(this);
		findViewById(R.id.closeto).setOnClickListener(this);
	}

	/**
	 * Writes the picture as a JPEG under its own file name in the pictures folder.
	 */
	private File save() throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, new File(path).getName());
		try (FileOutputStream out = new FileOutputStream(file)) {
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.saveto:
				Toast.makeText(this, save().getPath(), Toast.LENGTH_LONG).show();
				break;
			case R.id.shareto:
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(save()));
				startActivity(Intent.createChooser(intent, null));
				break;
			case R.id.closeto:
				finish();
				break;
			}
		} catch (IOException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
