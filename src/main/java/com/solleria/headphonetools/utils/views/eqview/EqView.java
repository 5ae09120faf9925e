/*
 * Draws an equalizer graph as an Android view and lets the user drag one thumb per band to change
 * that band's level. onMeasure records the size. The first onDraw creates paints and drawables,
 * reads drawing preferences and registers the view as its own touch listener. Every onDraw then
 * runs initDimensions, initBands and updateBarPositions to rebuild the layout from the current
 * Equalization before drawing curves, gridlines, band frames, thumbs and the info text. onTouch
 * picks a band by x position, and setBarValue turns the y pixel into a level written to that
 * band's EqBar and reports it to the ChangeListener. The paints, bandCenterX and several other
 * static fields are shared by every instance.
 */
package com.solleria.headphonetools.utils.views.eqview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.EqBar;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import app.media.Point2f;

import java.util.ArrayList;

import app.listeners.ChangeListener;

/**
 * Registers itself as its own touch listener during the first onDraw, so touches are handled only
 * after the view has drawn once.
 */
public class EqView extends View implements View.OnTouchListener {

	// Global interface settings.
	protected static float[] thumbRange;
	/**
	 * 80% of the view width, set in initDimensions; only its span reaches the layout, through
	 * rangeX.
	 */
	public float graphWidth;
	/**
	 * Width of one band column, viewWidth divided by bandCount with integer division.
	 */
	public int bandWidth;
	/**
	 * Only the difference rangeX[1] - rangeX[0], equal to graphWidth, is used, to centre the
	 * gridlines.
	 */
	public float[] rangeX;
	/**
	 * Static, so it is shared by all instances and recreated by each instance's first onDraw;
	 * initBands fits its text size to the band width.
	 */
	static Paint labelPaint;
	/**
	 * Starts very large so the first measured label height replaces it. The heights measured are
	 * top minus bottom and are negative, so the tallest label leaves the smallest value.
	 */
	protected float labelHeight = 100000000;
	/**
	 * Static and only ever lowered, to the smallest fitted label size seen by any instance.
	 */
	protected static float minTextSize = 48f;
	
	// Local interface settings.
	private int leftMargin;
	/**
	 * Set to the measured width in onMeasure, then replaced by getWidth() minus leftMargin in
	 * initDimensions before layout uses it.
	 */
	private int viewWidth;
	private int viewHeight;
	/**
	 * Left and right x of the gridlines, which span graphWidth and are centred in viewWidth.
	 */
	private float rangeStart;
	private float rangeEnd;
	private float labelTextSize;
	/**
	 * Once true, the label size is not refitted, even if the band width later changes.
	 */
	private boolean textSizeSet;

	// Bar graphics and interaction.
	private int bandCount;
	/**
	 * Static x centre of each band. It is shared by every instance and reallocated by whichever
	 * instance last ran initBands.
	 */
	private static float[] bandCenterX;
	/**
	 * Per band [left, right] x bounds used by onTouch to find the touched band.
	 */
	private double[][] bandRanges;
	private float[][] bandRects;
	/**
	 * Per band thumb rectangle as left, top, right, bottom, read by drawThumbs.
	 */
	private float[][] curvePoints;
	/**
	 * Per band thumb y in pixels, filled by updateBarPositions only when the equalization has
	 * bars, and read by drawEqCurveLayer.
	 */
	private float[] barHeights;
	/**
	 * topPixel and bottomPixel bound the draggable range and match the outer edges of the top and
	 * bottom gridlines.
	 */
	private int topPixel;
	private int bottomPixel;
	private int selectedBand;
	/**
	 * Row of bandRanges hit on ACTION_DOWN; it stays non-null while a drag is active and gates
	 * ACTION_MOVE.
	 */
	double[] dragBounds;
	double currentDb;
	/**
	 * Cached gridline spacing in pixels; 0 means it is not yet computed, so getThumbOffset
	 * computes it once per instance.
	 */
	private int handleSpacing;
	private static int thumbPixelRadius;
	/**
	 * Level units per pixel. It is negative because topPixel is above bottomPixel, so higher
	 * levels map to smaller y.
	 */
	private double dbToPixelScale;
	private double dbOffset;
	private float thumbHalfSize;
	boolean dragStarted;
	private boolean initialized = false;
	private boolean drawEqCurve = false;
	private boolean drawProfileCurve = false;
	private boolean drawCorrectedCurve = false;
	/**
	 * Once true, dbToPixelScale, dbOffset and thumbHalfSize keep the values from the first layout,
	 * even across later resizes.
	 */
	private boolean layoutComputed = false;
	/**
	 * When set, drags also write savedLevel, the corrected and profile curves are hidden, and the
	 * equalization curve is always drawn.
	 */
	private boolean liveEdit = false;
	static Paint curvePaint;
	private ChangeListener listener;
	/**
	 * Level text shown in the centre while dragging; it is cleared when tracking stops.
	 */
	private String infoText = "";

