/*
 * Plays a bundled video on a SurfaceView and reports the end of the guide through a RunCallback.
 * The MediaPlayer gets its data source during construction but is prepared only once the surface
 * exists. When preparation finishes, the surface is shrunk to fit the screen if needed and
 * playback starts. Playback completion and the start button both call the same callback, and
 * detaching releases the player.
 */
package com.evneno.skwy.main.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evneno.skwy.R;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.biz.RunCallback;

import java.io.IOException;

public class GuideMediaView extends FrameLayout{

	private Display currDisplay;
	private SurfaceHolder holder;
	private MediaPlayer player;
	/**
	 * Lets prepareAsync run at most once; if the surface is recreated, the player is only rebound
	 * to the new holder.
	 */
	private boolean prepareCalled;
	private SurfaceView surfaceView;
	private Button btnStart;
	
	private RunCallback runCallback;
	public void setViewCallBack(RunCallback runCallback){
		this.runCallback = runCallback;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (player != null) {
			player.release();
			// Nulling the field makes a later surfaceCreated return early instead of using the
			// released player.
			player = null;
		}
	}

	public GuideMediaView(Context context) {
		super(context);
		ctx = context;
		init();
	}
	private Context ctx;
	public GuideMediaView(Context context, AttributeSet attrs){
		super(context,attrs);
		ctx = context;
		init();
	}
	/**
	 * The context must be an Activity, because the display is read through a cast to Activity.
	 */
	private void init(){
		LayoutInflater.from(ctx).inflate(R.layout.view_guidemedia, this);
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		// 得到当前屏幕的Display
		currDisplay = ((Activity) ctx).getWindowManager()
				.getDefaultDisplay();
		// 得到SurfaceHolder 对象
		holder = surfaceView.getHolder();

		// 创建MediaPlayer对象
		player = new MediaPlayer();
		// The source is this app's package plus a fixed numeric resource id; an IOException is
		// only printed and construction continues.
		String uriStr = "android.resource://" + ctx.getPackageName() + "/2131099648";
		try {
			player.setDataSource(ctx,Uri.parse(uriStr));
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				int vWidth = player.getVideoWidth();
				int vHeight = player.getVideoHeight();
				// 根据视频的属性调整MediaView的显示大小
				if (vWidth > currDisplay.getWidth()
						|| vHeight > currDisplay.getHeight()) {
					// Only a video larger than the screen in either dimension is scaled, and
					// dividing both sides by the larger ratio keeps the aspect while fitting both.
					// Example: 1920x1080 on a 1080x1920 display gives ratios 1.78 and 0.56, so the
					// size becomes 1080x608 (the ceiling of 607.5).
					float wRatio = (float) vWidth
							/ (float) currDisplay.getWidth();
					float hRatio = (float) vHeight
							/ (float) currDisplay.getHeight();

					// 选择大的一个进行比例缩放
					float ratio = Math.max(wRatio, hRatio);

					vWidth = (int) Math.ceil((float) vWidth / ratio);
					vHeight = (int) Math.ceil((float) vHeight / ratio);

					// 设置surfaceView的布局参数
					surfaceView.setLayoutParams(new LinearLayout.LayoutParams(
							vWidth, vHeight));
				}
				// 然后开始播放视频
				player.start();
			}
		});
		// Finishing the video ends the guide the same way as pressing the start button.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (runCallback != null) {
					runCallback.callBack();
				}
			}
		});
		btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new NoFastOnClickListener() {
			
			@Override
			public void noFastOnClick(View v) {
				if (runCallback != null) {
					runCallback.callBack();
				}
			}
		});
		holder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (player == null) {
					return;
				}
				// 把视频显示到surfaceView上
				player.setDisplay(holder);
				if (!prepareCalled) {
					prepareCalled = true;
					// Preparing only here means onPrepared, which starts playback, runs with a
					// display already attached.
					player.prepareAsync();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}
		});
	
	}

}
