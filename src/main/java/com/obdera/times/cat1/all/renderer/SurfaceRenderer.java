package com.obdera.times.cat1.all.renderer;

import android.graphics.Canvas;

import com.obdera.times.cat1.all.Renderable;
import com.obdera.times.cat1.all.background.Background;

import java.util.ArrayList;

/**
 * Each frame draws the background, then updates and draws each renderable in the order added.
 */
public class SurfaceRenderer implements Renderer {

	private ArrayList<Renderable> renderables = new ArrayList<Renderable>();
	private Background background;

	public void addRenderable(Renderable renderable) {
		renderables.add(renderable);
	}

	public void setBackground(Background bg) {
		background = bg;
	}

	@Override
	public void drawFrame(Canvas canvas) {
		background.draw(canvas);
		for (Renderable renderable : renderables) {
			renderable.update();
			renderable.draw(canvas);
		}
	}
}
