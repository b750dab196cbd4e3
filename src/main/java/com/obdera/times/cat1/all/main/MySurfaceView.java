/*
 * Drives a touch-controlled animated pet on an Android surface. The constructor loads background
 * and button textures through an atlas, registers named sound effects, builds one FileAnimation
 * per pet clip from numbered JPEG frames, and hands these and the button sprites to a
 * SurfaceRenderer. At most one clip plays at a time, because every start in this class follows
 * stopAnimation and records a status code in mStatus. onTouchDown sends a touch to a pet region
 * found by PointingStick or to a button sprite; the photo button turns mStatus and
 * FileAnimation.mCurrent into a frame path for PopActivity through the patterns in mHash.
 * isFirstComing decides which touches respond, and gThread, made anew in surfaceCreated, gets its
 * stop flag on almost every interaction along with the activity's stopRecord.
 */
package com.obdera.times.cat1.all.main;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.obdera.times.cat1.all.CandroidSurfaceView;
import com.obdera.times.cat1.all.background.Background;
import com.obdera.times.cat1.all.background.FixedBackground;
import com.obdera.times.cat1.all.background.MultibleBackground;
import com.obdera.times.cat1.all.game.GameActivity;
import com.obdera.times.cat1.all.renderable.FileAnimation;
import com.obdera.times.cat1.all.renderable.Sprite;
import com.obdera.times.cat1.all.renderer.SurfaceRenderer;
import com.obdera.times.cat1.all.sound.SFXManager;
import com.obdera.times.cat1.all.texture.Texture;
import com.obdera.times.cat1.all.texture.TextureAtlas;
import com.obdera.times.cat1.all.texture.TextureManager;

import java.util.HashMap;

/**
 * Builds on CandroidSurfaceView: it uses the parent's setRendererAndStart and onDestroy, and each
 * overridden surface or touch callback also runs the parent's version.
 */
public class MySurfaceView extends CandroidSurfaceView {
	
	/**
	 * Path of the frame last chosen by the photo button; it is null before the first photo and
	 * keeps its old value when mStatus falls outside 0 to 15.
	 */
	private String fileName;
	/**
	 * Maps each status code kept in mStatus to a String.format pattern for that clip's frame
	 * files; initMap fills it, and in this class only the photo branch of onTouchDown reads it.
	 */
	public HashMap<Integer, String> mHash = new HashMap<>();
 
    /**
     * Each IMG_ constant sizes the texture array beside it and sets how many frames loadAnimation
     * reads, numbered from 000; 94 here gives action1_000.jpg through action1_093.jpg.
     */
    int IMG_ACTION1 = 94;
    Texture[] petTexture_action1 = new Texture[IMG_ACTION1];
    FileAnimation petAni_action1;
    int IMG_ACTION2 = 101;
    Texture[] petTexture_action2  = new Texture[IMG_ACTION2];
    FileAnimation petAni_action2;
    int IMG_ACTION3 = 75;
    Texture[] petTexture_action3  = new Texture[IMG_ACTION3];
    FileAnimation petAni_action3;
    int IMG_ACTION4 = 99;
    Texture[] petTexture_action4  = new Texture[IMG_ACTION4];
    FileAnimation petAni_action4;
    int IMG_ACTION5 = 86;
    Texture[] petTexture_action5  = new Texture[IMG_ACTION5];
    FileAnimation petAni_action5;
    
    int IMG_IDLE1 = 34;
    Texture[] petTexture_idle1  = new Texture[IMG_IDLE1];
    FileAnimation petAni_idle1;
    int IMG_IDLE2 = 34;
    Texture[] petTexture_idle2  = new Texture[IMG_IDLE2];
    FileAnimation petAni_idle2;
    int IMG_IDLE3 = 20;
    Texture[] petTexture_idle3 = new Texture[IMG_IDLE3];
    FileAnimation petAni_idle3;
    
