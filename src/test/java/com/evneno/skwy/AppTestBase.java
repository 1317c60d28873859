package com.evneno.skwy;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.evneno.skwy.basedate.City;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetUserInfoThread;
import com.evneno.skwy.net.thread.LoginThread;
import com.evneno.skwy.utils.ToolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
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

    /** Logs in through the app's own login call; the server takes the phone and password. */
    protected void logIn(String phone, String password) throws InterruptedException {
        RecordingHandler login = new RecordingHandler();
        ThreadPoolManager.getInstance().addAsyncTask(new LoginThread(login, phone, password));
        assertNull(awaitHint(login));
    }

    /** Reads the logged-in student into UserInfo, as MainActivity does on its start. */
    protected void loadStudent() throws InterruptedException {
        RecordingHandler info = new RecordingHandler();
        ThreadPoolManager.getInstance().addAsyncTask(new GetUserInfoThread(info));
        assertNull(awaitHint(info));
    }

    /** 杭州 (179) as the default city, as the city choice stores it. */
    protected static void inHangzhou() {
        City city = new City();
        city.setCode("179");
        city.setName("杭州");
        UserInfo.getInstance().setDeftCity(city, RuntimeEnvironment.getApplication());
    }

    /** MainActivity as LoadingActivity starts it (its notice, webJumpInfo and toUserName extras all null), in 杭州. */
    protected MainActivity startMain() {
        inHangzhou();
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** startMain() once MainActivity has loaded the logged-in student. */
    protected MainActivity startMainWithStudent() throws InterruptedException {
        MainActivity main = startMain();
        waitUntil(new Condition() {
            public boolean holds() {
                return UserInfo.getInstance().getStudent() != null;
            }
        });
        return main;
    }

    /** A tap on a view; taps closer than 500 ms are dropped by NoFastOnClickListener. */
    protected static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a list row, spaced as tap() is. */
    protected static void tapItem(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The rows' texts, without a ListView's header and footer rows; none while the list has no adapter. */
    protected static List<String> texts(AdapterView<?> list, int textId) {
        List<String> l = new ArrayList<String>();
        Adapter a = list.getAdapter();
        if (a == null) return l;
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        for (int i = 0; i < a.getCount(); i++) {
            l.add(text(a.getView(i, null, list), textId));
        }
        return l;
    }
}
