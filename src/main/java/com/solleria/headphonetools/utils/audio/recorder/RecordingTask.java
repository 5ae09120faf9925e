/*
 * Runs the capture loop on a background task. Each pass reads one buffer of 16-bit PCM from the
 * recorder's AudioRecord into the shared static pcmBuffer and, in ALL_SPECTRUM mode, reports a
 * level to the listeners. On every sixth pass it scales the buffer to doubles, transforms it and
 * copies the result into the shared spectrum array that SpectrumAnalyzerView draws; in SINGLE_FREQ
 * mode it also reports the bins near the target tone. The loop runs while the static recording
 * flag is true, so start() sets that flag before it executes the task.
 */
package com.solleria.headphonetools.utils.audio.recorder;

import static com.solleria.headphonetools.utils.audio.recorder.SpectrumRecorder.bufferSize;
import static com.solleria.headphonetools.utils.audio.recorder.SpectrumRecorder.fft;
import static com.solleria.headphonetools.utils.audio.recorder.SpectrumRecorder.pcmBuffer;
import static com.solleria.headphonetools.utils.audio.recorder.SpectrumRecorder.recording;
import static com.solleria.headphonetools.utils.audio.recorder.SpectrumRecorder.samples;
import static com.solleria.headphonetools.utils.audio.recorder.SpectrumRecorder.spectrum;

import android.os.Build;

import com.solleria.headphonetools.utils.audio.recorder.SpectrumRecorder.SpectrumMode;

import signal.SignalMath;
import tasks.BackgroundTask;
import tone.ToneSettings;

final class RecordingTask extends BackgroundTask<Void,Void,Void> {
	
	final SpectrumRecorder recorder;

	RecordingTask(SpectrumRecorder spectrumRecorder) {
		super(0);
		recorder = spectrumRecorder;
	}

    @Override
    public final Void doInBackground(Void... params) {

	    int counter = 0;
		while (recording) {

	    	// Read again on every pass because stop() sets this field to null after releasing the
	    	// recorder, and the null check then ends the loop.
	    	final android.media.AudioRecord audioRecord = recorder.audioRecord;
	    	if (audioRecord == null) break; 
            int numSamples;
            
    		// The overload with a READ_BLOCKING mode exists from API 23, so older devices use the
    		// three-argument read.
    		if (Build.VERSION.SDK_INT >= 23) {
    			numSamples = audioRecord.read(pcmBuffer, 0, bufferSize, android.media.AudioRecord.READ_BLOCKING);
    		} else {
    			numSamples = audioRecord.read(pcmBuffer, 0, bufferSize);
    		}
    		
    		// A negative error code from read leaves the sum at zero, and the numSamples > 0 test
    		// below keeps the mean from dividing by zero.
    		double rms = 0;
    		
    		try {
	            for (int n = 0; n < numSamples; n++)
	                rms += pcmBuffer[n] * pcmBuffer[n];
	            
	            if (recorder.mode.equals(SpectrumMode.ALL_SPECTRUM) && numSamples > 0)
	            {
		           	rms = SignalMath.toLevel(Math.sqrt(rms / numSamples));
	
		           	recorder.listeners.onSample(rms);
	            }
    		} catch (ArrayIndexOutOfBoundsException e) {

    		}

    		
    		// Trace: read 1 transforms and sets counter to 1, reads 2 to 6 raise it to 2 through
    		// 6, and at 6 it resets to 0, so read 7 transforms again.
    		if (counter == 0) {
    			
	            for (int n = 0; n < bufferSize && n < numSamples; n++)
	                samples[n] = pcmBuffer[n] / 32768.0; // 16bit sample size
	            
	            fft.transform(samples);
	          
	            for (int i = 0; i < samples.length; i++) {
	                spectrum[i] = (0. + samples[i]);
	                
	            	if (recorder.mode.equals(SpectrumMode.SINGLE_FREQ)) {
	            		// This is integer arithmetic before the float conversion: with 256 bins,
	            		// bin 10 gives 44100 * 10 / 256 = 1722, then / 2 = 861 Hz.
	            		float frequency = 44100 * i / samples.length / 2;
	            		// report only bins within the tolerance window around the target frequency
	            		double tolerance = ToneSettings.tolerance * 0.05;
	            		// With ToneSettings.tolerance 2 and a 1000 Hz target, margin is 0.1 * 1000
	            		// = 100, so only bins strictly between 900 and 1100 Hz are reported.
	            		double target = ToneSettings.frequency;
	            		double margin = tolerance * target;
	            		if (frequency > target - margin && frequency < margin + target) {
	            			recorder.listeners.onSample(Math.abs(samples[i]));
	            		}
	            	}
	            	
	            }
	            counter++;
    		}
    		else if (++counter == 6) {
    			// the FFT runs on every sixth read
    			counter = 0;
    		}
    		
        
		}
		
		return null;
	}

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onProgressUpdate(Void... values) {
    }

    @Override
    public final void onPostExecute(Void result) {
    }
	
	
}
