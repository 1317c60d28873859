/*
 * Opens the full-screen video activity with a stream URL built from the mock server's address,
 * then checks through Robolectric's ShadowVideoView that the player got that URI and started, that
 * the window has FLAG_FULLSCREEN set, and that clicking the title bar's first child finishes the
 * activity and stops playback.
 */
package com.evneno.skwy.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** A teacher's video full screen: the player plays the given stream, the back icon closes it. */
public class VideoViewPlayingTest extends AppTestBase {

    @Test
    public void playsTheGivenStreamAndTheBackIconClosesIt() {
        String url = server.url() + "/video/t1wang.m3u8";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewPlayingActivity.class).putExtra("userMedia", url);
        VideoViewPlayingActivity page = Robolectric.buildActivity(VideoViewPlayingActivity.class, intent).setup().get();
        VideoRootFrameExt frame = (VideoRootFrameExt) page.findViewById(R.id.player);
        // The shadow records the URI and the last state call of the frame's player, so playback is
        // checked without any video being decoded.
        ShadowVideoView video = shadowOf(frame.player);
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // the title bar holds the one menu icon, back
        ViewGroup title = (ViewGroup) frame.getChildAt(1);
        // Child 1 of the frame is taken as the title bar and its child 0 as the back icon, so a
        // change in layout order would click another view.
        title.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }
}
