/*
 * Plays one HLS stream whose URL arrives in the "userMedia" intent extra, inside the
 * VideoRootFrameExt declared in the layout. onCreate binds the player view in init before
 * initTitle and initVideo, because both call methods on the player field. The title bar gets a
 * single back icon that finishes the activity, and finish releases the player before the activity
 * closes.
 */
package com.evneno.skwy.media;

import android.os.Bundle;

import com.evneno.skwy.R;
import com.evneno.skwy.main.BaseActivity;
import com.tencent.qcload.playersdk.ui.PlayerActionInterface;
import com.tencent.qcload.playersdk.ui.TitleMenu;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoViewPlayingActivity extends BaseActivity {
    /**
     * Stays null until init runs, so initTitle, initVideo and finish all rely on onCreate having
     * bound it first.
     */
    private VideoRootFrameExt player = null;
    private final String TAG = "VideoViewPlayingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        setStatusBarTranslucent();
        init();
        initTitle();
        initVideo();
    }

    private void init() {
        player = (VideoRootFrameExt) findViewById(R.id.player);
    }

    private void initTitle() {
        List<TitleMenu> videoTitleMenus = new ArrayList<>();
        TitleMenu icon_menu = new TitleMenu();
        icon_menu.iconId = R.drawable.icon_back;
        icon_menu.action = new PlayerActionInterface() {
            @Override
            public void action() {
                VideoViewPlayingActivity.this.finish();
            }
        };
        videoTitleMenus.add(icon_menu);
        player.setMenu(videoTitleMenus);
    }

    private void initVideo() {
        List<VideoInfo> videos = new ArrayList<>();
        VideoInfo v1 = new VideoInfo();
        v1.description = "标清";
        v1.type = VideoInfo.VideoType.HLS;
        // Null when the starter omits the extra; this single entry is the only stream offered to
        // the player.
        v1.url = getIntent().getStringExtra("userMedia");
        videos.add(v1);
        // State changes are ignored and errors are only printed, so playback failures show nothing
        // to the user.
        player.setListener(new PlayerListener() {
            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
        player.play(videos);
        // The full-screen flag is set on the player's control only after play has been handed the
        // list.
        player.player.getPlayerControl().setIsFullScreen(true);

    }

    @Override
    public void finish() {
        // Any call to finish, including the title back icon, releases the player before the
        // activity closes.
        player.release();
        super.finish();
    }
}
