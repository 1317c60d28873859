/*
 * Logs in through the screens as a user would. loginFromMyTab taps the My tab on a logged-out main
 * screen, expects LoginActivity to be started, and builds it from that Intent. The
 * phone-and-password tests cover success, a wrong password and the local input checks, each
 * checked against the server's login request count. The WeChat tests cover a missing WeChat app,
 * and a new WeChat user who binds a phone, enters an invitation code and then signs straight in by
 * WeChat. fromWeChat builds the intent that the WeChat callback starts login with.
 */
package com.evneno.skwy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.my.MyFragment;
import com.evneno.skwy.net.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in with phone and password, and with WeChat. */
public class LoginTest extends AuthTestBase {

    private LoginActivity loginFromMyTab(MainActivity main) throws Exception {
        // Tapping the My tab while logged out starts login instead of showing the tab.
        tap(main, R.id.rdoBtnMy);
        Intent intent = awaitStarted(main);
        assertEquals(LoginActivity.class.getName(), name(intent));
        return open(intent);
    }

    @Test
    public void logInFromTheMyTabAndComeBackToTheStudent() throws Exception {
        MainActivity main = startMain();
        LoginActivity login = loginFromMyTab(main);
        type(login, R.id.txtPhone, "13800000001");
        type(login, R.id.txtPassword, "123456");
        tap(login, R.id.btnStart);
        // A successful login finishes the screen itself.
        awaitFinishing(login);
        // a web page that opened login for request 1000 is told the user is in
        assertEquals(1000, shadowOf(login).getResultCode());
        assertEquals("13800000001", UserInfo.getInstance().getStudent().getPhone());

        tap(main, R.id.rdoBtnMy);
        final View my = main.getFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName()).getView();
        // The My tab fills its account field asynchronously, so the wait covers it before the name
        // and hash id are compared.
        waitUntil(new Condition() {
            public boolean holds() {
                return ((TextView) my.findViewById(R.id.txtAccount)).getText().length() > 0;
            }
        });
        assertEquals("小明", ((TextView) my.findViewById(R.id.txtName)).getText().toString());
        assertEquals("s1ming", ((TextView) my.findViewById(R.id.txtHashId)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheHintAndStays() throws Exception {
        LoginActivity login = loginFromMyTab(startMain());
        type(login, R.id.txtPhone, "13800000001");
        // This password passes the local checks but is wrong, so exactly one login request reaches
        // the server and fails there.
        type(login, R.id.txtPassword, "1234567");
        tap(login, R.id.btnStart);
        waitUntil(new Condition() {
            public boolean holds() {
                return "登录失败,用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(login.isFinishing());
        // After the failure the progress indicator is closed and no token is kept.
        assertFalse(login.isRunningPD());
        assertNull(UserInfo.getInstance().getSkwyToken());
        assertEquals(1, server.requests("/api/v1/login"));
    }

    @Test
    public void inputIsCheckedBeforeAnythingIsSent() throws Exception {
        LoginActivity login = loginFromMyTab(startMain());
        // Each tap adds one more field. The checks fire in order: empty phone, empty password,
        // phone format, password length.
        tap(login, R.id.btnStart);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.txtPhone, "13800000001");
        tap(login, R.id.btnStart);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A ten-digit phone is rejected as malformed before the password is looked at.
        type(login, R.id.txtPhone, "1380000000");
        type(login, R.id.txtPassword, "123456");
        tap(login, R.id.btnStart);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.txtPhone, "13800000001");
        type(login, R.id.txtPassword, "1234");
        tap(login, R.id.btnStart);
        // Four characters fall under the five-character minimum.
        assertEquals("密码小于5位", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/api/v1/login"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatLoginSaysWeChatIsNotInstalled() throws Exception {
        LoginActivity login = loginFromMyTab(startMain());
        // No WeChat app is installed under Robolectric, so the tap shows a toast and starts
        // neither a progress indicator nor a new screen.
        tap(login, R.id.imgWechat);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isRunningPD());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The intent WXEntryActivity starts login with once WeChat has authorised. */
    private static Intent fromWeChat(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("code", code);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Test
    public void aNewWeChatUserBindsAPhoneAndAnInvitationThenSignsInByWeChat() throws Exception {
        startMain(); // the bind sends the chosen city
        // The server does not yet know this WeChat account, so login hands over a wechatToken and
        // starts InfomationMoreActivity to bind a phone.
        LoginActivity login = open(fromWeChat("wx-auth-1"));
        Intent bind = awaitStarted(login);
        assertEquals(InfomationMoreActivity.class.getName(), name(bind));
        assertNotNull(bind.getStringExtra("wechatToken"));

        final InfomationMoreActivity more = open(bind);
        type(more, R.id.txtPhone, "13900000007");
        tap(more, R.id.btnGetCode);
        // The server keeps the last code issued per phone, and the test reads it from there.
        waitUntil(new Condition() {
            public boolean holds() {
                return server.lastCode("13900000007") != null;
            }
        });
        // the code is out: the progress ends so that the code can be typed
        waitUntil(new Condition() {
            public boolean holds() {
                return !more.isRunningPD();
            }
        });
        type(more, R.id.txtCode, server.lastCode("13900000007"));
        tap(more, R.id.btnNext);
        Intent invitation = awaitStarted(more);
        assertEquals(AddInvitationCodeActivity.class.getName(), name(invitation));
        // Binding the phone stores a token before the invitation screen opens.
        assertNotNull(UserInfo.getInstance().getSkwyToken());

        AddInvitationCodeActivity add = open(invitation);
        // The invitation code is typed into the txtPhone field. An unknown code is refused with a
        // toast, and the screen stays open.
        type(add, R.id.txtPhone, "nobody");
        tap(add, R.id.btnNext);
        waitUntil(new Condition() {
            public boolean holds() {
                return "邀请码无效".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A student's hash id is accepted as the invitation code. The screen then starts
        // MainActivity and finishes.
        type(add, R.id.txtPhone, "s1ming");
        tap(add, R.id.btnNext);
        assertEquals(MainActivity.class.getName(), name(awaitStarted(add)));
        assertTrue(add.isFinishing());
        // The server's record for the logged-in student now carries the bound phone.
        JSONObject me = new JSONObject(HttpUtil.getRequest(server.url() + "/api/v1/student/info")).getJSONObject("data");
        assertEquals("13900000007", me.getString("phone"));

        // the same WeChat account now signs straight in
        UserInfo.getInstance().setSkwyToken(null);
        // With token and student cleared, the app counts as logged out, so the second login rests
        // on the WeChat code alone.
        UserInfo.getInstance().setStudent(null);
        LoginActivity again = open(fromWeChat("wx-auth-1"));
        // This time login finishes without starting any screen, and the student is the one bound
        // above.
        awaitFinishing(again);
        assertEquals("13900000007", UserInfo.getInstance().getStudent().getPhone());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
