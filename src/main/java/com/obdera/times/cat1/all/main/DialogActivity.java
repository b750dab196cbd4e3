/*
 * Shows a three-column grid of ten titled images, with close and share buttons. Tapping a grid
 * cell opens a store details URI for a package chosen by the cell's position. onCreate gives the
 * SimpleAdapter the mLibraryList object before it fills the list. Because the list is filled
 * within onCreate, before the grid is first laid out, the rows appear without a new adapter. The
 * row order in populateLibraryListView is what gives each position its meaning in
 * ItemClickListener.
 */
package com.obdera.times.cat1.all.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.obdera.times.cat1.all.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogActivity extends Activity implements View.OnClickListener{

	/**
	 * Each row maps "key_row_title" to a display string and "image" to a drawable resource id. The
	 * adapter binds these two keys to grid_title and gridItem_imgView, in that order.
	 */
	ArrayList<HashMap<String, Object>>mLibraryList; 
	private int screenWidth;
	private GridView mGridView;
	private SimpleAdapter simpleAdapter;
	private DisplayMetrics dm;
	ImageView closeView;
	ImageView shareView;
	/**
	 * Holds the grid position last clicked or selected; both listeners write it.
	 */
	private int pictureIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialoglib);
		Log.e("TT", "DialogActivity____onCreat");
		mLibraryList = new ArrayList <HashMap <String, Object>>();
		closeView = (ImageView)findViewById(R.id.close);
		closeView.setOnClickListener(this);
		shareView = (ImageView)findViewById(R.id.share);
		shareView.setOnClickListener(this);
		screenWidth = 0;
		mGridView = (GridView)findViewById(R.id.app_library);
		mGridView.setOnItemClickListener(new ItemClickListener());
		mGridView.setOnItemSelectedListener(new ItemSelectedListener());

		String[] from = {"key_row_title", "image"};
		int[] to = { R.id.grid_title, R.id.gridItem_imgView };
		// The adapter reads mLibraryList itself, so any row later added to that list shows in the
		// grid.
		simpleAdapter = new SimpleAdapter(this, mLibraryList, R.layout.grid_item, from, to);

		mGridView.setAdapter(simpleAdapter);

		showGridView();
		populateLibraryListView();         
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowid) {
			String _url = "market://details?id=";
			pictureIndex = position;
			Intent intent;
			int count = mLibraryList.size();
			// Positions at or past the list size open nothing, and with ten rows only positions 0
			// to 9 match a branch.
			if (position < count) {
				if(position == 0){
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url+"com.obdera.times.poodle1.all"));
					startActivity(intent);
				}
				if(position == 1){
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url+"com.obdera.times.cat1.all"));
					startActivity(intent);
				}  
				if(position == 2){
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url+"com.obdera.times.cat1.all"));
					startActivity(intent);
				}
				if(position == 3){
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url+"com.obdera.times.giraffe1.all"));
					startActivity(intent);
				}
				if(position == 4){
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url+"com.obdera.times.cat1.all"));
					startActivity(intent);
				}
				if(position == 5){
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url+"com.obdera.times.chihuahua1.all"));
					startActivity(intent);
				}
				if(position == 6){
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url+"com.obdera.times.cat1.all"));
					startActivity(intent);
				}
				if(position == 7){
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url+"com.obdera.times.bear1.all"));
					startActivity(intent);
				}
				if(position == 8){
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url+"com.obdera.times.basset1.all"));
					startActivity(intent);
				}
				if(position == 9){
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url+"com.obdera.times.seal1.all"));
					startActivity(intent);
				}
			}
		}
	}

	private class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long rowid) {
			pictureIndex = position;
		}

		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}

	private void showGridView() {

		dm = getApplicationContext().getResources().getDisplayMetrics(); 
		screenWidth = dm.widthPixels;
		// Subtracts 40 px before splitting the width three ways with integer division; for
		// example, 480 px gives (480 - 40) / 3 = 146 px per column.
		mGridView.setColumnWidth((screenWidth - 40) / 3);
	}



	/**
	 * Rows are appended in a fixed order, and index n here is the position that ItemClickListener
	 * maps to a package, so a reorder must be matched there.
	 */
	private void populateLibraryListView() {
		HashMap <String, Object> row;

		row = new HashMap<String, Object>();
		row.put("key_row_title", "Poodle");
		row.put("image", R.drawable.a1);
		mLibraryList.add(row);


		row = new HashMap<String, Object>();
		row.put("key_row_title", "Lion");
		row.put("image", R.drawable.a2);
		mLibraryList.add(row);


		row = new HashMap<String, Object>();
		row.put("key_row_title", "Labradol");
		row.put("image", R.drawable.a3);
		mLibraryList.add(row);


		row = new HashMap<String, Object>();
		row.put("key_row_title", "Giraffe");
		row.put("image", R.drawable.a4);
		mLibraryList.add(row);


		row = new HashMap<String, Object>();
		row.put("key_row_title", "Dalmatian");
		row.put("image", R.drawable.a5);
		mLibraryList.add(row);


		row = new HashMap<String, Object>();
		row.put("key_row_title", "Chihuahua");
		row.put("image", R.drawable.a6);
		mLibraryList.add(row);


		row = new HashMap<String, Object>();
		row.put("key_row_title", "Cat");
		row.put("image", R.drawable.a7);
		mLibraryList.add(row);


		row = new HashMap<String, Object>();
		row.put("key_row_title", "Bear");
		row.put("image", R.drawable.a8);
		mLibraryList.add(row);


		row = new HashMap<String, Object>();
		row.put("key_row_title", "Basset");
		row.put("image", R.drawable.a9);
		mLibraryList.add(row);


		row = new HashMap<String, Object>();
		row.put("key_row_title", "Seal");
		row.put("image", R.drawable.a10);
		mLibraryList.add(row);


	}

	public void onClick(View v) {

		switch (v.getId()) {
		// Finishing returns to whatever started this screen; MainActivity starts it.
		case R.id.close:
			finish();
			break;
		case R.id.share:
			try {
				// The message ends with this app's own store URL, built from the runtime package
				// name. It is handed to Browser.sendString as plain text, and any exception is
				// ignored.
				String content = "The app of " + getString(R.string.app_name) + " is an application that " +
						"repeats everything you say with a funny voice. " +
						"You can also let him do all kinds of games. " +
						"Therefore I highly recommend it to you, sincerely hope you will love it. " +
						"https://play.google.com/store/apps/details?id=" + getApplication().getPackageName() + " ";
				Browser.sendString(DialogActivity.this, content);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}
}
