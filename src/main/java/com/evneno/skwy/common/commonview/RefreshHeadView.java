/*
 * Pull-to-refresh header for PtrFrameLayout. It shows a frame animation as the placeholder of a
 * Fresco drawee view. The animation starts when a refresh begins and stops on completion or reset,
 * and the prepare and position callbacks do nothing. All three constructors end in initViews, so
 * the header is built the same way from code or XML.
 */
package com.evneno.skwy.common.commonview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evneno.skwy.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 全局下拉刷新的下拉头
 */
public class RefreshHeadView extends FrameLayout implements PtrUIHandler {

    private SimpleDraweeView mSimpleDraweeView;
    private AnimationDrawable animationDrawable;

    public RefreshHeadView(Context context) {
        super(context);
        initViews();
    }

    public RefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RefreshHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        // Inflates the layout straight into this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_refreshhead, this);
        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.imgLoading);
        // The cast requires progress_round to be an AnimationDrawable; any other drawable type
        // throws ClassCastException.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.progress_round);
        GenericDraweeHierarchy hierarchy = mSimpleDraweeView.getHierarchy();
        hierarchy.setPlaceholderImage(animationDrawable);
        // A null URI loads no image, so the animated placeholder stays visible.
        mSimpleDraweeView.setImageURI(null);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

}
