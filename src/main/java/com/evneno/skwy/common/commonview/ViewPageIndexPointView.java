/*
 * Draws a row of ImageView dots for a pager. Their count, margin, height and two drawables come
 * from styled attributes. init rebuilds every dot, with the first one selected. setIndicator
 * resets all dots to the default drawable and then marks one as selected. Each dot's width is
 * recomputed from the height and its drawable through ImageUtils.adjustImageWidth whenever its
 * drawable changes.
 */
package com.evneno.skwy.common.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evneno.skwy.R;
import com.evneno.skwy.utils.ImageUtils;

/**
 * <p>
 * Description:ViewPage指示器
 * 
 * </p>
 */
public class ViewPageIndexPointView extends LinearLayout{
	
	/** 默认大小 */
	private int DEFAULT_SIZE = 0;
	
	/** 数组大小 */ 
	private int size = DEFAULT_SIZE;
	
	/** 默认间隔 */
	private int DEFAULT_MARGIN = 3;
	
	/** 间隔 */
	private int margin = DEFAULT_MARGIN;
	
	/** 默认直径 */
	private int DEFAULT_DIAMETER = 10;
	
	/**  高度 */
	private int height = DEFAULT_DIAMETER;

	/** 选中的区域 */
	private int selectDrawable = R.drawable.default_indexpoint_drawable;
	
	/** 默认区域 */
	private int defaultDrawable = R.drawable.banner_lunbonew_default;
	
	/** 数组 */
	private ImageView[] tips;
	
    /**
     * Attributes are read by position, so indices 0 to 4 must match the declaration order in the
     * ViewPageIndexPointView styleable. The DEFAULT values are returned unconverted, so they act
     * as raw pixels.
     */
    public ViewPageIndexPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPageIndexPointView, defStyle, 0);

		size            = typedArray.getDimensionPixelSize(0, DEFAULT_SIZE);
		margin          = typedArray.getDimensionPixelSize(1, DEFAULT_MARGIN);
		height          = typedArray.getDimensionPixelSize(2, DEFAULT_DIAMETER);
		defaultDrawable = typedArray.getResourceId(4, R.drawable.banner_lunbonew_default);
		// The selected drawable is read from index 3 and the default drawable from index 4.
		selectDrawable  = typedArray.getResourceId(3, R.drawable.default_indexpoint_drawable);
		
		typedArray.recycle();
		init();
    }

    /**
     * With no attributes, size falls back to 0, so no dots exist until setSize is called.
     */
    public ViewPageIndexPointView(Context context) {
    	this(context, null, 0);
    }
    
    public ViewPageIndexPointView(Context context, AttributeSet attrs){
    	this(context, attrs, 0);
    }
    
    /**
     * 初始化
     */
    private void init(){
    	// Clears the old dots so that calling init again through setSize does not stack a second
    	// row.
    	if (getChildCount() > 0) {
    		removeAllViews();
    	}
		tips = new ImageView[size];
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			tips[i] = imageView;
			imageView.setImageResource(defaultDrawable);
			int width = ImageUtils.adjustImageWidth(height, getResources().getDrawable(defaultDrawable));
			// The first dot starts selected and takes its width from the selected drawable.
			if (i == 0) {
				imageView.setImageResource(selectDrawable);
				width = ImageUtils.adjustImageWidth(height, getResources().getDrawable(selectDrawable));
			}
			LayoutParams linerLayoutParames = new LayoutParams(width, height);
			// Margin is applied on both sides, so neighbouring dots sit 2 × margin apart; a margin
			// of 3 gives 6 px.
			linerLayoutParames.leftMargin = margin;
			linerLayoutParames.rightMargin = margin;
			addView(imageView, linerLayoutParames);
		}
    }
    
	/**
	 * 设置指示器
	 * @param selectItemsIndex 当前项所处的位置
	 */
	public void setIndicator(int selectItemsIndex) {
		// Relies on child i being tips[i], which holds because init adds exactly size children.
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = (ImageView)this.getChildAt(i);
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.height = this.height;
			lp.width = ImageUtils.adjustImageWidth(lp.height, getResources().getDrawable(defaultDrawable));
			imageView.setLayoutParams(lp);
			imageView.setImageResource(defaultDrawable);
		}
		// An index at or past the dot count leaves every dot in the default state. For example,
		// with size 3, index 3 selects none.
		if (tips.length > selectItemsIndex) {
			ImageView imageView = (ImageView)this.getChildAt(selectItemsIndex);
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.height = this.height;
			lp.width  = ImageUtils.adjustImageWidth(lp.height, getResources().getDrawable(selectDrawable));
			imageView.setLayoutParams(lp);
			imageView.setImageResource(selectDrawable);
		}
	}
	
	/**
	 * 获取indices长度
	 */
	public int getSize() {
		return size;
	}

	/**
	 * 设置indices长度
	 */
	public void setSize(int size) {
		// Rebuilding resets the selection to the first dot.
		this.size = size;
		init();
	}
}