    int IMG_PROLOGUE = 51;
    Texture[] petTexture_prologue   =  new Texture[IMG_PROLOGUE];
    FileAnimation petAni_prologue;
    int IMG_LEFT = 25;
    Texture[] petTexture_left   =  new Texture[IMG_LEFT];
    FileAnimation petAni_left;
    int IMG_RIGHT = 25;
    Texture[] petTexture_right   =  new Texture[IMG_RIGHT];
    FileAnimation petAni_right;
    int IMG_LAUGH = 25;
    Texture[] petTexture_laugh   =  new Texture[IMG_LAUGH];
    FileAnimation petAni_laugh;
    int IMG_HEAD = 25;
    Texture[] petTexture_head   =  new Texture[IMG_HEAD];
    FileAnimation petAni_head;
    int IMG_TRUNL = 25;
    Texture[] petTexture_trunl   =  new Texture[IMG_TRUNL];
    FileAnimation petAni_trunl;
    int IMG_TRUNR = 25;
    Texture[] petTexture_trunr   =  new Texture[IMG_TRUNR];
    FileAnimation petAni_trunr;
    /**
     * Listen has a single frame whose file name carries no number, while speak has four numbered
     * frames; the animations of both are public.
     */
    int IMG_LISTEN = 1;
    Texture[] petTexture_listen = new Texture[IMG_LISTEN];
    public FileAnimation petAni_listen;
    int IMG_SPEAK = 4;
    Texture[] petTexture_speak = new Texture[IMG_SPEAK];
    public FileAnimation petAni_speak;
    
    /**
     * Status code of the clip started last: 3 to 11 for pet regions and action buttons, and 12 for
     * the prologue or after the game button; its values are the keys of mHash.
     */
    public int mStatus;
    /**
     * Screen metrics from the constructor; their width and height are given to every animation and
     * place the right-hand button column.
     */
    public DisplayMetrics dismetric;
    /**
     * Holds the draw list: all animations, all button sprites and the background are added to it
     * before setRendererAndStart hands it to the parent.
     */
    private SurfaceRenderer spriteRenderer;
	
	/**
	 * Sprites hit-tested in onTouchDown; addButton creates them from the textures below.
	 */
	private Sprite btnAction1_spt;
	private Sprite btnAction2_spt;
	private Sprite btnAction3_spt;
	private Sprite btnAction4_spt;
	private Sprite btnAction5_spt;
	private Sprite btnActionTip_spt;
	private Sprite btnGame_spt;
	private Sprite btnPhoto_spt;
	private Sprite btnMore_spt;
	
	private Texture btnAction1;
	private Texture btnAction2;
	private Texture btnAction3;
	private Texture btnAction4;
	private Texture btnAction5;
	
	private Texture btnActiontip;
	private Texture btnGame;
	private Texture btnPhoto;
	private Texture btnMore;
	
	/**
	 * Splits the screen into pet regions (head, belly, two feet) that onTouchDown tests.
	 */
	private PointingStick ps;
	private RateDialog rDialog;
	/**
	 * Named sound effects shared by the animations, which take this same instance as their sfx,
	 * and by stopAnimation, which stops sounds by name.
	 */
	private SFXManager sfx;
	/**
	 * The owning activity, cast from the constructor context; touches call its stopRecord and use
	 * it to start other activities.
	 */
	MainActivity mcontext;
	
	/**
	 * Starts true, but the constructor clears it after launching the prologue; while it is false
	 * only the photo button reacts in onTouchDown, and the pet regions and other buttons respond
	 * only while it is true.
	 */
	public boolean isFirstComing = true;
    
    /**
     * Created in surfaceCreated, so it is null until the surface exists; onTouchDown and
     * surfaceDestroyed call it directly and so rely on surfaceCreated having run first.
     */
    public GameBackGroundThread gThread;
    
	/**
	 * The only layer of allinone, built from blueBackground and the display metrics.
	 */
	FixedBackground bluescreen;
	private Texture blueBackground;
	