	// Drawable objects.
	private Drawable gridDrawable;
	private Drawable thumbCap;
	private Drawable thumbBody;
	private Drawable thumbBase;
	private Drawable handleDrawable;
	private Equalization equalization;
	
	public EqView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EqView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Rebuilds the band layout from the band count. It needs viewWidth, leftMargin, rangeX and
	 * labelPaint, so it runs after initDimensions and after the paints exist.
	 */
	private void initBands() {
		
		if (this.isInEditMode()) { bandCount = 5; }
		
		// An exception while reading the bar list leaves bandCount at its previous value, and an
		// empty list falls back to 5 bands.
		if (this.equalization != null) {					
			try 
				{ bandCount = equalization.barList.size(); } 
			catch (Exception e) { 
			}			
			
			if (bandCount == 0) {
				bandCount = 5;
			}
		}
		else {
			// With no equalization set, the band count comes from the audio effects controller,
			// again falling back to 5 when it reports 0.
			AudioEffectsController.initialize();
			bandCount = AudioEffectsController.bandCount;
			if (bandCount == 0) { bandCount = 5; }
		}		
		
		bandRects = new float[bandCount][2];
		bandWidth = viewWidth / bandCount;		
		bandCenterX = new float[bandCount];
		bandRanges = new double[bandCount][2];		
		
		for (int index = 0; index < bandCount; index++) {									
			
			// Midpoint of the band's column. For example, leftMargin 50 and bandWidth 200 give
			// band 0 a centre of (50 + 0 + 50 + 200) / 2 = 150 and hit bounds of 50 to 250.
			float centerX = (leftMargin + (bandWidth * index) + leftMargin + (bandWidth * (index+1))) / 2f;					
			float pixelCenterX = centerX;
			
			bandCenterX[index] = centerX;
			bandRanges[index][0] = centerX - bandWidth / 2;	
			bandRanges[index][1] = centerX + bandWidth / 2;
			
			// Fits the text size once, using only the first band's label: it is measured at size
			// 48 and scaled to 80% of the band width. For example, a 120 px wide label and a 160
			// px limit give 160 * 48 / 120 = 64.
			if (!textSizeSet) {
				
				float lineWidth = 0f;
				float maxLabelWidth = (bandWidth - (bandWidth * 0.2f));
				
				labelPaint.setTextSize(48f);
				String label = frequencyLabel(index);
				Rect boundsRect = new Rect();
				labelPaint.getTextBounds(label, 0, label.length(), boundsRect);
				lineWidth = maxLabelWidth * 48 / boundsRect.width();
				labelPaint.setTextSize(lineWidth);
				labelTextSize = lineWidth;				
				textSizeSet = true;								
				
			}
			
			String label = frequencyLabel(index) + "";
			Rect boundsRect = new Rect();
			labelPaint.getTextBounds(label, 0, label.length(), boundsRect);
			
			float heightPixels = boundsRect.top - boundsRect.bottom;
			if (heightPixels < labelHeight) {
				labelHeight = heightPixels;
			}
			
			if (labelTextSize < minTextSize) {
				minTextSize = labelTextSize;
			}
			
			// Horizontal extent of the bar frame.
			bandRects[index][0] = pixelCenterX - (bandWidth * 0.34f / 5);
			bandRects[index][1] = pixelCenterX + (bandWidth * 0.34f / 5);
		}
				
		// With viewHeight 800 and a gridline spacing of 140, topPixel is 400 - 280 - radius, the
		// top edge of the top gridline.
		topPixel = (viewHeight / 2) - getThumbOffset() * 2 - thumbPixelRadius;
		bottomPixel = (viewHeight / 2) + getThumbOffset() * 2 + thumbPixelRadius;
		
		rangeEnd = (viewWidth + (rangeX[1] - rangeX[0])) / 2;
		rangeStart = (viewWidth - (rangeX[1] - rangeX[0])) / 2;
		
		// Reallocated on every call, so updateBarPositions must run after this to fill the thumb
		// rectangles again.
		curvePoints = new float[bandCount][4];
						
	}
	
