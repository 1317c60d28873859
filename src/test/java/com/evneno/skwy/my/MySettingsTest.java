/*
 * Drives the settings screen and the screens its rows open, checking each result both in the app
 * and on the backend. A row is tapped and the intent Robolectric recorded is checked for its
 * target class; the target screen is then built separately, because Robolectric records a start
 * but never runs it. Feedback is checked through the backend's request counter and through its
 * private store, which is read by reflection. Results that arrive after a tap are awaited with
 * waitUntil conditions instead of being asserted at once.
 */
package com.evneno.skwy.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.evneno.skwy.R;
import com.evneno.skwy.my.other.FeedbackActivity;
import com.evneno.skwy.my.other.MyOtherActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import skwy.backend.BackendServer;

/** Settings (MyOtherActivity): feedback, the about page, the guide video again, the update check. */
public class MySettingsTest extends MyTestBase {

    /** The screen a settings row starts. */
    private Intent rowOpens(MyOtherActivity other, int row) {
        // Robolectric records the start instead of running it, so the intent is read back from the
        // shadow. getNextStartedActivity also removes that intent from the queue, so a second call
        // returns the start that came after it.
        tap(other.findViewById(row));
        return shadowOf(other).getNextStartedActivity();
    }

    @Test
    public void feedbackIsSentWithTheVersions() throws Exception {
        Intent i = rowOpens(start(MyOtherActivity.class), R.id.returnLayout);
        assertEquals(FeedbackActivity.class.getName(), i.getComponent().getClassName());
        // The feedback screen is built from a new plain intent. The intent captured from the row
        // is only inspected for its target class.
        final FeedbackActivity f = start(FeedbackActivity.class);
        ((EditText) f.findViewById(R.id.txtComment)).setText("希望多开周末的课");
        tap(f.findViewById(R.id.btnSubmit));
        // The screen finishing shows that the submit round trip has ended. Checking the server
        // before that point could still count zero requests.
        waitUntil(new Condition() {
            public boolean holds() {
                return f.isFinishing();
            }
        });
        assertEquals(1, server.requests("/api/v1/student/feedback"));
        // The stored entry is read from the server's own data, so the test checks what the server
        // kept and not just that a request reached it.
        JsonObject sent = feedback().get(0).getAsJsonObject();
        assertEquals("希望多开周末的课", sent.get("content").getAsString());
        // The system version must equal Build.VERSION.RELEASE of the test runtime. The app version
        // and OS fields are only checked for presence, because their values depend on the build.
        assertEquals(android.os.Build.VERSION.RELEASE, sent.get("systemVersion").getAsString());
        assertTrue(sent.has("appVersion") && sent.has("operatingSystem"));
    }

    /** What the server keeps of the feedback it was sent. */
    private JsonArray feedback() throws Exception {
        // Reads BackendServer's private db field by reflection. Renaming that field, or changing
        // its type from JsonObject, breaks this helper at run time, not at compile time.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(server)).getAsJsonArray("feedback");
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        FeedbackActivity f = start(FeedbackActivity.class);
        ((EditText) f.findViewById(R.id.txtComment)).setText("   ");
        tap(f.findViewById(R.id.btnSubmit));
        // A comment of three spaces counts as empty. The screen toasts, stays open and sends
        // nothing, so the check runs before any network call.
        assertEquals("请输入意见", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
        assertEquals(0, server.requests("/api/v1/student/feedback"));
    }

    @Test
    public void aboutUsShowsTheAboutPage() throws Exception {
        Intent i = rowOpens(start(MyOtherActivity.class), R.id.aboutusLayout);
        assertEquals(AboutUsActivity.class.getName(), i.getComponent().getClassName());
        AboutUsActivity a = start(AboutUsActivity.class);
        WebView web = (WebView) a.findViewById(R.id.webview);
        // The WebView shadow records the last URL passed to loadUrl without fetching it, so the
        // exact address can be compared.
        assertEquals("http://www.app.example/about_lite.html", shadowOf(web).getLastLoadedUrl());
        tap(a.findViewById(R.id.imgReturn));
        assertTrue(a.isFinishing());
    }

    @Test
    public void welcomeRowPlaysTheGuideVideoAgain() throws Exception {
        // Robolectric's media player needs media info for every data source it is given. The guide
        // video's resource URI is therefore registered with a 500 ms duration before the screen
        // prepares it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.evneno.skwy/2131099648")),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        Intent i = rowOpens(start(MyOtherActivity.class), R.id.welcomeLayout);
        assertEquals(GuideMediaActivity.class.getName(), i.getComponent().getClassName());
        // This time the captured intent itself starts the screen, so any extras the row put on it
        // reach the guide screen.
        GuideMediaActivity g = Robolectric.buildActivity(GuideMediaActivity.class, i).setup().get();
        assertFalse(g.isFinishing());
        // its start button (or the video's end) closes it
        tap(g.findViewById(R.id.btnStart));
        assertTrue(g.isFinishing());
    }

    @Test
    public void updateCheckFindsNoNewerVersion() throws Exception {
        MyOtherActivity other = start(MyOtherActivity.class);
        // Only the fixed prefix of the version label is checked, so the version number after it
        // can change without breaking the test.
        assertTrue(text(other, R.id.txtVesion).startsWith("当前版本"));
        tap(other.findViewById(R.id.updateLayout));
        // The update check answers asynchronously, so the test waits for the expected toast
        // instead of reading the toast right after the tap.
        waitForToast("已经是最新版本了");
    }
}
