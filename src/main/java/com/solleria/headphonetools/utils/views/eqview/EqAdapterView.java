/*
 * Draws a smoothed line graph of equalizer gains. A "_"-separated string of numbers is parsed
 * during measurement into points spread evenly across the width, and each number is read as a
 * percentage of the height, measured up from the bottom. The points are then joined by cubic
 * Bézier segments into one Path. The setter only stores the string and requests layout, so onDraw
 * shows a new curve only after the next measure pass.
 */
package com.solleria.headphonetools.utils.views.eqview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.solleria.headphonetools.R;

import app.media.Point2f;

import java.util.ArrayList;

public class EqAdapterView extends View{

	private int measuredWidth;
	private int barWidth;
	private String valuesSpec;
	private ArrayList values;
	/**
	 * Set true once a spec yields at least one number, set false when a non-null spec yields none,
	 * and left unchanged when the spec is null.
	 */
	private boolean hasPath;
	private Path curvePath;
	private Paint linePaint;
	private int measuredHeight;

	public EqAdapterView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public EqAdapterView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Sets the gain values, separated by "_", and measures the view again to build the curve.
	 */
	public final void setValuesSpec(String valuesSpec){
		this.valuesSpec = valuesSpec;
		requestLayout();
	}

	@Override
	protected final void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		if(hasPath){
			canvas.drawPath(curvePath, linePaint);
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
				
		if(valuesSpec != null){
		
			valuesSpec = valuesSpec;
			
			/* create an array of values as Double from the valuesSpec String */
			values = new ArrayList(); 
			// Tokens that fail to parse are dropped without leaving a gap, so "10_abc_20" gives
			// two evenly spaced points.
			for(String val : valuesSpec.split("_")){
				try{
					values.add(Double.parseDouble(val));
				} catch(Exception e){ /* skip values that cannot be parsed */ }
			}
		
			int size = values.size();
			
			if(size > 0){
			
				hasPath = true;
				
				// Integer division: a width of 500 with 3 values gives a spacing of 166, so x is
				// 0, 166 and 332, and the curve stops short of the right edge.
				barWidth = measuredWidth / size;
				
				curvePath = new Path();
				
				ArrayList points = new ArrayList();
								
				for(int i=0; i < size; i++){
				
					float x1 = barWidth * i;
					// A value of 100 maps to the top and 0 maps to the bottom; with a height of
					// 200, a value of 30 gives p = 70 and y = 140.
					double p = 100 - ((double)values.get(i));
					double h = (double)measuredHeight * p/100;
					float y1 = (float)h;
					points.add(new Point2f(x1,y1));
				}								
				
				for(int i= 0; i < points.size(); i++){
				
					if(i < 0)
						continue;
				
					Point2f point = (Point2f)points.get(i);
				
					if(i == 0){
						// A single value has no next point and gets no offset.
						Point2f nextPoint = (Point2f)points.get(Math.min(i + 1, size - 1));
						float hs = 2f;
						float ws = 0.75f;						
						// The first point's handle reaches 1/0.75 of the horizontal gap and half
						// of the vertical gap toward the next point.
						point.prevX = (nextPoint.x - point.x) / ws;
						point.prevY = (nextPoint.y - point.y) / hs;
						
					}else if(i == (points.size()-1)){
					
						Point2f last = (Point2f)points.get(i - 1);
						point.prevX = (point.x - last.x) / 5f;
						point.prevY = (point.y - last.y) / 5f;
						
					}else{			
						Point2f nextPoint = (Point2f)points.get(i +1);
						Point2f lastPoint = (Point2f)points.get(i -1);												
						point.prevX = (nextPoint.x - lastPoint.x) / 5f;
						point.prevY = (nextPoint.y - lastPoint.y) / 5f;
					}					
				}

				boolean first = true;				
				
				for(int i=0; i < points.size(); i++){
				
					Point2f point = (Point2f)points.get(i);	
				
					if(first){							
						curvePath.moveTo(point.x, point.y);
						first = false;
						
					}else{

						Point2f lastPoint = (Point2f)points.get(i-1);						
						// The first control point leans forward from the previous point by that
						// point's offset, and the second leans back from this point by its own
						// offset, so each middle point's two handles lie along the line joining
						// its neighbours.
						curvePath.cubicTo(lastPoint.x + lastPoint.prevX, lastPoint.y + lastPoint.prevY, point.x - point.prevX, point.y - point.prevY, point.x, point.y);
					}
				}			

				if(linePaint == null){
				
					linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					linePaint.setStrokeWidth(5);
					linePaint.setAlpha(45);
					linePaint.setStyle(Paint.Style.STROKE);
					linePaint.setStrokeJoin(Paint.Join.ROUND);

			        linePaint.setColor(getContext().getResources().getColor(R.color.green));
				    linePaint.setPathEffect(new CornerPathEffect(getContext().getResources().getDimension(R.dimen.auxLineThickness)));
				}

				invalidate();				
			
			}else{
				hasPath = false;
			}
		}
	}
}
