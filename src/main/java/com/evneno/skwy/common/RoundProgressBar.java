/*
 * Custom View that draws a circular score gauge: a filled background disc, a full ring in the
 * btn_bg_assist color, and a progress arc sweeping progress/max of 360 degrees. In STROKE style,
 * with text enabled and a non-zero progress, it also writes the score, a fixed label and the rater
 * count in the centre. FILL style draws a pie sector instead and writes no text. XML attributes
 * are read once in the constructor; setProgress and setNum redraw, while the other setters only
 * show on the next redraw.
 */
package com.evneno.skwy.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evneno.skwy.R;

public class RoundProgressBar extends View{
	
	private Paint paint = new Paint();
	private int roundColor;
	private int roundProgressColor;
	private int textScoreColor;
	private float textScoreSize;
	private int textNumColor;
	private float textNumSize;
	private float roundWidth;
	private int max;
	private double progress;
	private int num;
	private boolean textIsDisplayable;
	/**
	 * STROKE (0) or FILL (1); selects how the arc is drawn and whether any text appears.
	 */
	private int style;
	
	public static final int STROKE = 0;
	public static final int FILL = 1;
	
	public RoundProgressBar(Context context) {
		this(context, null);
	}
	
	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);		
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read by their position in the RoundProgressBar styleable; missing ones
		// fall back to a red disc, green arc and text, 15 px text, a 5 px ring, max 100, text
		// shown and STROKE style.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = mTypedArray.getColor(0, Color.RED);
		roundProgressColor = mTypedArray.getColor(1, Color.GREEN);
		textScoreColor = mTypedArray.getColor(3, Color.GREEN);
		textScoreSize = mTypedArray.getDimension(4, 15);
		
		textNumColor = mTypedArray.getColor(5, Color.GREEN);
		textNumSize = mTypedArray.getDimension(6, 15);
		
		roundWidth = mTypedArray.getDimension(2, 5);
		max = mTypedArray.getInteger(7, 100);
		textIsDisplayable = mTypedArray.getBoolean(8, true);
		style = mTypedArray.getInt(9, 0);
		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the width is used, for both centre coordinates and the radius, so the drawing
		// assumes a view at least as tall as it is wide; e.g. width 200 and ring width 5 give
		// centre 100 and radius 95.
		int centre = getWidth() / 2;		
		int radius = (int) (centre - roundWidth); // 半径
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(getWidth() / 2 - roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint); // 画出背景圆
		Log.e("log", centre + "");
		paint.setStrokeWidth(0);
	    double score =  progress;
		paint.setColor(textScoreColor);
		paint.setTextSize(textScoreSize);
		// The score is printed with Java's default double formatting, so 8 shows as "8.0".
		float textWidth = paint.measureText(score + ""); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		
		if(textIsDisplayable && score != 0 && style == STROKE){
			// The three baselines are offset from the centre by multiples of textNumSize; e.g.
			// centre 100 and textNumSize 15 put the score, label and count at 97.5, 117.5 and
			// 137.5.
			canvas.drawText(score + "", (centre)-textWidth/2 , centre+textNumSize/2 - 10, paint);
		}
		
		paint.setStrokeWidth(0);
		paint.setColor(textNumColor);
		paint.setTextSize(textNumSize);
		String strText = "综合评分";
		textWidth = paint.measureText(strText); 
		
		if(textIsDisplayable && score != 0 && style == STROKE){
			canvas.drawText(strText, (centre)-textWidth/2 , centre+textNumSize/2 + textNumSize -5, paint);
		}
		
		paint.setStrokeWidth(0);
		paint.setColor(textNumColor);
		paint.setTextSize(textNumSize); 
		String numText = "(" + num +"人)";
		textWidth = paint.measureText(numText); 
		
		if(textIsDisplayable && score != 0 && style == STROKE){
			canvas.drawText(numText, (centre)-textWidth/2 , centre+textNumSize/2 + textNumSize*2, paint);
		}
		
		
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.btn_bg_assist));
		RectF ovalout = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius);
		// This full 360-degree ring is drawn first, so the progress arc below paints over it.
		canvas.drawArc(ovalout, 0, 360, false, paint); // 画出完整的背景圆环
		
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(roundProgressColor); // 设置进度的颜色
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
		
		switch (style) {
		case STROKE:{
			paint.setStyle(Paint.Style.STROKE);
			// The arc starts at 270 minus the sweep, so it always ends at the top; e.g. progress
			// 25 of 100 gives sweep 90 and start 180, covering the left-to-top quarter.
			canvas.drawArc(oval, (360 - (int) (360 * progress/max)) - 90, (int) (360 * (progress/max)), false, paint); // 根据进度画圆弧
			break;
		}
		case FILL:{
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if(progress != 0)
				canvas.drawArc(oval, 0, (int) (360 * (progress/max)), true, paint); // 根据进度画圆弧
			break;
		}
		}
	}
	
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
		this.postInvalidate();
	}

	public synchronized int getMax() {
		return max;
	}
	
	public synchronized void setMax(int max) {
		if(max < 0){
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}
	
	public synchronized double getProgress() {
		return progress;
	}
	
	/**
	 * Negative values throw and values above max are clamped to max; the view is then redrawn
	 * through postInvalidate, which may be called off the UI thread.
	 */
	public synchronized void setProgress(double progress) {
		if(progress < 0){
			throw new IllegalArgumentException("progress not less than 0");
		}
		if(progress > max){
			progress = max;
		}
		if(progress <= max){
			this.progress = progress;
			this.postInvalidate();
		}
		
	}
	
	public int getCricleColor() {
		return roundColor;
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}
	
	public int getTextScoreColor() {
		return textScoreColor;
	}

	public void setTextScoreColor(int textScoreColor) {
		this.textScoreColor = textScoreColor;
	}
	
	public int getTextNumColor() {
		return textNumColor;
	}

	public void setTextNumColor(int textNumColor) {
		this.textNumColor = textNumColor;
	}

	public float getTextScoreSize() {
		return textScoreSize;
	}

	public void setTextScoreSize(float textScoreSize) {
		this.textScoreSize = textScoreSize;
	}
	
	public float getTextNumSize() {
		return textNumSize;
	}

	public void setTextNumSize(float textNumSize) {
		this.textNumSize = textNumSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
	
}
