/*
 * Drives the account request threads end to end: each test queues a thread on the shared
 * ThreadPoolManager, waits on a RecordingHandler, then checks which message codes arrived and what
 * the UserInfo singleton and the "userInfo" preferences hold.
 */
package com.evneno.skwy.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.basedate.Student;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.net.thread.GetUserInfoThread;
import com.evneno.skwy.net.thread.LoginThread;
import com.evneno.skwy.net.thread.OutLoginThread;

import org.junit.Test;

import java.util.HashMap;

/** Request classes reach the backend through HttpUtil and the thread pool and answer through their Handler. */
public class AccountRequestTest extends AppTestBase {

    /**
     * Waits for the hint before returning, so callers can read the recorded codes and the stored
     * token straight away.
     */
    private RecordingHandler login(String phone, String password) throws InterruptedException {
        RecordingHandler handler = new RecordingHandler();
        ThreadPoolManager.getInstance().addAsyncTask(new LoginThread(handler, phone, password));
        awaitHint(handler);
        return handler;
    }

    @Test
    public void loginStoresTokenAndUserInfoAnswersThatStudent() throws Exception {
        RecordingHandler handler = login("13800000001", "123456");
        // A successful login still posts code 2000, but without hint text; code 1000 marks the
        // success itself.
        assertNull(handler.get(2000).obj);
        assertNotNull(handler.get(1000));
        String token = UserInfo.getInstance().getSkwyToken();
        assertNotNull(token);
        Context ctx = RuntimeEnvironment.getApplication();
        // The token must be saved under "skwyToken" in the preferences as well as held in memory,
        // and both copies must match.
        assertEquals(token, ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("skwyToken", null));

        RecordingHandler info = new RecordingHandler();
        ThreadPoolManager.getInstance().addAsyncTask(new GetUserInfoThread(info));
        assertNull(awaitHint(info));
        Student student = (Student) info.get(1001).obj;
        assertEquals("13800000001", student.getPhone());
        assertEquals("13800000001", UserInfo.getInstance().getStudent().getPhone());
    }

    @Test
    public void wrongPasswordGivesTheLoginFailureHint() throws Exception {
        RecordingHandler handler = login("13800000001", "wrong");
        assertEquals("登录失败,用户名或密码错误", handler.get(2000).obj);
        // A rejected login posts only the hint: no 1000 message arrives and no token is kept.
        assertNull(handler.get(1000));
        assertNull(UserInfo.getInstance().getSkwyToken());
    }

    @Test
    public void afterLogoutACallThatNeedsLoginReaches995() throws Exception {
        login("13800000001", "123456");
        RecordingHandler logout = new RecordingHandler();
        // Logout is sent with an empty parameter map.
        ThreadPoolManager.getInstance().addAsyncTask(new OutLoginThread(logout, new HashMap<String, Object>()));
        assertNull(awaitHint(logout));
        assertNotNull(logout.get(1025));

        RecordingHandler info = new RecordingHandler();
        ThreadPoolManager.getInstance().addAsyncTask(new GetUserInfoThread(info));
        // Once logout has run, the server's not-logged-in reply becomes this hint plus code 995.
        assertEquals("请先登录", awaitHint(info));
        assertNotNull(info.get(995));
    }

    @Test
    public void unreachableServerGivesTheTimeoutHint() throws Exception {
        // Port 1 on loopback refuses the connection, and the request reports this with the timeout
        // hint.
        HttpUtil.Host = "http://127.0.0.1:1";
        RecordingHandler info = new RecordingHandler();
        ThreadPoolManager.getInstance().addAsyncTask(new GetUserInfoThread(info));
        assertEquals("链接超时，请检查网络", awaitHint(info));
    }
}
