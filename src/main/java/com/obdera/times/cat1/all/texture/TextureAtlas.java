/*
 * Collects textures in insertion order; getQueue returns the live list, so callers' changes affect
 * it.
 */
package com.obdera.times.cat1.all.texture;

import java.util.ArrayList;

public class TextureAtlas {
	public boolean loadedQueue=false;
	
	private ArrayList<Texture> textures = new ArrayList<Texture>();	
	
	public void addTexture(Texture texture){
		textures.add(texture);
	}
	
	public ArrayList<Texture> getQueue(){
		return textures;
	}
}
