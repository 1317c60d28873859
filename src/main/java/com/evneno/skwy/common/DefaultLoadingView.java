/*
 * Overlay that plays a frame animation while data loads, then either hides itself on success or
 * swaps the spinner for an error layout on timeout. A caller-supplied click listener on the whole
 * view lets the user retry; starReload switches back to the spinner. Only the XML-inflation
 * constructor builds the child views that these methods use.
 */
package com.evneno.skwy.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evneno.skwy.R;

/**
 * [加载默认进度界面， 包含有错误信息界面，点击重读界面]
 * 
 */
public class DefaultLoadingView extends RelativeLayout {
    private Context ctx;
    private ImageView imgLoading;
    private ImageView imgSuccess;
    private LinearLayout errorLayout;

    public DefaultLoadingView(Context context) {
        super(context);
    }

    /**
     * Inflates view_defaultloading into this view and looks up its children; the context-only
     * constructor above does none of this.
     */
    public DefaultLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        init();
    }

    private void init() {
        LayoutInflater.from(ctx).inflate(R.layout.view_defaultloading, this);
        imgSuccess = (ImageView) findViewById(R.id.imgSuccess);
        imgLoading = (ImageView) findViewById(R.id.imgLoading);
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);

        // The loading image's background must be an AnimationDrawable, or this cast throws. The
        // animation starts immediately, so the spinner plays as soon as the view is inflated.
        AnimationDrawable animationDrawable = (AnimationDrawable) imgLoading.getBackground();
        animationDrawable.start();
        imgSuccess.setImageResource(R.drawable.img_missing);
    }

    /**
     * [表示加载成功]
     */
    public void loadingOver() {
        // Hides the whole overlay, including the error layout.
        setVisibility(View.GONE);
    }

    /**
     * [表示加载超时]
     */
    public void loadingTimeOut() {
        imgLoading.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * [重读按钮点击事件]
     * 
     * @param listener
     */
    public void reload(NoFastOnClickListener listener) {
        // The listener is set on the root view, so a tap anywhere in the overlay triggers it, and
        // it remains set while loading as well.
        setOnClickListener(listener);
    }

    /**
     * [开始重新加载数据，回到过度界面]
     */
    public void starReload() {
        imgLoading.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }
}
