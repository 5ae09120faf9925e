/*
 * Draws the shared SpectrumRecorder.spectrum array as a line graph over a background drawable on a
 * SurfaceView. init loads the background, the paint and the frequency range, and onMeasure fixes
 * the size, the vertical scale and the mapping from frequency to pixels. attachRecorder registers
 * a stop listener and starts a DrawThread that repeatedly locks the canvas, rebuilds one of two
 * alternating paths from the spectrum and posts it. The canvasLocked flag is shared by
 * tryLockCanvas, drawBackground and unlockCanvas, and it keeps a second lock from being taken
 * before the previous canvas is posted.
 */
package com.solleria.headphonetools.utils.audio.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

public class SpectrumAnalyzerView extends SurfaceView implements SurfaceHolder.Callback {
	private int width;
	private int height;
	/**
	 * Static, so every instance shares the range last set by updateScale or by the fallback in
	 * init.
	 */
	static int minFreq ;
	static int maxFreq;

	private Drawable background;
	private SurfaceHolder holder;
	/**
	 * xScale and xOffset map a frequency f to x = xScale * f + xOffset, so minFreq lands at 0 and
	 * maxFreq lands at the view width.
	 */
	private float xOffset;
	private float xScale;
	Paint paint;
	
	private int pathIndex;
	/**
	 * midY is half the height and amplitude is 3% of it: with height 400, a spectrum value of 5 is
	 * drawn at 200 + 5 * 12 = 260, below the middle, because canvas y grows downward.
	 */
	float midY;
	float amplitude;
	Path curvePath;
	// two paths, filled alternately
	private Path[] paths = new Path[2];
	DrawThread drawThread = null;
	/**
	 * Set after lockCanvas and cleared by unlockCanvas or by a failed lock attempt; while it is
	 * true, no new lock is attempted.
	 */
	private boolean canvasLocked = false;



