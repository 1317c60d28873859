package com.evneno.skwy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ToolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import skwy.backend.BackendServer;

/** Starts the backend replacement in-process and points the app at it; waits for background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        HttpUtil.Host = server.url();
        HttpUtil.imgHost = server.url() + "/image/";
        UserInfo.getInstance().setSkwyToken(null);
        UserInfo.getInstance().setStudent(null);
        UserInfo.getInstance().deftCity = null;
        UserInfo.getInstance().setLocAddress(null);
        // The clock restarts with each test while ToolUtils' last-tap time stays: forget it, as a new process would.
        Field lastTap = ToolUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (work runs on pool threads). */
    protected void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    protected interface Condition {
        boolean holds();
    }

    /** A main-thread Handler that keeps every message it gets, as the screens' handlers receive them. */
    protected static class RecordingHandler extends Handler {
        public final List<Message> messages = new ArrayList<Message>();

        public RecordingHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Message copy = Message.obtain();
            copy.copyFrom(msg);
            messages.add(copy);
        }

        public Message get(int what) {
            for (Message m : messages) if (m.what == what) return m;
            return null;
        }
    }

    /** Waits for the request's final 2000 message and returns its hint. */
    protected String awaitHint(final RecordingHandler handler) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return handler.get(2000) != null;
            }
        });
        return (String) handler.get(2000).obj;
    }
}
