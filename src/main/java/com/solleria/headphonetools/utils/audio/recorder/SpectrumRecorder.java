/*
 * Owns the AudioRecord and the static buffers, FFT processor and recording flag that RecordingTask
 * and SpectrumAnalyzerView read. The constructor sizes the buffers from the screen width and picks
 * an audio source. start() rebuilds the recorder if stop() released it, sets recording and
 * launches a RecordingTask. stop() clears the flag, releases the recorder, notifies the listeners
 * and sets audioRecord to null.
 */
package com.solleria.headphonetools.utils.audio.recorder;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.WindowManager;

import dsp.FftProcessor;
import tasks.BackgroundTask;

public final class SpectrumRecorder {
	static short[] pcmBuffer;
	static double[] samples;
    public static volatile boolean recording = false;
    public SpectrumListenerList listeners;

    AudioRecord audioRecord;
    
    public static double[] spectrum;
    private int audioSource =  MediaRecorder.AudioSource.VOICE_RECOGNITION;

    static FftProcessor fft;

    /**
     * Static and shared: each constructor call overwrites it, and initRecorder sizes all the
     * arrays from the current value.
     */
    static int bufferSize = 256;
   
    
    SpectrumMode mode;
    
    public enum SpectrumMode {
    	ALL_SPECTRUM,
    	SINGLE_FREQ;
    }
    
    public interface SpectrumListener {
    	void onSample(double test);
    	void onStop();
    }
    
    public SpectrumRecorder(Context context) {

        
    	// buffer size: half of the largest power of two not above the screen width, at least 128
    	int width = ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    	
    	boolean done = false;
    	int bufSize = 0;
    	double power = 0;
    	// Trace: width 1080 is first exceeded by 2^11 = 2048, so bufSize is 2^10 / 2 = 512; width
    	// 200 gives 2^7 / 2 = 64, which is raised to 128 below.
    	while (!done) {
    		if (Math.pow(2, power) > width) {
    			bufSize = (int) Math.pow(2, power -1) / 2;
    			done = true;
    		}
    		
    		power++;
    	}
    	
    	bufferSize = (bufSize < 128) ? 128 : bufSize;
    	
    	
    	audioSource = (Camera.getNumberOfCameras() > 0) ? MediaRecorder.AudioSource.CAMCORDER : MediaRecorder.AudioSource.VOICE_RECOGNITION;

        initRecorder();
    }
    
    private void initRecorder() {
    	if (listeners == null) listeners = new SpectrumListenerList();
    	
        spectrum = new double[bufferSize];
        samples = new double[bufferSize];
        pcmBuffer = new short[bufferSize];
        fft = new FftProcessor(bufferSize);
        
        final int sampleRate = 44100;
        final int inFormat   = AudioFormat.ENCODING_PCM_16BIT;
        final int chanCfg    = AudioFormat.CHANNEL_IN_MONO;
        // This local shadows the static bufferSize and only sizes AudioRecord's internal buffer;
        // the arrays above use the static field.
        final int bufferSize = AudioRecord.getMinBufferSize(sampleRate, chanCfg, inFormat);
        audioRecord          = new AudioRecord(audioSource, sampleRate, chanCfg, inFormat, bufferSize);

        // defaults to the whole spectrum
        mode = SpectrumMode.ALL_SPECTRUM;
    }
    
    
	public final void setMode(SpectrumMode mode) {
		this.mode = mode;
	}
	
	public final void start() {
		try {
			// Rebuilding after stop() keeps the existing listener list, so listeners added earlier
			// stay registered.
			if (audioRecord == null) initRecorder();
			audioRecord.startRecording();
			recording = true;
			BackgroundTask<Void,Void,Void> currentTask = new RecordingTask(this);
			try {
				// Process.setThreadPriority(int) affects the thread calling start(), not the
				// task's worker.
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			} catch (Exception e) {
				e.printStackTrace();
			}
			currentTask.execute();	

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public final void stop() {
		try {
			// Clearing the flag first and setting audioRecord to null last each end the
			// RecordingTask loop at its next check.
			recording = false;
			if (audioRecord != null) audioRecord.stop();
			if (audioRecord != null) audioRecord.release();
			if (listeners != null) listeners.onStop();
			audioRecord = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}





}