	public SpectrumAnalyzerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();	
	}

	public SpectrumAnalyzerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();	
	}

	static void clearPaths(SpectrumAnalyzerView view) {

			for (Path p : view.paths) {
				if (p != null) p.reset();
			}
	}

	/**
	 * Returns null without locking while the surface is still being created or a canvas is already
	 * held, so callers must check for null.
	 */
	static Canvas tryLockCanvas(SpectrumAnalyzerView view, SurfaceHolder holder) {
		Canvas canvas = null;
		boolean isCreating = holder.isCreating();

		if (!isCreating && !view.canvasLocked) {
			canvas = holder.lockCanvas();
			synchronized(canvas) {
				view.canvasLocked = true;
			}
		}
		return canvas;
	}



	static void drawFrame(SpectrumAnalyzerView view, Canvas canvas) {

		Boolean drawingDone = false;
		double[] spectrum = SpectrumRecorder.spectrum;
		if (spectrum != null) {

			// alternate between the two paths
			Path path = view.paths[view.pathIndex + 0];
			// Each frame rebuilds one path while the other keeps the previous frame's curve, and
			// both are drawn below, so the newest two curves are always on screen.
			view.pathIndex = (view.pathIndex == 0) ? 1 : 0;

			// draw curve ; linear spectrum
			path.reset();

			double largestValue = 0;
			boolean first = true;
			int maxFrequencyVisual;
			for (int j = 0; j < spectrum.length; j++) {
				// Bin frequencies rise with j, so the loop stops at the first bin at or above
				// maxFreq and skips bins below minFreq.
				maxFrequencyVisual = 44100 * j / spectrum.length / 2;
				if (maxFrequencyVisual >= maxFreq) break;
				if (maxFrequencyVisual < minFreq) continue;
				float x = (view.xScale * maxFrequencyVisual) + view.xOffset;
				float y = (float) (view.midY + spectrum[j] * view.amplitude);

				if (first) {
					// starting point on the middle line
					path.moveTo(x, view.midY);
					first = false;
				}

				path.lineTo(x, y);
				path.moveTo(x, y);
				// get the maximum value rendered
				largestValue = (Math.abs(y) > largestValue) ? Math.abs(y) : largestValue;
			}

			drawingDone = true;
		}

		synchronized (drawingDone) {

			SurfaceHolder holder = view.holder;

			if (holder.getSurface().isValid()) {
				// background 
				view.background.draw(canvas);
				// spectrum paths
				for (Path path : view.paths) canvas.drawPath(path, view.paint);
				unlockCanvas(view, holder, canvas);
			}

		}
	}

	static void unlockCanvas(SpectrumAnalyzerView view, SurfaceHolder holder, Canvas canvas) {
			// Only a canvas this view has marked as locked is posted, and the flag is cleared even
			// when posting throws IllegalArgumentException, so later lock attempts are not
			// blocked.
			if (view.canvasLocked) {
	    		// unlock - check for IllegalArgumentException
	            try{
	            	holder.unlockCanvasAndPost(canvas);
	            } catch(IllegalArgumentException e){}
	        	// once its unlocked, change our status
	    		view.canvasLocked = false;
			}
	}


	public final class DrawThread extends Thread {

	    /**
	     * volatile, so that setRunning called from another thread, such as the stop listener, is
	     * seen by the loop.
	     */
	    private volatile boolean running = false;
	    private final SpectrumAnalyzerView view;
		

	    public DrawThread(SpectrumAnalyzerView view) {
	        this.view = view;
	    }

	    public final void setRunning(boolean run) {
	        this.running = run;
	    }

	    @Override
	    public final void run() {
	        while (running) {
	        	// get canvas if surface exists
	        	Canvas canvas;
	        	// A NullPointerException while locking clears the lock flag and ends this thread.
	        	try {
	        		canvas = tryLockCanvas(SpectrumAnalyzerView.this, view.getHolder());
	    		} catch (NullPointerException e) {
	    			canvasLocked = false;
	    			break ;
	    		}
	            
	            if (canvas != null) {
	                synchronized (view.getHolder()) {
	                	try { 

	                		// A RuntimeException during drawing is logged and the canvas is
	                		// unlocked, so the next pass can lock again.
	                		SpectrumAnalyzerView.drawFrame(view, canvas);

	                	} catch (RuntimeException e) {
	                		e.printStackTrace();
	                		unlockCanvas(SpectrumAnalyzerView.this, view.getHolder(), canvas);
	                	}
	                }
	            }
	        }
	    }
	}


	private void init() {
		try {
		
			
		// background drawable
		background = getResources().getDrawable(R.drawable.spectrum_analyzer_bg);
		
		// register as surface holder callback
		holder = getHolder();
		holder.addCallback(this);
		
		// compute the frequency range and the scale
		updateScale();
		
		// make two paths that are filled alternately
		curvePath = new Path();
		Path path2b = new Path();
		paths[0] = curvePath;
		paths[1] = path2b;
		
		
	    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    
	    // get color from settings 
	    int textColor = (Integer) (((HeadphonesEqualizer)getContext().getApplicationContext()).getProvider()).get("TEXT_COLOR", getContext().getResources().getColor(R.color.actionbar_text_color_dark), Integer.class);
	    paint.setColor(textColor);
	    paint.setStrokeWidth(2);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setTextSize(35);
	} catch (RuntimeException e) {
		 // setup failed: fall back to the default frequency range and hide the view
		minFreq = 60;
		maxFreq = 21000;

		try {
			Toast.makeText(getContext(), getContext().getString(R.string.could_not_load_fft), Toast.LENGTH_LONG).show();
		} catch (WindowManager.BadTokenException e2 ) {}

		setVisibility(View.INVISIBLE);
		// No background marks the failed setup, so onMeasure does not repeat it.
		background = null;
	}

	}
	
	/**
	 * Paints only the background, under the same guards as tryLockCanvas, and is used when the
	 * surface appears and after recording stops, to wipe the curves.
	 */
	private void drawBackground(SurfaceHolder holder) {
		if (holder.getSurface().isValid()) {

			Canvas canvas;
    		try {

    	    	boolean isCreating = holder.isCreating();
    	    	
    	    	if (isCreating || canvasLocked) return ;
    	    	
    	    	canvas = holder.lockCanvas();
    	    	synchronized (canvas) {
    				canvasLocked = true;
    			}
    		} catch (NullPointerException ex) {
    			canvasLocked = false;
    			return;
    		}
            if(canvas!=null){
            	background.draw(canvas);
				unlockCanvas(this, holder, canvas);
            }
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// we will draw the spectrum after the surface is created
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// create the background
		drawBackground(holder);
	}	

	/**
	 * Called from init while width is still 0, which makes xScale and xOffset 0, and again from
	 * onMeasure with the measured width. Example: width 1000 and a range of 60 to 21000 give
	 * xScale 1000 / 20940 ≈ 0.0478 and xOffset ≈ -2.87.
	 */
	private void updateScale() {
		// determine the respective frequency bounds (bandRanges is filled by initialize)
		AudioEffectsController.initialize();
		minFreq = (int) AudioEffectsController.bandRanges[0][0];
		maxFreq =  (int) AudioEffectsController.bandRanges[AudioEffectsController.bandRanges.length - 1][1];
		
		// set the scale to the width of the spectrum analyzer
		xScale = (float)(width - 0) / (float) (maxFreq - minFreq);
		// what offset must we apply for the smallest value to be visible?
		xOffset = (float) width - ( xScale * (float) maxFreq );
		
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
	}

	public final void attachRecorder(SpectrumRecorder recorder) {
		recorder.listeners.add(new SpectrumRecorder.SpectrumListener() {

			@Override
			public void onStop() {
				// Runs on the thread that calls SpectrumRecorder.stop(). It halts the loop,
				// empties both paths, repaints the bare background and drops the thread, so a
				// later attachRecorder starts a fresh one.
				DrawThread drawThread = SpectrumAnalyzerView.this.drawThread;
				if (drawThread != null) {

					drawThread.setRunning(false);

					clearPaths(SpectrumAnalyzerView.this);
					SpectrumAnalyzerView.this.drawThread.setRunning(false);
					try {
						drawBackground(SpectrumAnalyzerView.this.getHolder());
					} catch (IllegalStateException e) {
					}

					SpectrumAnalyzerView.this.drawThread = null;
				}

			}
			
			@Override
			public void onSample(double test) {
			}
		});

		// Each call adds another listener and starts a new DrawThread.
		drawThread = new DrawThread(this);
		
		// let the drawThread run
		drawThread.setRunning(true);
		drawThread.start();
		
		
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		midY = (float) height / 2f;
		amplitude =  ((float)height * 0.03f);
		
		// After a failed setup the view is hidden and keeps the fallback range.
		if (background == null) return;
		updateScale();
		
		// Stretches the background to the measured size so that each frame's background draw
		// covers the whole surface.
		background.setBounds(0, 0, width, height);
	}

}