	/**
	 * Must run after initBands, because it reads topPixel, bottomPixel, bandWidth, bandCenterX and
	 * the fresh curvePoints array.
	 */
	private void updateBarPositions() {
		// Maps each bar's level to a vertical pixel position between topPixel and bottomPixel.
		// The resulting rectangles are used to draw the thumbs in drawThumbs().
		if (!layoutComputed) {
			// With topPixel 100 and bottomPixel 500, the scale is -0.25 and dbOffset is 125. A
			// level of 100 then maps to y 100, a level of 0 maps to y 500, and setBarValue inverts
			// the same mapping.
			dbToPixelScale = 100.0 / (topPixel - bottomPixel);
			
	        dbOffset = 100 - dbToPixelScale * topPixel;	        				
			
	        thumbHalfSize = (bandWidth * 0.34f) / 2;
			layoutComputed = true;
		}

	    int centerY;
	    
        if (equalization != null && equalization.barList.size() > 0) {
	        // Sized to bandCount, which initBands took from this same bar list, so each bar has a
	        // slot.
	        barHeights = new float[bandCount];
	        		
    		int barId = 0;
			for (EqBar bar : equalization.barList) {
        	   double eqDist = ((bar.currentLevel - dbOffset) / dbToPixelScale);
        		
        		barHeights[barId] = (float)eqDist;
	            
                barId++;
			}
			
			barId = 0;
        	for (EqBar bar : equalization.barList) {
                // The thumb spans 0.34 bandWidth on each side of the band centre and thumbHalfSize
                // above and below the bar's y.
                curvePoints[barId][0] = bandCenterX[barId] - (bandWidth * 0.34f); 
                curvePoints[barId][1] = barHeights[barId] - thumbHalfSize; 			
                curvePoints[barId][2] = bandCenterX[barId] + (bandWidth * 0.34f); 
                curvePoints[barId][3] = barHeights[barId] + thumbHalfSize;
                    
                barId++;
            }
	        	        
        } else {        	        	
        	// With no bars, every thumb sits at the vertical centre and barHeights is left
        	// untouched.
        	centerY = viewHeight / 2;
	        
        	int barId = 0;
        	for (float cx : bandCenterX) {	        	
                curvePoints[barId][0] = bandCenterX[barId] - (bandWidth * 0.34f); 
                curvePoints[barId][1] = centerY - thumbHalfSize; 			
                curvePoints[barId][2] = bandCenterX[barId] + (bandWidth * 0.34f); 
                curvePoints[barId][3] = centerY + thumbHalfSize;
                barId++;
            }       
        }		
		
		
	}
	
	/**
	 * The frame drawable is reused, rebounded for each band, and each label is centred under its
	 * band because labelPaint aligns text to the centre.
	 */
	private void drawBands(Canvas canvas) {

		// Labels sit halfway between the bottom of the drag range and the bottom of the view.
		float labelYPosition = (bottomPixel + viewHeight) / 2;
		float labelXPosition;

		for (int band = 0; band < bandCount; band++) {
			
			Drawable bandRectangle = handleDrawable; 
			bandRectangle.setBounds((int)(bandRects[band][0]), topPixel, (int)(bandRects[band][1]), bottomPixel);
			bandRectangle.draw(canvas); 
			
			labelXPosition = bandCenterX[band];
			
			
			// Draw Bar Labels
			canvas.drawText(frequencyLabel(band),
					labelXPosition,
					labelYPosition,
					labelPaint);
			
		}
	}
	
