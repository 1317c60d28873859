package com.evneno.skwy.media;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.tencent.qcload.playersdk.ui.TitleMenu;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.List;

/**
 * 视频播放框：标题栏菜单加一个 VideoView，播放列表中的第一个视频，状态和错误报给 PlayerListener。
 */
public class VideoRootFrameExt extends FrameLayout {

	public static final int STATE_PREPARING = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_COMPLETED = 3;

	public final Player player;
	private LinearLayout titleLayout;
	private PlayerListener listener;

	public VideoRootFrameExt(Context context) {
		this(context, null);
	}

	public VideoRootFrameExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		player = new Player(context);
		addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		titleLayout = new LinearLayout(context);
		addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				stateChanged(STATE_PLAYING);
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stateChanged(STATE_COMPLETED);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				error(new Exception("播放失败 what=" + what + " extra=" + extra));
				return true;
			}
		});
	}

	/** 标题栏图标，点击执行各自的 action */
	public void setMenu(List<TitleMenu> menus) {
		titleLayout.removeAllViews();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (final TitleMenu menu : menus) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(menu.iconId);
			icon.setPadding(padding, padding, padding, padding);
			icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menu.action != null) {
						menu.action.action();
					}
				}
			});
			titleLayout.addView(icon);
		}
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	/** 播放第一个视频 */
	public void play(List<VideoInfo> videos) {
		if (videos == null || videos.isEmpty() || TextUtils.isEmpty(videos.get(0).url)) {
			error(new IllegalArgumentException("没有可播放的视频"));
			return;
		}
		player.setVideoURI(Uri.parse(videos.get(0).url));
		// VideoView starts playing once the source is prepared.
		player.start();
		stateChanged(STATE_PREPARING);
	}

	public void release() {
		player.stopPlayback();
	}

	private void stateChanged(int state) {
		if (listener != null) {
			listener.onStateChanged(state);
		}
	}

	private void error(Exception e) {
		if (listener != null) {
			listener.onError(e);
		}
	}

	/** 播放器 */
	public class Player extends VideoView {
		private final PlayerControl playerControl = new PlayerControl();

		public Player(Context context) {
			super(context);
		}

		public PlayerControl getPlayerControl() {
			return playerControl;
		}
	}

	/** 播放控制：全屏时隐藏状态栏 */
	public class PlayerControl {
		public void setIsFullScreen(boolean isFullScreen) {
			if (!(getContext() instanceof Activity)) {
				return;
			}
			if (isFullScreen) {
				((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}
}
