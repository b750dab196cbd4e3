package com.dalvedor;

import android.util.Log;

/**
 * SoundTouch JNI class interface.
 */
public class STInterface {
	public long mNativeContext = 0L;

   /**
    * Feeds nSamples into SoundTouch, then reads up to nSamples back into the same array,
    * overwriting the input in place, and returns how many were read back. The array must hold at
    * least nSamples, and at least one element since index 0 is read for logging.
    */
   public int process(short[] sampleBuffer, int nSamples) {
	   short t0=sampleBuffer[0];
	   Log.d(String.format("%d", sampleBuffer[0]), "sound -------------------------------");
	   
	    putSamples(sampleBuffer, nSamples);
	    Log.d(String.format("%d", sampleBuffer[0]), "sound after putSamples:sampleBuffer[0]");

	    int nReceived=receiveSamples(sampleBuffer, nSamples);
	    Log.d(String.format("%d", sampleBuffer[0]), "sound receiveSamples:sampleBufferA[0]");

	    short t1=sampleBuffer[0];
	    // Logs when the first sample changed, as a hint that processed output came back.
	    if(t0!=t1)
	    {
	    	Log.d("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", "sound ================================");
	    }
	    return nReceived;
    }

    /// Get SoundTouch library version
    public native   int getVersion();

    /// Sets number of channels, 1 = mono, 2 = stereo, n = multichannel
    public native void setChannels(int numChannels);

    /// Sets sample rate.
    public native void setSampleRate(int srate);

    /// Sets rate change in percents.
    public native void setRateChange(float newRate);

    /// Sets tempo change in percents.
    public native void setTempoChange(float newTempo);

    /// Sets pitch change in semitones.
    public native void setPitchSemiTones(float newPitch);

    /// Flushes the last samples from the processing pipeline to the output.
    /// Clears also the internal processing buffers.
    public native void flush();

    /// Change settings controlling the processing: anti-alias filter,
    /// quick seek and speech mode.
    public native void setSettingAAFILTER(int val);

    public native void setSettingQUICKSEEK(int val);

    public native void setSettingSpeech(int val);

    public native void createSoundTouch();
    public native void destroySoundTouch();

    public native void putSamples(short[] samples,int numSamples);
    public native int receiveSamples(short[] samples,int numSamples);
    /**
     * A load failure is only printed, so the first native call then throws UnsatisfiedLinkError.
     */
    static
    {
	    try {
	        System.loadLibrary("soundtouch");
	    } catch (UnsatisfiedLinkError e) {
	        System.err.println("WARNING: Could not load library soundtouch!");
	    }
    }
	

}
