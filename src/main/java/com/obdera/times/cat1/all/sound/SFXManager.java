package com.obdera.times.cat1.all.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * Plays the sounds of the asset folder by name, one prepared MediaPlayer each.
 */
public class SFXManager {

	private Context mContext;
	private HashMap<String, MediaPlayer> sounds = new HashMap<String, MediaPlayer>();

	public SFXManager(Context context) {
		mContext = context;
	}

	public void addSound(String name, String path) {
		try (AssetFileDescriptor afd = mContext.getAssets().openFd(path)) {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(afd);
			player.prepare();
			sounds.put(name, player);
		} catch (IOException e) {
			Log.e("Candroid", "Can't find/load Sound: " + path);
		}
	}

	/**
	 * Plays the sound from its start, also when it is playing already.
	 */
	public void play(String name) {
		MediaPlayer player = sounds.get(name);
		player.seekTo(0);
		player.start();
	}

	public void stop(String name) {
		MediaPlayer player = sounds.get(name);
		if (player.isPlaying()) {
			player.pause();
		}
	}
}
