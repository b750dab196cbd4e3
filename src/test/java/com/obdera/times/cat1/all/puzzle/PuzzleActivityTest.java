/*
 * Tests the jigsaw puzzle under Robolectric. One test goes from the gallery through the splash
 * screen to the puzzle, then taps pieces, changes level and solves the board, checking the move
 * and time counters, the success dialog and the restart button. The other tests check JigsawView's
 * swap, shuffle and solved check directly, and the size of each level. tap() turns a cell index
 * into a touch at that cell's centre.
 */
package com.obdera.times.cat1.all.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdera.times.cat1.all.R;
import com.obdera.times.cat1.all.game.GalleryFlow;
import com.obdera.times.cat1.all.game.GameActivity;
import com.obdera.times.cat1.all.game.TransfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {

	/**
	 * Cells are numbered row by row. For a 3-per-side board 300 px wide, cell 5 is column 2 and
	 * row 1, so x = 2.5 * 300 / 3 = 250 and y is 1.5 thirds of the height.
	 */
	private static void tap(JigsawView board, int cell) {
		float x = (cell % board.size + 0.5f) * board.getWidth() / board.size;
		float y = (cell / board.size + 0.5f) * board.getHeight() / board.size;
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void puzzleShufflesCountsRecutsAndSaysWhenSolved() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		((GalleryFlow) game.findViewById(R.id.pic_gallery)).performItemClick(null, 0, 0);
		TransfActivity splash = Robolectric.buildActivity(TransfActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		// The puzzle is taken from the splash screen's next started activity, so the looper must
		// first run long enough for the splash to start it.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		JigsawView board = puzzle.findViewById(R.id.main_JigsawView);
		TextView steps = puzzle.findViewById(R.id.jigsaw_stepNum_tv);
		TextView time = puzzle.findViewById(R.id.jigsaw_time_tv);
		assertEquals(3, board.size);
		assertFalse(board.isSolved());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("Time: 3 s", time.getText().toString());
		// Tapping one cell and then another swaps them, which counts as one move.
		tap(board, 0);
		tap(board, 1);
		assertEquals("Moves: 1", steps.getText().toString());

		((Spinner) puzzle.findViewById(R.id.main_level_spinner)).setSelection(2);
		ShadowLooper.idleMainLooper();
		assertEquals(5, board.size);
		assertFalse(board.isSolved());
		assertEquals("Moves: 0", steps.getText().toString());
		assertEquals("Time: 0 s", time.getText().toString());

		// Each cell not yet holding its own piece is swapped with the cell that holds that piece.
		// Every swap puts one piece home and leaves the earlier cells alone, so the board ends
		// solved with no more than size² - 1 moves.
		int moves = 0;
		for (int cell = 0; cell < board.pieces.length; cell++) {
			if (board.pieces[cell] != cell) {
				tap(board, cell);
				tap(board, Arrays.stream(board.pieces).boxed().toList().indexOf(cell));
				moves++;
			}
		}
		assertEquals("Moves: " + moves, steps.getText().toString());
		assertEquals(puzzle.getString(R.string.success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Once the board is solved, the clock no longer advances.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("Time: 0 s", time.getText().toString());

		puzzle.findViewById(R.id.jigsaw_start_btn).performClick();
		assertFalse(board.isSolved());
		assertEquals("Moves: 0", steps.getText().toString());
	}

	@Test
	public void aSwapExchangesTwoPiecesAndOnlyAllHomeIsSolved() {
		JigsawView board = new JigsawView(RuntimeEnvironment.getApplication(), null);
		board.cut(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888), 3);
		assertTrue(board.isSolved());
		board.swap(0, 8);
		// pieces[i] is the piece shown in cell i, and the board is solved only when every
		// pieces[i] equals i.
		assertArrayEquals(new int[] { 8, 1, 2, 3, 4, 5, 6, 7, 0 }, board.pieces);
		assertFalse(board.isSolved());
		board.swap(8, 0);
		assertTrue(board.isSolved());
	}

	@Test
	public void aShuffleMovesThePiecesAndNeverLeavesThemAllHome() {
		JigsawView board = new JigsawView(RuntimeEnvironment.getApplication(), null);
		board.cut(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888), 2);
		Random random = new Random(1);
		// A fixed seed makes the 100 shuffles repeatable. Each one must leave a permutation of 0
		// to 3 that is never the solved order.
		for (int i = 0; i < 100; i++) {
			board.shuffle(random);
			assertFalse(board.isSolved());
			int[] pieces = board.pieces.clone();
			Arrays.sort(pieces);
			assertArrayEquals(new int[] { 0, 1, 2, 3 }, pieces);
		}
	}

	@Test
	public void levelsRunFromThreeToSixPiecesASide() {
		assertEquals(4, RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.levelArray).length);
		assertEquals(3, PuzzleActivity.levelSize(0));
		assertEquals(6, PuzzleActivity.levelSize(3));
	}
}