	/**
	 * Plots the headphone's corrected profile using the same level-to-pixel mapping as the thumbs,
	 * with band centres as x.
	 */
	private void drawCorrectedCurve(Canvas canvas) {

        Headphone headphone = equalization.headphone;
        		
		if (headphone != null && headphone.profileEqualization != null) {
		        			     
		    curvePaint.setColor(getContext().getResources().getColor(R.color.eqbar_corrected));
		    Equalization corrected = headphone.getCorrectedProfile();
		    Path path = new Path();
	        
	        // If the corrected profile has more bars than there are bands, only the first
	        // bandCenterX.length bars are plotted.
	        int curveCount = corrected.barList.size() > bandCenterX.length ? bandCenterX.length : corrected.barList.size();

	        ArrayList<Point2f> corrPoints = new ArrayList<Point2f>();
	        
	        // Re-runs the layout when the counts differ. initBands still sizes the bands from the
	        // equalization, not from the corrected profile.
	        if (corrected.barList.size() != bandCenterX.length) {
                this.initBands();
                this.updateBarPositions();
	        }
	        
	        for (int iPoint = 0; iPoint < curveCount; iPoint++) {
	                EqBar bar = corrected.barList.get(iPoint);
	                
	                corrPoints.add(new Point2f(bandCenterX[iPoint], (float) ((bar.currentLevel - dbOffset) / dbToPixelScale)));
	        }
	        
            // Bezier control offsets for the last two points.
	        for (int i = corrPoints.size() - 2; i < corrPoints.size(); i++) {
	            if (i >= 0) {
	                Point2f point = corrPoints.get(i);

	                // /// Calculate previous X and Y values
	                if (i == 0) {
	                    Point2f next = corrPoints.get(i + 1);
	                    point.prevX = (next.x - point.x) / 0.75f;
	                    point.prevY = (next.y - point.y) / 2;
	                } else if (i == corrPoints.size() - 1) {
	                    Point2f prev = corrPoints.get(i - 1);
	                    point.prevX = (point.x - prev.x) / 5f;
	                    point.prevY = (point.y - prev.y) / 5f;
	                } else {
	                    Point2f next = corrPoints.get(i + 1);
	                    Point2f prev = corrPoints.get(i - 1);
	                    point.prevX = (next.x - prev.x) / 5f;
	                    point.prevY = (next.y - prev.y) / 5f;
	                }
	            }
	        }
	        
            // Draw the points
            boolean isFirstPoint = true;
            for (int i = 0; i < corrPoints.size(); i++) {
                Point2f point = corrPoints.get(i);

                if (isFirstPoint) {
                    isFirstPoint = false;
                    path.moveTo(point.x, point.y);
                } else {
                    // previous point supplies the first control point
                    Point2f prevPoint = corrPoints.get(i - 1);
                    // The first control point leaves the previous point along its offset, and the
                    // second approaches the current point against its own offset, so the curve
                    // bends smoothly through each joint.
                    path.cubicTo(prevPoint.x + prevPoint.prevX, prevPoint.y + prevPoint.prevY, point.x - point.prevX,
                            point.y - point.prevY, point.x, point.y);
                }
            }

	      canvas.drawPath(path, curvePaint); 	        
	        
        }
		
	}
	
	/**
	 * Draws five gridlines at the centre, one spacing above and below it, and two spacings above
	 * and below it. Each is 2 * thumbPixelRadius thick, and labels are centred in the left margin
	 * gap.
	 */
	private void drawGridLabels(Canvas canvas) {		

		gridDrawable.setBounds((int) (rangeStart + leftMargin), viewHeight / 2 - thumbPixelRadius, (int) rangeEnd + leftMargin, viewHeight / 2 + thumbPixelRadius);
        gridDrawable.draw(canvas);

        Rect boundRect = new Rect();
        labelPaint.getTextBounds("0", 0, 1, boundRect);
		// Half of the text's top plus bottom is subtracted from y, so the text is vertically
		// centred on the gridline.
		int labelTop = (boundRect.top + boundRect.bottom) / 2;
		canvas.drawText("0", (rangeStart + leftMargin) / 2, viewHeight / 2 - labelTop, labelPaint);
		
		// Gridline one offset above the centre
		gridDrawable.setBounds((int) (rangeStart + leftMargin), viewHeight / 2 - getThumbOffset() - thumbPixelRadius, (int) rangeEnd + leftMargin, viewHeight / 2 - getThumbOffset() + thumbPixelRadius);
        gridDrawable.draw(canvas);	
		
        // Gridline one offset below the centre
        gridDrawable.setBounds((int) (rangeStart + leftMargin), viewHeight / 2 + getThumbOffset() - thumbPixelRadius, (int) rangeEnd + leftMargin, viewHeight / 2 + getThumbOffset() + thumbPixelRadius);
        gridDrawable.draw(canvas);	
		
		// Top gridline
        gridDrawable.setBounds((int) (rangeStart + leftMargin), viewHeight / 2 - getThumbOffset() * 2 - thumbPixelRadius, (int) rangeEnd + leftMargin, viewHeight / 2 - getThumbOffset() * 2 + thumbPixelRadius);
        gridDrawable.draw(canvas); 		
        
        // Label for the upper end of the band level range
		labelPaint.getTextBounds(AudioEffectsController.bandLevelRange[1]/100 + "", 0, 1, boundRect);
		labelTop = (boundRect.top + boundRect.bottom) / 2;
		canvas.drawText(AudioEffectsController.bandLevelRange[1]/100 + "", (rangeStart + leftMargin) / 2, viewHeight / 2 - getThumbOffset() * 2 - labelTop, labelPaint);				
			
		// Bottom gridline
        gridDrawable.setBounds((int) (rangeStart + leftMargin), viewHeight / 2 + getThumbOffset() * 2 - thumbPixelRadius, (int) rangeEnd + leftMargin, viewHeight / 2 + getThumbOffset() * 2 + thumbPixelRadius);
        gridDrawable.draw(canvas);			
		
        // Label for the lower end of the band level range
		labelPaint.getTextBounds(AudioEffectsController.bandLevelRange[0]/100 + "", 0, 1, boundRect);
		labelTop = (boundRect.top + boundRect.bottom) / 2;
		canvas.drawText(AudioEffectsController.bandLevelRange[0]/100 + "", (rangeStart + leftMargin) / 2, viewHeight / 2 + getThumbOffset() * 2 - labelTop, labelPaint);				
	    
	}
	
