/*
 * Records from the microphone at 44100 Hz, mono, 16-bit, and treats a chunk as speech when its
 * peak sample exceeds a threshold. Loud chunks, and quiet ones up to 500 ms after the last loud
 * one, are collected. When the pause runs longer, the chunks are played back through SoundTouch
 * with changed rate and pitch, and then recording resumes. The warm-up thread, the record thread
 * and the release step all run under one shared lock. Volatile flags set by the start and stop
 * methods end the loop, and an optional listener is told of each phase and of errors.
 */
package com.dalvedor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder.AudioSource;
import android.util.Log;

import java.util.ArrayList;

public class RecordAndPlay {

	AudioRecord audioRecord;
	AudioTrack audioTrack;
	public STInterface soundtouch;
	/**
	 * Used as the sample rate for the recorder, the track and SoundTouch alike.
	 */
	static final int frequency = 44100;	//frequency of audio
	static final int channelConfiguration_Record = AudioFormat.CHANNEL_IN_MONO; 
	static final int channelConfiguration_Track = AudioFormat.CHANNEL_OUT_MONO; 
	static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;	

	short[] bufferRead;
	/**
	 * Used both as the length of each read array and as the number of samples asked for per read.
	 */
	int recBufSize;	//minimum record buffer size
	int playBufSize;

	private static final int[] SAMPLE_RATES = new int[] {
		44100, 22050, 11025, 8000 };

	public enum RPState{
		R_INITIALIZING,R_READY,R_RECORDING,R_ERROR,R_STOPPED,
		P_INITIALIZING,P_READY,P_RECORDING,P_ERROR,P_STOPPED
	};
	RPState curState;

	public interface RPListener{
		public void RP_OnStartRecord();
		public void RP_OnStopRecord();
		public void RP_OnStartPlay();
		public void RP_OnStopPlay();
		public void RP_OnError();
	}
	RPListener mListener=null;

	/**
	 * A chunk counts as speech only when its peak sample is above this value, on a scale that tops
	 * out at 32767.
	 */
	int SpeakTag=4000;

	/**
	 * Also the value isRunning reports; it is cleared on a failed read or an error.
	 */
	volatile boolean isReadyRecord=false;

	/**
	 * isCanRecord ends the loop, while isCanPlay cuts playback short between buffers.
	 */
	volatile boolean isCanRecord=true;
	volatile boolean isCanPlay=true;

	int maxSampleValue=0;

	/**
	 * Holds the chunks of the current utterance; each read goes into a new array, so stored chunks
	 * are never overwritten.
	 */
	ArrayList<short[]> mReadData=new ArrayList<short[]>();
	private final Object lock=new Object();

