/*
 * Draws the board by copying, for each cell, the source rectangle of the piece that lies there
 * into that cell's rectangle on the view, and handles the two-tap swap. cut has to come first,
 * because pieces, size and mPicture are all unset before it; shuffle, swap and isSolved all work
 * on the array it builds. After every swap made by touch the listener is told whether the board is
 * solved, so setOnSwapListener must be called before the first such swap.
 */
package com.obdera.times.cat1.all.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * The puzzle's board: the picture cut into size by size pieces. pieces[cell] is the piece that
 * lies in that cell, so piece i is home when pieces[i] == i. A tap on a piece and then on another
 * swaps them.
 */
public class JigsawView extends View {

	public interface OnSwapListener {
		void onSwap(boolean solved);
	}

	int size;
	int[] pieces;
	private Bitmap mPicture;
	private int mSelected = -1;
	private OnSwapListener mListener;
	private Paint mFrame = new Paint();

	public JigsawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFrame.setStyle(Paint.Style.STROKE);
		mFrame.setStrokeWidth(4);
		mFrame.setColor(Color.RED);
	}

	public void setOnSwapListener(OnSwapListener listener) {
		mListener = listener;
	}

	/**
	 * Cuts the picture anew into size by size pieces, each at home.
	 */
	public void cut(Bitmap picture, int size) {
		mPicture = picture;
		this.size = size;
		pieces = new int[size * size];
		for (int i = 0; i < pieces.length; i++) {
			pieces[i] = i;
		}
		mSelected = -1;
		invalidate();
	}

	/**
	 * Each pass is a Fisher–Yates shuffle made through swap, so every order is equally likely. A
	 * pass that leaves every piece at home is done again, so the board starts with at least one
	 * piece out of place.
	 */
	public void shuffle(Random random) {
		do {
			for (int i = pieces.length - 1; i > 0; i--) {
				swap(i, random.nextInt(i + 1));
			}
		} while (isSolved());
		mSelected = -1;
	}

	public void swap(int cell1, int cell2) {
		int piece = pieces[cell1];
		pieces[cell1] = pieces[cell2];
		pieces[cell2] = piece;
		invalidate();
	}

	public boolean isSolved() {
		for (int i = 0; i < pieces.length; i++) {
			if (pieces[i] != i) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Integer division splits the width and height into size parts and spreads the rounding
	 * leftovers. With width 100 and size 3, the columns span 0–33, 33–66 and 66–100.
	 */
	private Rect cell(int i, int width, int height) {
		int col = i % size;
		int row = i / size;
		return new Rect(col * width / size, row * height / size, (col + 1) * width / size, (row + 1) * height / size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The source rectangle uses the piece's number and the picture's size; the destination
		// uses the cell's index and the view's size. The picture is therefore scaled to fill the
		// view.
		for (int i = 0; i < pieces.length; i++) {
			canvas.drawBitmap(mPicture, cell(pieces[i], mPicture.getWidth(), mPicture.getHeight()),
					cell(i, getWidth(), getHeight()), null);
		}
		if (mSelected >= 0) {
			canvas.drawRect(cell(mSelected, getWidth(), getHeight()), mFrame);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The cell index is row * size + column. On a 300 by 300 view with size 3, a touch at
			// (250, 120) gives row 1 and column 2, which is cell 5.
			int touched = (int) (event.getY() * size / getHeight()) * size + (int) (event.getX() * size / getWidth());
			// The first tap selects a cell. A tap on the same cell clears the selection, and a tap
			// on another cell swaps the two and clears it.
			if (mSelected < 0) {
				mSelected = touched;
			} else if (mSelected == touched) {
				mSelected = -1;
			} else {
				swap(mSelected, touched);
				mSelected = -1;
				mListener.onSwap(isSolved());
			}
			invalidate();
		}
		return true;
	}
}