	MultibleBackground allinone;

//-----------------------------------------------------------------------------

	
	public MySurfaceView(Context context, DisplayMetrics dm) {
		// Construction order matters: textures load before the background and sprites are built,
		// loadSound runs before loadAnimation, every renderable and the background are set before
		// setRendererAndStart, and the prologue starts last.
		super(context, dm);
		
		// The context must be a MainActivity, since the cast throws ClassCastException otherwise.
		mcontext = (MainActivity) context;
		dismetric = dm;
		
		spriteRenderer = new SurfaceRenderer();
		// Only the background and the nine button images go into the atlas; animation frames are
		// handed to FileAnimation instead.
		TextureAtlas atlas = new TextureAtlas();
		
		//add background and button textures to the atlas
		blueBackground = new Texture("drawable/bg.jpg");
		atlas.addTexture(blueBackground);
		
		btnAction1 = new Texture("drawable/btn_act1_normal.png");
		atlas.addTexture(btnAction1);
		btnAction2 = new Texture("drawable/btn_act2_normal.png");
		atlas.addTexture(btnAction2);
		btnAction3 = new Texture("drawable/btn_act3_normal.png");
		atlas.addTexture(btnAction3);
		btnAction4 = new Texture("drawable/btn_act4_normal.png");
		atlas.addTexture(btnAction4);
		btnAction5 = new Texture("drawable/btn_act5_normal.png");
		atlas.addTexture(btnAction5);
		btnActiontip = new Texture("drawable/btn_tip_normal.png");
		atlas.addTexture(btnActiontip);
		
		btnGame = new Texture("drawable/game.png");
		atlas.addTexture(btnGame);
		
		btnPhoto = new Texture("drawable/camera.png");
		atlas.addTexture(btnPhoto);
		
		btnMore = new Texture("drawable/more.png");
		atlas.addTexture(btnMore);
		
 		// Runs once, after all ten textures are added to the atlas and before the FixedBackground
 		// and button Sprites that use them are built.
 		TextureManager.load(context,atlas);
															//add sfx
		loadSound();
		
		// Must follow loadSound, since each animation copies the sfx reference when it is built;
		// in reverse order they would hold null.
		loadAnimation();
		
		bluescreen = new FixedBackground(blueBackground, dismetric);
		ps = new PointingStick(dismetric);
		
		// The background list has one layer, so allinone wraps just the blue screen.
		Background[] myBGs = { bluescreen };
		
		allinone = new MultibleBackground(myBGs);
		rDialog = new RateDialog(mcontext);
		// All seventeen animations are added at once, each already stopped by loadAnimation;
		// because each start in this class follows stopAnimation, at most one of them runs.
		spriteRenderer.addRenderable(petAni_action1);
		spriteRenderer.addRenderable(petAni_action2);
		spriteRenderer.addRenderable(petAni_action3);
		spriteRenderer.addRenderable(petAni_action4);
		spriteRenderer.addRenderable(petAni_action5);
		
		spriteRenderer.addRenderable(petAni_idle1);
		spriteRenderer.addRenderable(petAni_idle2);
		spriteRenderer.addRenderable(petAni_idle3);
		
		spriteRenderer.addRenderable(petAni_prologue);
		spriteRenderer.addRenderable(petAni_laugh);
		spriteRenderer.addRenderable(petAni_left);
		spriteRenderer.addRenderable(petAni_head);
		spriteRenderer.addRenderable(petAni_right);
		spriteRenderer.addRenderable(petAni_trunr);
		spriteRenderer.addRenderable(petAni_trunl);
		
		spriteRenderer.addRenderable(petAni_listen);
		spriteRenderer.addRenderable(petAni_speak);
		
		// Button sprites are added after the animations and read GameUtil's scale factors, which
		// must be set by this point.
		addButton();
		initMap();
		
		spriteRenderer.setBackground(allinone);
		// Hands the filled renderer to the parent only once the background and all renderables are
		// in place.
		setRendererAndStart(spriteRenderer);
		
		// isFirstComing is always true here, since only its field initializer has run; the block
		// stops everything, starts the prologue with status 12 and clears the flag.
		if (isFirstComing) {
			stopAnimation();
			isFirstComing = false;
			petAni_prologue.start();
			mStatus = 12;
		}
		
	}
	