	/**
	 * Builds each thumb from three drawables. For a thumb spanning y 80 to 120, the cap covers 100
	 * to 133, the body 80 to 120 and the base 98 to 102.
	 */
	private void drawThumbs(Canvas canvas) {
		
		if (curvePoints == null) return;
        for (float[] point : curvePoints) {
            int capHeight = (int) (point[3] - point[1]);

            // Create the rectangle bounds for each part of the thumb.
            // /// Cap
            Rect capArea = new Rect((int) point[0], (int) (point[1] + capHeight/2), (int) point[2], (int) (point[3] + capHeight/3));
            // /// Body
            Rect bodyArea = new Rect((int) point[0], (int) point[1], (int) point[2], (int) point[3]);
            // /// Base
            Rect baseArea = new Rect((int) point[0], (int) ((point[1]+point[3]) / 2f - 2f), (int) point[2], (int) ((point[1]+point[3]) / 2f) + 2);

            // Set bounds to each thumb drawable
            thumbCap.setBounds(capArea);
            thumbBody.setBounds(bodyArea);		
            thumbBase.setBounds(baseArea);

            // Draw thumbs to canvas.
            thumbCap.draw(canvas);
            thumbBody.draw(canvas);		
            thumbBase.draw(canvas);
        }
		
	}
	
	/**
	 * Returns "N Hz" below 1000 and whole kilohertz otherwise, so 1500 becomes "1kHz" by integer
	 * division. In edit mode, or if any lookup throws, it falls back to "Freq " plus the band
	 * index.
	 */
	private String frequencyLabel(int band) {
		String freq = "Freq ";
		
		if (!this.isInEditMode()) {
			try {
				// Try to return frequency tag from equalization object bars.
				// If not, then use the equalizer's center frequencies.
				int frequency = 0;

				if (this.equalization == null
						|| equalization.barList.size() == 0) {
					frequency = AudioEffectsController.centerFrequencies[band];
				} else {
					frequency = (int) equalization.barList.get(band).eqFrequency;
				}

				return frequency < 1000 ? "" + frequency + " Hz"
						: "" + (frequency / 1000) + "kHz";
			} catch (Exception e) {
				
			}
		}
		
		return freq + band;
	}
	
	/**
	 * Pixel distance between neighbouring gridlines, a quarter of the span of thumbRange.
	 * @return The gridline spacing in pixels.
	 */
	private int getThumbOffset() {
		
		if (handleSpacing == 0) {
			// The cast applies before the division, so the span, 0.7 * viewHeight, is truncated
			// and then divided by 4 with integers. A viewHeight of 800 gives 560 / 4 = 140.
			handleSpacing = (int) (thumbRange[1] - thumbRange[0]) / 4;
		}

		return handleSpacing;
	}
	