	/**
	 * If the recorder fails to initialize, audioTrack and soundtouch stay null and no warm-up
	 * thread starts.
	 */
	public RecordAndPlay(RPListener _Listener)
	{
		mListener=_Listener;
		recBufSize=AudioRecord.getMinBufferSize(frequency,
				channelConfiguration_Record, audioEncoding);	//get the buffer size	=>RECORD
		playBufSize=AudioTrack.getMinBufferSize(frequency, channelConfiguration_Track, audioEncoding); //=>PLAY
				
		//-----------------------------
		audioRecord = new AudioRecord(AudioSource.MIC, frequency,
				channelConfiguration_Record, audioEncoding,
				recBufSize);
		/* make an AudioRecord instance */
		if (AudioRecord.STATE_INITIALIZED != audioRecord.getState()) {
			Log.d("Error", "new AudioRecod");
		}
		else
		{
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency,//sampling rate
					channelConfiguration_Track, //channels
					audioEncoding, //sample length ints
					playBufSize,  //buffer size
					AudioTrack.MODE_STREAM); //mode 
					
			//-----------------------------

			soundtouch = new STInterface();
			// The native instance must exist before any of the setters below are called.
			soundtouch.createSoundTouch();
			soundtouch.getVersion();

			soundtouch.setChannels(1);
			soundtouch.setSampleRate(frequency);
			soundtouch.setRateChange(1.35f);
			soundtouch.setTempoChange(0.0f);
			soundtouch.setPitchSemiTones(9.37f);
			soundtouch.setSettingAAFILTER(0);
			soundtouch.setSettingQUICKSEEK(0);
			soundtouch.setSettingSpeech(1);

			// It takes the lock first, so a record thread started right after waits for the
			// warm-up to finish.
			new initPlayThread().start();
		}
		
	}
	/**
	 * Feeds ten zero-filled buffers through SoundTouch and throws the output away.
	 */
	class initPlayThread extends Thread
	{
		@Override
		public void run() {
			synchronized(lock){
			int remaining=10;
			while(remaining>0)
			{
				bufferRead = new short[recBufSize];
				soundtouch.process(bufferRead, recBufSize);
				remaining--;
			}
			}
		}
		
	}

	/**
	 * Loops reading chunks until a flag is cleared, switching between collecting speech and
	 * playing it back.
	 */
	class RecordAndPlayThread extends Thread
	{
		@Override
		public void run() {
			// One thread at a time uses the recorder, the track, SoundTouch and the buffers.
			synchronized(lock){
			try
			{
			Log.i("LW","you have get into a new thread ");

			mReadData.clear();
			audioRecord.startRecording();

			// A value of -1 means no speech since the last playback; otherwise it holds the time
			// of the last loud chunk.
			long dtStopSpeek=-1;
			while(isReadyRecord && isCanRecord){

				bufferRead = new short[recBufSize];
				int bufferReadResult=0;

				try{
					bufferReadResult = audioRecord.read(bufferRead, 0, recBufSize);

					// A zero or negative count ends the loop and reports an error through the
					// listener.
					if(bufferReadResult<=0)
					{
						isReadyRecord=false;
						if(mListener!=null)mListener.RP_OnError();
						break;
					}
				}catch(Exception e)
				{	
					Log.e("RecordAndPlay", "Exception");
				}

				// Only even indices are checked, for the largest positive value. With recBufSize
				// 1024, indices 0, 2, … 1022 are scanned.
				maxSampleValue=0;
				for(int i=0;i<bufferRead.length/2;i++)
				{
					short t=bufferRead[i*2];

					if(t>maxSampleValue)
					{
						maxSampleValue=t;
					}

				}
				
				// For example, a peak of 5000 keeps the chunk and restarts the 500 ms timer.
				if(maxSampleValue>SpeakTag)
				{		
					Log.d("LW", "maxSampleValu"+String.format("sound:audioRecord.maxSampleValu:%d", maxSampleValue));
					
					//Start speaking
					if(mReadData.size()==0)
					{
						if(mListener!=null)mListener.RP_OnStartRecord();	
						mReadData.add(bufferRead);
					}
					else
					{
						mReadData.add(bufferRead);
					}

					dtStopSpeek=System.currentTimeMillis();
				}
				else
				{
					// Quiet chunks read before any speech are dropped, because dtStopSpeek is
					// still -1.
					if(dtStopSpeek!=-1)
					{
					long dtCur=System.currentTimeMillis();
					// With the last loud chunk at t=1000, a quiet chunk at 1300 is kept, and one
					// at 1600 triggers playback.
					if(dtCur-dtStopSpeek<500)
					{
						mReadData.add(bufferRead);
					}
					else
					{				
						if(mListener!=null)mListener.RP_OnStopRecord();	

						// Recording stays stopped for the whole playback and restarts after it, so
						// nothing is read while the track plays.
						audioRecord.stop();
						
						if(mListener!=null)mListener.RP_OnStartPlay();
						audioTrack.play();
						
						Log.d(String.format("mReadData size:%d", mReadData.size()),"sound:audioRecord.stop");

						for(int nIndex=0;nIndex<mReadData.size();nIndex++)
						{
							// Checked before each buffer, so a stop request ends playback at the
							// next buffer boundary.
							if(!isCanPlay)
								break;

							short[] data=mReadData.get(nIndex);

							// Each buffer is processed using the length of the last read, not its
							// own read count; only what SoundTouch hands back is written.
							int nReceived=soundtouch.process(data, bufferReadResult);

							try {
								audioTrack.write(data, 0, nReceived);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						audioTrack.flush();
						audioTrack.stop();
						// Emptying the list lets the next loud chunk fire RP_OnStartRecord again.
						mReadData.clear();
						Log.d("audioTrack.stop()", "QZG");

						if(mListener!=null)mListener.RP_OnStopPlay();
						
						audioRecord.startRecording();

						dtStopSpeek=-1;
					}
				}
			}

		}
		// Runs once the loop ends; any exception from stopping is caught and printed.
		try{
			audioTrack.stop();
			audioRecord.stop();
		}catch(Exception e){e.printStackTrace();}
		}
		catch(Throwable t)
		{Log.d(t.getMessage(),"W\ufffd\ufffdThrowable"); Log.i("LW","Throw a new error" +t.getMessage());
			// Anything else thrown in the thread marks it as not running and notifies the
			// listener.
			isReadyRecord=false;
			if(mListener!=null)mListener.RP_OnError();
		}
		}
	}
	}
	/*
	 * Start thread
	 */
	public void ReadyRecordAndPlay()
	{
		// Each call starts a new thread; one started while another still runs waits for it to end.
		isReadyRecord=true;
		// Resetting all three flags keeps an earlier stop call from ending the new thread at once.
		isCanRecord=true;
		isCanPlay=true;
		new RecordAndPlayThread().start();
	}
	/*
	 * End thread
	 */
	public void StopRecordOrPlay()
	{		
		// Only sets flags, so a blocking read in progress still completes before the thread
		// notices.
		isReadyRecord=false;
		isCanRecord=false;
		isCanPlay=false;
	}
	/*
	 * Stop, then release the recorder, the track and SoundTouch once the thread has ended
	 */
	public void ReleaseRecordAndPlay()
	{
		StopRecordOrPlay();
		synchronized(lock){
			audioRecord.release();
			// The track and SoundTouch exist only when the recorder initialized, which this null
			// check covers.
			if(audioTrack!=null){
				audioTrack.release();
				soundtouch.destroySoundTouch();
			}
		}
	}
	public RPState getCurState()
	{
		return curState;
	}
	public boolean isRunning()
	{
		return isReadyRecord;
	}

}