	/**
	 * Keys are mStatus codes matching the clips started in onTouchDown: 3 head, 4 belly, 5 left
	 * foot (feet2), 6 right foot, 7 to 11 the action buttons, 12 prologue; 0, 1, 2, 13, 14 and 15
	 * cover the idle, turn and speak clips, which this class never sets. Each pattern matches the
	 * one loadAnimation uses for the same clip.
	 */
	private void initMap() {
		mHash.put(13, "animation/speak/speak_%03d.jpg");
		
		mHash.put(12, "animation/prologue/prologue_%03d.jpg");
		
		mHash.put(1, "animation/turnr/turnright_%03d.jpg");
		mHash.put(2, "animation/turnl/turnleft_%03d.jpg");
		
		mHash.put(3, "animation/head/touchhead_%03d.jpg");
		mHash.put(4, "animation/belly/touchbelly_%03d.jpg");
		mHash.put(5, "animation/feet2/touchfeet2_%03d.jpg");
		mHash.put(6, "animation/feet/touchfeet1_%03d.jpg");
		
		mHash.put(7, "animation/action1/action1_%03d.jpg");
		mHash.put(8, "animation/action2/action2_%03d.jpg");
		mHash.put(9, "animation/action3/action3_%03d.jpg");
		mHash.put(10, "animation/action4/action4_%03d.jpg");
		mHash.put(11, "animation/action5/action5_%03d.jpg");
		
		mHash.put(0, "animation/idle1/idle1_%03d.jpg");
		mHash.put(14, "animation/idle2/idle2_%03d.jpg");
		mHash.put(15, "animation/idle3/idle3_%03d.jpg");
	}
	
	/**
	 * Registers eleven named sounds; these names are what the animations' soundlist entries and
	 * stopAnimation refer to, and both turn clips share TRUN.
	 */
	private void loadSound() {
		sfx = new SFXManager(mcontext);
		sfx.addSound("PROLOGUE", "sounds/prologue.mp3");// 12
		
		sfx.addSound("ACTION1", "sounds/action1.mp3");//7
		sfx.addSound("ACTION2", "sounds/action2.mp3");//8
		sfx.addSound("ACTION3", "sounds/action3.mp3");//9
		sfx.addSound("ACTION4", "sounds/action4.mp3");//10
		sfx.addSound("ACTION5", "sounds/action5.mp3");//11
		
		sfx.addSound("LEFT", "sounds/leftfoot.mp3");//5
		sfx.addSound("RIGHT", "sounds/rightfoot.mp3");//6
		
		sfx.addSound("HEAD", "sounds/head.mp3");//3
		sfx.addSound("LAUGH", "sounds/laugh.mp3");//4
		
		sfx.addSound("TRUN", "sounds/trun.mp3");//1,2
	}