	/**
	 * Set the corresponding equalization bar's dB level to the pixel position of the a bar 
	 * as it is repositioned by hand.
	 * @param pixelLevel The vertical pixel position of the bar at which point the dB level will be calculated.
	 * @param barId Index of the bar being moved.
	 */
	private void setBarValue(float pixelLevel, int barId) {			
		
		try {
			double rangeAdjust = pixelLevel;
			// Clamps the pixel to the drag range. With scale -0.25 and offset 125, pixel 300
			// becomes level 50.
			if (rangeAdjust > bottomPixel) { rangeAdjust = bottomPixel; }
			else if (rangeAdjust < topPixel) { rangeAdjust = topPixel; }
			
			currentDb = (rangeAdjust * dbToPixelScale) + dbOffset;
			// barHeights is written before the bar is looked up, so a failure reading the
			// equalization still leaves the new pixel stored.
			barHeights[barId] = (float) rangeAdjust;
			
			EqBar bar = equalization.barList.get(barId);
			bar.currentLevel = currentDb;
			
			if (liveEdit) equalization.barList.get(barId).savedLevel = equalization.barList.get(barId).currentLevel;
			
			//Set info text.
			infoText = String.format("%.1f", (AudioEffectsController.toNormalizedLevel(currentDb) / 100.0) ) + " dB";
			
			if (listener != null) {
				listener.onLevelChanged(equalization);
			}
			
			invalidate();
		}
		
		catch (Exception e) {
			// Any failure, such as a missing equalization or an out-of-range band, is printed and
			// swallowed, so the listener is not called and no redraw is requested.
			e.printStackTrace();
		}
	}
	
	private void initDimensions() {
		thumbPixelRadius = getContext().getResources().getDimensionPixelSize(R.dimen.thumb_radius);

		// thumbRange is centred on viewHeight, but only its span of 0.7 * viewHeight is used, by
		// getThumbOffset.
		float halfRange = viewHeight * 0.7f / 2f;
		thumbRange = new float[] { viewHeight - halfRange, viewHeight + halfRange };
		
		graphWidth = getWidth() * 0.8f;
		rangeX = new float[] { getWidth() - graphWidth / 2f, graphWidth / 2f + getWidth() };
		
		leftMargin = (int) (getWidth() * 0.05f);
		// Replaces the measured width, so band columns fill the width to the right of the 5%
		// margin.
		viewWidth = getWidth() - leftMargin;
	}
	
	public final int getLeftEdge() {
        // Works out to about leftMargin. It needs initBands to have run, and because bandCenterX
        // is static, it reflects the instance laid out most recently.
        return (int) (this.bandCenterX[0] - (this.bandWidth / 2));
    }
	
	public final void loadDrawPrefs() {
		if (!this.isInEditMode()) {
			// The application context must be a HeadphonesEqualizer for these casts to succeed;
			// each preference defaults to true.
			drawEqCurve = (Boolean)((HeadphonesEqualizer) getContext().getApplicationContext()).getProvider().get("pref_draweq", true, Boolean.class);
			drawProfileCurve = (Boolean)((HeadphonesEqualizer) getContext().getApplicationContext()).getProvider().get("pref_drawprofile", true, Boolean.class);
			drawCorrectedCurve = (Boolean)((HeadphonesEqualizer) getContext().getApplicationContext()).getProvider().get("pref_drawcorr", true, Boolean.class);
		}
	}
	
	public final void setEqualization(Equalization equalization, ChangeListener listener) {		
		if (listener != this.listener) { this.listener = listener; }
		this.equalization = equalization;		
		// The redraw triggers onDraw, which rebuilds the band layout from the new bar count.
		this.invalidate();
	}
	
	public final void enableLiveEdit() {
		liveEdit = true;
	}
		
	/**
	 * Needs barHeights, so onDraw calls it only when the equalization has bars.
	 */
	final void drawEqCurveLayer(Canvas canvas){
        Path eqPath = new Path();
        ArrayList<Point2f> eqPoints = new ArrayList<Point2f>();
        
        for (int i = 0; i < bandCount; i++) {                    
            eqPoints.add(new Point2f(bandCenterX[i], barHeights[i]));
        }         
        
        // Bezier control offsets for the last two points.
        for (int i = eqPoints.size() - 2; i < eqPoints.size(); i++) {
            if (i >= 0) {
                Point2f point = eqPoints.get(i);

                // /// Calculate previous X and Y values
                if (i == 0) {
                    Point2f next = eqPoints.get(i + 1);
                    point.prevX = (next.x - point.x) / 0.75f;
                    point.prevY = (next.y - point.y) / 2;
                } else if (i == eqPoints.size() - 1) {
                    Point2f prev = eqPoints.get(i - 1);
                    point.prevX = (point.x - prev.x) / 5f;
                    point.prevY = (point.y - prev.y) / 5f;
                } else {
                    Point2f next = eqPoints.get(i + 1);
                    Point2f prev = eqPoints.get(i - 1);
                    point.prevX = (next.x - prev.x) / 5f;
                    point.prevY = (next.y - prev.y) / 5f;
                }
            }
        }
        
        // Draw the points
        boolean isFirstPoint = true;
        for (int i = 0; i < eqPoints.size(); i++) {
            Point2f point = eqPoints.get(i);

            if (isFirstPoint) {
                isFirstPoint = false;
                eqPath.moveTo(point.x, point.y);
            } else {
                // previous point supplies the first control point
                Point2f prevPoint = eqPoints.get(i - 1);
                eqPath.cubicTo(prevPoint.x + prevPoint.prevX, prevPoint.y + prevPoint.prevY, point.x - point.prevX,
                        point.y - point.prevY, point.x, point.y);
            }
        }
		
	    curvePaint.setColor(getContext().getResources().getColor(R.color.eqbar_draw_eq_color));
	      canvas.drawPath(eqPath, curvePaint); 
	}
	
