/*
 * Builds a horizontal row of vertical gain seek bars, inflating one item per entry of
 * AudioEffectsController.centerFrequencies (five in the layout editor), followed by one eqlight
 * layout. Both constructors run initBars, which reads a text color from the application's provider
 * and applies it as an SRC_IN filter to a gain seek bar's thumb and progress drawables.
 */
package com.solleria.headphonetools.utils.views.eqview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.VerticalSeekBar;

public class EqSeekBarView extends LinearLayout{

	private Integer textColor;

	public EqSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		initBars();
	}
	
	public EqSeekBarView(Context context, AttributeSet attrs) {

		super(context, attrs);
		initBars();
	}

	private void initBars(){	

		// The application context is cast to HeadphonesEqualizer, so under any other Application
		// class this cast throws during construction.
		textColor = (Integer)((HeadphonesEqualizer)getContext().getApplicationContext()).getProvider().get("TEXT_COLOR", getContext().getResources().getColor(R.color.text),Integer.class);
		
		/* Init UI*/
		setOrientation(LinearLayout.HORIZONTAL);
		
		/* one bar per center frequency; 5 bars in the layout preview */
		int bands = AudioEffectsController.centerFrequencies.length;
		if(isInEditMode()){
			bands = 5;
		}
		for(int i=0; i<bands; i++){
		
			View view = inflate(getContext(), R.layout.equalizeritem, this);
			
			VerticalSeekBar bar = (VerticalSeekBar)view.findViewById(R.id.gainSeekBar);
		
			/* tint thumb and progress with the text color */
			bar.getThumb().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
			bar.getProgressDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);			
		}		
		// Inflated after the loop, so it becomes the last child of the row.
		inflate(getContext(), R.layout.eqlight,this);
	}
}
