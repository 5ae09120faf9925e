/*
 * Passes each SpectrumListener call on to every non-null listener in the list, so the recorder can
 * hold a single listener object.
 */
package com.solleria.headphonetools.utils.audio.recorder;

import com.solleria.headphonetools.utils.audio.recorder.SpectrumRecorder.SpectrumListener;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public final class SpectrumListenerList extends ArrayList<SpectrumRecorder.SpectrumListener> implements SpectrumListener {

    @Override
	public final void onSample(double d) {
    	// If the list changes during iteration, the broadcast ends silently instead of throwing
    	// into the recording loop.
    	try {
    		for (SpectrumListener listener : this) {
    			if (listener != null) listener.onSample(d);
    		}
    	} catch (ConcurrentModificationException e) { 
		} catch (ArrayIndexOutOfBoundsException e) {
		}
    }
    
    @Override
	public final void onStop() {
    	for (SpectrumListener listener : this) {
    		if (listener != null) listener.onStop();
    	}
    }   

}