	@Override 
    protected final void onDraw(Canvas canvas) { 		
		
		final boolean isEditMode = this.isInEditMode();
		super.onDraw(canvas);		
		// In the layout editor nothing beyond the base view is drawn, and the touch listener is
		// never set.
		if (isEditMode) return;		
		
		// Both branches end up locking on Boolean.TRUE.
		Boolean lock;
	    if (!initialized) {
		    // Initialize paints.
		    
	        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
		      curvePaint.setStrokeWidth(5f);
		      curvePaint.setStyle(Paint.Style.STROKE); 
		      curvePaint.setStrokeJoin(Paint.Join.ROUND);
	    	  
	        CornerPathEffect curveStyle = new CornerPathEffect(getContext().getResources().getDimension(R.dimen.toggle_spacing));        
	        curvePaint.setPathEffect(curveStyle);
		    
	      labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	      labelPaint.setTextAlign(Paint.Align.CENTER);
	      labelPaint.setColor(getContext().getResources().getColor(R.color.text_color_amber));
	      labelPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.font_small));
	        
	      initDimensions();

		  gridDrawable = getContext().getResources().getDrawable(R.drawable.eq_gridline);
		  handleDrawable = getContext().getResources().getDrawable(R.drawable.eq_frame);
          thumbCap = getContext().getResources().getDrawable(R.drawable.eqbar_top);
          thumbBody = getContext().getResources().getDrawable(R.drawable.eqbar_body);
          thumbBase = getContext().getResources().getDrawable(R.drawable.eqbar_bottom);
    
		  loadDrawPrefs();
		  initBands();
	        
		  updateBarPositions();
	        
          setOnTouchListener(this);
		    
