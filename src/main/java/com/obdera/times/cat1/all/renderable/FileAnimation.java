/*
 * Plays a frame animation by swapping the sprite's asset path through a list each time the set
 * delay has passed. A sound can play for a frame, looked up by its index. At the last frame it
 * either loops or rewinds and stops; on a stop it starts recording in the activity and resumes the
 * surface view's game thread.
 */
package com.obdera.times.cat1.all.renderable;

import android.content.Context;

import com.obdera.times.cat1.all.main.MainActivity;
import com.obdera.times.cat1.all.main.MySurfaceView;
import com.obdera.times.cat1.all.sound.SFXManager;
import com.obdera.times.cat1.all.texture.Texture;

import java.util.ArrayList;
import java.util.TreeMap;

public class FileAnimation extends FileSprite {
	
	/**
	 * Static, so it holds the frame index last set by any instance.
	 */
	public static int mCurrent;
	private ArrayList<String> imagelist = new ArrayList<String>();
	/**
	 * Keys are frame indexes as decimal strings; sfx must be set before a frame that has a sound
	 * is left.
	 */
	public TreeMap<String,String> soundlist=new TreeMap<String, String>();
	public int currentFrameCounter=0;
	public boolean isStarted=true;
	public boolean isRepeat=false;
	public SFXManager sfx;
	private long pastTime=0;
	private MainActivity mActivity;
	private int frameskipdelay;//delay in ms between frames
	private long lastTime;
	MySurfaceView mSurfaceView;
	
	/**
	 * Each texture is wrapped in a FileSprite only to take its path, and tex must hold at least
	 * one entry.
	 */
	public FileAnimation(Context context,Texture[] tex,int left,int top,int time,MySurfaceView sur){
		super(context,tex[0],left,top);
		mActivity = (MainActivity)context;
		frameskipdelay=time;
		mSurfaceView=sur;
		for (int x=0;x<tex.length;x++){
			imagelist.add(new FileSprite(context,tex[x],left,top).sprite);
		}
		sprite=imagelist.get(0);	
		lastTime = System.currentTimeMillis();
	}
	
	@Override
	public void recycle() {
		super.recycle();
	}
	
	@Override
	public void update() {
		super.update();
		if(isStarted){
			long curTime = System.currentTimeMillis();
			long elapsedTime = curTime - lastTime;
			lastTime = System.currentTimeMillis();
			pastTime+=elapsedTime;
			// With a delay of 100 and updates every 40 ms, the frame advances at 120, and the
			// extra 20 ms is discarded by the reset.
			if(pastTime>=frameskipdelay){
				pastTime=0;
				nextFrame();
			}
		}
	}
	
	public void setRepeat(){
		isRepeat=true;
	}
	
	public void nextFrame(){
		if(currentFrameCounter<(imagelist.size()-1)){
			// The sound plays for the frame being left, so the last frame's key is never looked
			// up.
			String sound=soundlist.get(String.valueOf(currentFrameCounter));
			if(sound!=null && sound.length()>0){		
				sfx.play(sound);			
			}			
			currentFrameCounter++;				
			sprite=imagelist.get(currentFrameCounter);							
		}else{			
			if(isRepeat){
				currentFrameCounter=0;
				sprite=imagelist.get(currentFrameCounter);				
			}
			else {
				currentFrameCounter=0;
				sprite=imagelist.get(currentFrameCounter);
				stop();
		
				mActivity.startRecord();//Can set free to recording..				
				mSurfaceView.gThread.setResume();
				mSurfaceView.gThread.isIdle=false;
			}
			
		}
		mCurrent=currentFrameCounter;	
	}

	public void start(){
		isVisible=true;
		isStarted=true;	
	}
	
	public void stop(){
		mSurfaceView.isFirstComing=true;
		isVisible=false;
		isStarted=false;
		currentFrameCounter=0;
	}

}
