/*
 * Tilts each child of the gallery by how far the child's centre lies from the gallery's centre.
 * The constructor turns on static transformations, so the Gallery asks
 * getChildStaticTransformation for every child it lays out. That method builds a 3D Camera
 * rotation about the Y axis as a matrix, centred on the child's own middle.
 */
package com.obdera.times.cat1.all.game;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose pictures beside the centre turn away about their vertical axis, the further
 * from the centre the more, up to MAX_ROTATION degrees.
 */
public class GalleryFlow extends Gallery {
	private static final int MAX_ROTATION = 60;
	private Camera mCamera = new Camera();

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int centre = getWidth() / 2;
		int offset = child.getLeft() + child.getWidth() / 2 - centre;
		// The turn grows in step with the offset and is clamped. In a 480-wide gallery the centre
		// is 240, so a child centred at 360 turns -60 * 120 / 240 = -30 degrees, and one centred
		// at 600 would give -90, clamped to -60. A zero width gives no turn instead of a division
		// by zero.
		float rotation = centre == 0 ? 0 : Math.max(-MAX_ROTATION, Math.min(MAX_ROTATION, -MAX_ROTATION * offset / (float) centre));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		// save and restore stop this child's rotation from staying in the shared Camera and adding
		// to the next child's.
		mCamera.save();
		mCamera.rotateY(rotation);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Moving the child's middle to the origin before the rotation and back after it makes the
		// child turn about its centre, not its top left corner.
		matrix.preTranslate(-child.getWidth() / 2, -child.getHeight() / 2);
		matrix.postTranslate(child.getWidth() / 2, child.getHeight() / 2);
		return true;
	}
}