          initialized = true;
          lock = Boolean.TRUE;
	    }
	    // Recompute the layout on every later draw.
	    else {
	    	initDimensions();
	    	initBands();
	    	updateBarPositions();
	    	// Boolean.TRUE is a single shared instance, so drawing in every EqView instance is
	    	// serialized on the same monitor.
	    	lock = initialized;
	    }
	    
	    synchronized (lock) {				
			try {								
				if (equalization != null && equalization.barList.size() > 0) {				
						// The non-short-circuit operators evaluate both operands, which have no
						// side effects, so the results match && and ||.
						if (drawCorrectedCurve & !liveEdit) { drawCorrectedCurve(canvas); }		
						if (drawProfileCurve & !liveEdit) { drawProfileCurve(canvas); }
						if (drawEqCurve | liveEdit) { drawEqCurveLayer(canvas); }						
					}

				// Curves are drawn first, so the gridlines, frames, thumbs and info text appear
				// over them.
				drawGridLabels(canvas);				
				drawBands(canvas);
				drawThumbs(canvas);
				canvas.drawText(infoText,
						(viewWidth / 2),
						viewHeight / 2,
						labelPaint);
			}					
			 catch (NullPointerException e) {
			}
		} 
	
		
	}
	
    private void drawProfileCurve(Canvas canvas) {
    	Path profilePath = new Path();
    	// The color is set before the headphone check, so it stays set even when nothing is drawn.
    	curvePaint.setColor(getContext().getResources().getColor(R.color.eqbar_profile_color));
    	
        Headphone headphone = equalization.headphone;
        
		if (headphone != null) {
	        if (headphone.profileEqualization == null) { return; }
	        int pointCount = headphone.profileEqualization.barList.size();
	        
	        Equalization profile = headphone.profileEqualization;

	        ArrayList<Point2f> eqPoints = new ArrayList<Point2f>();

	        // Gather the profile points
	        for (int iPoint = 0; iPoint < pointCount; iPoint++) {                	                	
	        	try {
                EqBar eqPoint = profile.barList.get(iPoint);
                eqPoints.add(new Point2f(bandCenterX[iPoint], (float) ((eqPoint.currentLevel - dbOffset) / dbToPixelScale)));                
	        	} catch (IndexOutOfBoundsException ex)
	        	{
	        		ex.printStackTrace();
	        	}
	        }

            // Bezier control offsets for the last two points.
	        for (int i = eqPoints.size() - 2; i < eqPoints.size(); i++) {
	            if (i >= 0) {
	                Point2f point = eqPoints.get(i);

	                // /// Calculate previous X and Y values
	                if (i == 0) {
	                    Point2f next = eqPoints.get(i + 1);
	                    point.prevX = (next.x - point.x) / 0.75f;
	                    point.prevY = (next.y - point.y) / 2;
	                } else if (i == eqPoints.size() - 1) {
	                    Point2f prev = eqPoints.get(i - 1);
	                    point.prevX = (point.x - prev.x) / 5f;
	                    point.prevY = (point.y - prev.y) / 5f;
	                } else {
	                    Point2f next = eqPoints.get(i + 1);
	                    Point2f prev = eqPoints.get(i - 1);
	                    point.prevX = (next.x - prev.x) / 5f;
	                    point.prevY = (next.y - prev.y) / 5f;
	                }
	            }
	        }
	        
            // Draw the points
            boolean isFirstPoint = true;
            for (int i = 0; i < eqPoints.size(); i++) {
                Point2f point = eqPoints.get(i);

                if (isFirstPoint) {
                    isFirstPoint = false;
                    profilePath.moveTo(point.x, point.y);
                } else {
                    // previous point supplies the first control point
                    Point2f prevPoint = eqPoints.get(i - 1);
                    profilePath.cubicTo(prevPoint.x + prevPoint.prevX, prevPoint.y + prevPoint.prevY, point.x - point.prevX,
                            point.y - point.prevY, point.x, point.y);
                }
            }
            
            canvas.drawPath(profilePath, curvePaint); 
        }
        
	}
    
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // viewWidth is later replaced by initDimensions; viewHeight is used as measured.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
	}
	
	

	@Override
	public final boolean onTouch(View v, MotionEvent touchEvent) {				
		
		boolean handled = true;
		
		final int touchAction = touchEvent.getActionMasked();
		final float yPoint = touchEvent.getY();			
		
		// The action blocks are separate ifs, but an event carries one action, so only one block
		// runs.
		if (touchAction == MotionEvent.ACTION_DOWN) {
			dragBounds = null;
			
			// A press outside the drag range is consumed without starting a drag, so the following
			// moves are ignored.
			if(yPoint > bottomPixel || yPoint < topPixel)
			{
				return true;
			}
			
			int band = 0;
			// For example, with band 0 spanning x 50 to 250, a touch at x 120 selects band 0 and
			// immediately sets its level from the touch y.
			for (double[] bounds : bandRanges) {
				double touchDownPosition = touchEvent.getX();
				if (touchDownPosition >= bounds[0] && touchDownPosition <= bounds[1]) {

					if (listener != null) {
						// onTrackingStarted fires once per drag and is reset when tracking stops.
						if (!dragStarted) {
							dragStarted = true;
							listener.onTrackingStarted();
						}
					}

					dragBounds = bounds;
					selectedBand = band;					
					setBarValue(touchEvent.getY(), band);
					break;					
				}				
				band++;
			}
		}
		
		if (touchAction == MotionEvent.ACTION_MOVE) {

			if (dragBounds == null)	{
				return true;
			}					
			
			final float moveYPos = touchEvent.getY();
			
			// Moves outside the range are dropped rather than clamped, so the thumb stays at its
			// last in-range position.
			if(moveYPos > bottomPixel || moveYPos < topPixel) {	
				return true;			
			}
			
			setBarValue(touchEvent.getY(), selectedBand);
			
		}
		
		if (touchAction == MotionEvent.ACTION_UP || touchAction == MotionEvent.ACTION_CANCEL) {			
			// A release or cancel that ends a drag reports it as unhandled. Tracking callbacks fire only
			// with a listener set.
			handled = false;
			
			// Without a listener, dragBounds stays set here and is cleared only by the next
			// ACTION_DOWN.
			if (dragBounds == null) return true;			
	
			if (listener != null) {
				if (dragStarted) {
					infoText = "";					
					listener.onTrackingStopped(equalization);
					dragStarted = false;					
					dragBounds = null;
					invalidate();
				}
			}
		
		}

		return handled;
	}
}