	/**
	 * For each clip, fills its texture array with paths built by String.format with %03d (index 7
	 * gives action1_007.jpg), wraps it in a FileAnimation given the screen width and height, and
	 * stops it at once. Clips with sound get the shared sfx and one soundlist entry naming a sound
	 * from loadSound; the idle clips get none, and listen and speak get setRepeat.
	 */
	private void loadAnimation()
	{
	    //ACTION_1
	    for (int i=0; i < IMG_ACTION1; i++)
	        petTexture_action1[i] = new Texture(String.format("animation/action1/action1_%03d.jpg",i));
	    petAni_action1= new FileAnimation(mcontext ,petTexture_action1 , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_action1.stop();
	    petAni_action1.sfx = sfx;
	    // The soundlist key is a number in string form that differs per clip; the value is a name
	    // registered in loadSound.
	    petAni_action1.soundlist.put("3","ACTION1");
	  
	    
	    //ACTION2
	    for (int i=0; i < IMG_ACTION2; i++)
	        petTexture_action2 [i] = new Texture(String.format("animation/action2/action2_%03d.jpg",i));
	    petAni_action2= new FileAnimation(mcontext,petTexture_action2 , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_action2.stop();
	    petAni_action2.sfx = sfx;
	    petAni_action2.soundlist.put("8","ACTION2");
	    
	    //ACTION3
	    for (int i=0; i < IMG_ACTION3; i++)
	        petTexture_action3 [i] = new Texture(String.format("animation/action3/action3_%03d.jpg",i));
	    petAni_action3= new FileAnimation(mcontext,petTexture_action3 , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_action3.stop();
	    petAni_action3.sfx = sfx;
	    petAni_action3.soundlist.put("1","ACTION3");
	    
	    //ACTION4
	    for (int i=0; i < IMG_ACTION4; i++)
	        petTexture_action4 [i] = new Texture(String.format("animation/action4/action4_%03d.jpg",i));
	    petAni_action4= new FileAnimation(mcontext,petTexture_action4 , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_action4.stop();
	    petAni_action4.sfx = sfx;
	    petAni_action4.soundlist.put("10","ACTION4");
	    
	    //ACTION5
	    for (int i=0; i < IMG_ACTION5; i++)
	        petTexture_action5 [i] = new Texture(String.format("animation/action5/action5_%03d.jpg",i));
	    petAni_action5= new FileAnimation(mcontext,petTexture_action5 , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_action5.stop();
	    petAni_action5.sfx = sfx;
	    petAni_action5.soundlist.put("5","ACTION5");
	    
	    //IDLE1
	    for (int i=0; i < IMG_IDLE1; i++)
	        petTexture_idle1 [i] = new Texture(String.format("animation/idle1/idle1_%03d.jpg",i));
	    petAni_idle1= new FileAnimation(mcontext,petTexture_idle1 , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_idle1.stop();
	    
	    //IDLE2
	    for (int i=0; i < IMG_IDLE2; i++)
	        petTexture_idle2 [i] = new Texture(String.format("animation/idle2/idle2_%03d.jpg",i));
	    petAni_idle2= new FileAnimation(mcontext,petTexture_idle2 , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_idle2.stop();
	    //IDLE3
	    for (int i=0; i < IMG_IDLE3; i++)
	        petTexture_idle3 [i] = new Texture(String.format("animation/idle3/idle3_%03d.jpg",i));
	    petAni_idle3= new FileAnimation(mcontext,petTexture_idle3 , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_idle3.stop();
	    
	    //PROLOGUE
	    for (int i=0; i < IMG_PROLOGUE; i++)
	        petTexture_prologue [i] = new Texture(String.format("animation/prologue/prologue_%03d.jpg",i));
	    petAni_prologue= new FileAnimation(mcontext,petTexture_prologue , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_prologue.stop();
	    petAni_prologue.sfx = sfx;
	    petAni_prologue.soundlist.put("8","PROLOGUE");
	    //FEET_LEFT
	    for (int i=0; i < IMG_LEFT; i++)
	        petTexture_left [i] = new Texture(String.format("animation/feet2/touchfeet2_%03d.jpg",i));
	    petAni_left= new FileAnimation(mcontext,petTexture_left , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_left.stop();
	    petAni_left.sfx = sfx;
	    // Left and right foot both use key "4", while head, laugh and both turns use "2".
	    petAni_left.soundlist.put("4","LEFT");
	    
	    //FEET_RIGHT
	    for (int i=0; i < IMG_RIGHT; i++)
	        petTexture_right [i] = new Texture(String.format("animation/feet/touchfeet1_%03d.jpg",i));
	    petAni_right= new FileAnimation(mcontext,petTexture_right , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_right.stop();
	    petAni_right.sfx = sfx;
	    petAni_right.soundlist.put("4","RIGHT");
	    
	    //HEAD
	    for (int i=0; i < IMG_HEAD; i++)
	        petTexture_head [i] = new Texture(String.format("animation/head/touchhead_%03d.jpg",i));
	    petAni_head= new FileAnimation(mcontext,petTexture_head , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_head.stop();
	    petAni_head.sfx = sfx;
	    petAni_head.soundlist.put("2","HEAD");
	    
	    //LAUGH
	    for (int i=0; i < IMG_LAUGH; i++)
	        petTexture_laugh [i] = new Texture(String.format("animation/belly/touchbelly_%03d.jpg",i));
	    petAni_laugh= new FileAnimation(mcontext,petTexture_laugh , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_laugh.stop();
	    petAni_laugh.sfx = sfx;
	    petAni_laugh.soundlist.put("2","LAUGH");
	    
	    //TRUN_LEFT
	    for (int i=0; i < IMG_TRUNL; i++)
	        petTexture_trunl [i] = new Texture(String.format("animation/turnl/turnleft_%03d.jpg",i));
	    petAni_trunl= new FileAnimation(mcontext,petTexture_trunl , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_trunl.stop();
	    petAni_trunl.sfx = sfx;
	    petAni_trunl.soundlist.put("2","TRUN");
	   
	    //TRUN_RIGHT
	    for (int i=0; i < IMG_TRUNR; i++)
	        petTexture_trunr [i] = new Texture(String.format("animation/turnr/turnright_%03d.jpg",i));
	    petAni_trunr= new FileAnimation(mcontext,petTexture_trunr , dismetric.widthPixels,dismetric.heightPixels,70,this);
	    petAni_trunr.stop();
	    petAni_trunr.sfx = sfx;
	    // The two turn clips share one sound name, so stopAnimation needs to stop it only once for
	    // both.
	    petAni_trunr.soundlist.put("2","TRUN");
	    
	    //LISTEN
	    petTexture_listen [0] = new Texture("animation/listen/listen.jpg");       
	    // Listen gets its one texture, filled just above without a loop, and passes 80 where the
	    // clips before it pass 70.
	    petAni_listen= new FileAnimation(mcontext,petTexture_listen , dismetric.widthPixels,dismetric.heightPixels,80,this);
	    petAni_listen.stop();
	    // Listen and speak are the only clips on which setRepeat is called.
	    petAni_listen.setRepeat();
	    
	    //SPEAK
	    for(int i=0;i<IMG_SPEAK;i++)
	    	petTexture_speak[i] = new Texture(String.format("animation/speak/speak_%03d.jpg",i));
	    petAni_speak = new FileAnimation(mcontext,petTexture_speak , dismetric.widthPixels,dismetric.heightPixels,80,this);
	    petAni_speak.stop();
	    petAni_speak.setRepeat();
	   
	}
	
	/**
	 * Stops all seventeen animations and every named sound, so it needs loadAnimation and
	 * loadSound to have run; it is called before each start in this class and from
	 * surfaceDestroyed. Idle, listen and speak have no sound to stop.
	 */
	public void stopAnimation() {
		
		petAni_action1.stop();
	    sfx.stop("ACTION1");
	    petAni_action2.stop();
	    sfx.stop("ACTION2");
	    petAni_action3.stop();
	    sfx.stop("ACTION3");
	    petAni_action4.stop();
	    sfx.stop("ACTION4");
	    petAni_action5.stop();
	    sfx.stop("ACTION5");

	    petAni_idle1.stop();
	    petAni_idle2.stop();
	    petAni_idle3.stop();
	    
	    petAni_prologue.stop();
	    sfx.stop("PROLOGUE");
	    petAni_left.stop();
	    sfx.stop("LEFT");
	    petAni_right.stop();
	    sfx.stop("RIGHT");
	    petAni_head.stop();
	    sfx.stop("HEAD");
	    petAni_laugh.stop();
	    sfx.stop("LAUGH");
	    petAni_trunl.stop();
	    petAni_trunr.stop();
	    sfx.stop("TRUN");
	    
	    petAni_listen.stop();
	    petAni_speak.stop();
	}
	
	/**
	 * Lays out buttons in scaled units: a left column at x = 10 * bitmpScaleX with actions 1 to 3
	 * at heightPixels minus 240, 170 and 100 scaled units, and a right column of action 4, action
	 * 5, tip, more and game. Casts truncate, so with height 800 and scaleY 1.5 action 1 sits at
	 * 800 - 360 = 440.
	 */
	private void addButton() {
		//Action1
		btnAction1_spt = new Sprite(btnAction1,(int)(10 * GameUtil.bitmpScaleX),(int)(dismetric.heightPixels - 240 * GameUtil.bitmpScaleY));
		spriteRenderer.addRenderable(btnAction1_spt);
		//Action2
		btnAction2_spt = new Sprite(btnAction2,(int)(10 * GameUtil.bitmpScaleX),(int)(dismetric.heightPixels - 170 * GameUtil.bitmpScaleY ));
		spriteRenderer.addRenderable(btnAction2_spt);
		
		btnAction3_spt = new Sprite(btnAction3,(int)(10 * GameUtil.bitmpScaleX),(int)(dismetric.heightPixels - 100 * GameUtil.bitmpScaleY ));
		spriteRenderer.addRenderable(btnAction3_spt);
		
		// When bitmpScaleX is at most 1, the right column is inset 70 scaled units from the right
		// edge, otherwise 55; width 480 at scale 1 gives x = 410, and width 1080 at scale 2 gives
		// 1080 - 110 = 970. More and game sit 80 and 10 units down in this branch, 65 and 15 in
		// the other.
		if((GameUtil.bitmpScaleX - 1) <= 0)
		{
			btnAction4_spt = new Sprite(btnAction4,(int)(dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),(int)(dismetric.heightPixels - 240 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction4_spt);
			
			btnAction5_spt = new Sprite(btnAction5,(int)(dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),(int)(dismetric.heightPixels - 170 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction5_spt);
			
			btnActionTip_spt = new Sprite(btnActiontip,(int)(dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),(int)(dismetric.heightPixels - 100 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnActionTip_spt);
			
			btnMore_spt = new Sprite(btnMore,(int)(dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),(int)(80 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnMore_spt);
			
			btnGame_spt = new Sprite(btnGame,(int)(dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),(int)(10 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnGame_spt);
		}
	else 
		{
			btnAction4_spt = new Sprite(btnAction4,(int)(dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),(int)(dismetric.heightPixels - 240 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction4_spt);
			
			btnAction5_spt = new Sprite(btnAction5,(int)(dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),(int)(dismetric.heightPixels - 170 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction5_spt);
			
			btnActionTip_spt = new Sprite(btnActiontip,(int)(dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),(int)(dismetric.heightPixels - 100 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnActionTip_spt);
			
			btnMore_spt = new Sprite(btnMore,(int)(dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),(int)(65 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnMore_spt);
			
			
			btnGame_spt = new Sprite(btnGame,(int)(dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),(int)(15 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnGame_spt);
		}
		
		//Photo
		btnPhoto_spt = new Sprite(btnPhoto,(int)(10 * GameUtil.bitmpScaleX),(int)(15 * GameUtil.bitmpScaleY));
		// The photo button sits top left in both layouts.
		spriteRenderer.addRenderable(btnPhoto_spt);
		
	}
	
	/**
	 * Only the first matching target acts, in this order: photo button, pet regions from ps,
	 * actions 1 to 5, game, tip and more, so a pet region overlapping a button wins. Every touch,
	 * matched or not, then goes to the parent's onTouchDown. gThread must exist, so this relies on
	 * surfaceCreated having run.
	 */
	@Override
	public void onTouchDown(int touchX, int touchY, int pressure){
		
		if(!isFirstComing)
		{
			// With isFirstComing false, this photo check is the only target tested.
			if (btnPhoto_spt.pointOnSprite(touchX, touchY)) {
				
				gThread.setStopFlag();
				mcontext.stopRecord();
				// Scans codes 0 to 15 for mStatus and formats that code's mHash pattern with
				// FileAnimation.mCurrent: status 7 with mCurrent 12 yields
				// animation/action1/action1_012.jpg. An mStatus outside 0 to 15 leaves fileName as
				// it was.
				for(int i=0;i<16;i++)
				{
					if(i==mStatus)
					{
						fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
					}
				}
				// PopActivity receives the path under the extra key bmpValue.
				Intent pIntent = new Intent(mcontext,PopActivity.class);
				pIntent.putExtra("bmpValue", fileName);
				mcontext.startActivity(pIntent);
				
			}
		}
		else
		{
			// Same photo handling as above, tested first when isFirstComing is true.
			if (btnPhoto_spt.pointOnSprite(touchX, touchY)) {
				
				gThread.setStopFlag();
				mcontext.stopRecord();
				for(int i=0;i<16;i++)
				{
					if(i==mStatus)
					{
						fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
					}
				}
				Intent pIntent = new Intent(mcontext,PopActivity.class);
				pIntent.putExtra("bmpValue", fileName);
				mcontext.startActivity(pIntent);
			}
			else if (ps.touchLocale(touchX, touchY) == PointingStick.E_HEAD) {//head
				stopAnimation();
				petAni_head.start();
				mStatus = 3;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if (ps.touchLocale(touchX, touchY) == PointingStick.E_BELLY) {//laugh
				stopAnimation();
				petAni_laugh.start();
				mStatus = 4;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if (ps.touchLocale(touchX, touchY) == PointingStick.E_FOOT) {//left
				stopAnimation();
				petAni_left.start();
				mStatus = 5;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if (ps.touchLocale(touchX, touchY) == PointingStick.E_FOOT2) {//right
				stopAnimation();
				petAni_right.start();
				mStatus = 6;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if (btnAction1_spt.pointOnSprite(touchX, touchY)) {//action1
				stopAnimation();
				petAni_action1.start();
				mStatus = 7;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if (btnAction2_spt.pointOnSprite(touchX, touchY)) {//action2
				stopAnimation();
				petAni_action2.start();
				mStatus = 8;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if (btnAction3_spt.pointOnSprite(touchX, touchY)) {//action3
				stopAnimation();
				petAni_action3.start();
				mStatus = 9;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if (btnAction4_spt.pointOnSprite(touchX, touchY)) {//action4
				stopAnimation();
				petAni_action4.start();
				mStatus = 10;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if (btnAction5_spt.pointOnSprite(touchX, touchY)) {//action5
				stopAnimation();
				petAni_action5.start();
				mStatus = 11;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} 
			else if (btnGame_spt.pointOnSprite(touchX, touchY)) {
				isFirstComing = false;
				gThread.setStopFlag();
				mcontext.stopRecord();
				Intent gIntent = new Intent(mcontext, GameActivity.class);
				mcontext.startActivity(gIntent);
				
				mStatus = 12;
			}
			else if (btnActionTip_spt.pointOnSprite(touchX, touchY)) {
				mcontext.stopRecord();
				rDialog.show();
			}
			else if (btnMore_spt.pointOnSprite(touchX, touchY)) {
				
				gThread.setStopFlag();
				mcontext.stopRecord();
				
				Intent mIntent = new Intent(mcontext,DialogActivity.class);
				mcontext.startActivity(mIntent);
			}
		}
		super.onTouchDown(touchX, touchY, pressure);
	}
	
	
	/**
	 * Tears down in this order: parent, clips and sounds, the parent's onDestroy, the thread's
	 * stop flag, recording; it calls gThread directly, which surfaceCreated sets.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		stopAnimation();
		this.onDestroy();
		gThread.setStopFlag();
		mcontext.stopRecord();
	}


	/**
	 * Runs on each creation of the surface, after the parent's handling, and replaces gThread
	 * every time.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		// A new thread is created for each surface. It is given the stop flag before it starts, so
		// that it picks no idle animation until the one playing ends.
		gThread = new GameBackGroundThread(this);
		gThread.setStopFlag();
		gThread.start();
	}


	/**
	 * Only forwards to the parent; buttons and animations keep the metrics from construction and
	 * are not placed again on a size change.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);
	}

}
