/*
 * Exercises the password flows through the real screens under Robolectric: resetting a forgotten
 * password with a code the test server issued, changing it on the settings screen, and logging out
 * there. Each test types into and taps the screens' own widgets. Where the answer comes back
 * asynchronously, it polls with waitUntil until the progress dialog closes or the expected toast
 * appears. It then checks both the UserInfo singleton, which every step of a test shares, and the
 * server's side: the codes it recorded, how many requests each endpoint got, and which password
 * and token it now accepts.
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

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.my.MyFragment;
import com.evneno.skwy.my.other.MyOtherActivity;
import com.evneno.skwy.net.HttpUtil;

import org.junit.Test;

import java.net.ServerSocket;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password, changing it from the settings, and logging out there. */
public class PasswordTest extends AuthTestBase {

    /**
     * Polls rather than reading the toast once, because the toast that answers a server request
     * appears only after the response arrives; read straight after the tap, it would still be the
     * previous one.
     */
    private void awaitToast(final String text) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Logs in through the login screen; true once it closed with the student loaded. */
    private boolean logInOnScreen(String phone, String password) throws Exception {
        // Clearing the stored student first makes the final check depend on this login alone; a
        // student left over from an earlier login would make a refused attempt look like a
        // success.
        UserInfo.getInstance().setStudent(null);
        final LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.txtPhone, phone);
        type(login, R.id.txtPassword, password);
        tap(login, R.id.btnStart);
        // The progress dialog closing only means the request is over, whether it succeeded or not;
        // isFinishing and the loaded student below tell the two outcomes apart.
        waitUntil(new Condition() {
            public boolean holds() {
                return !login.isRunningPD();
            }
        });
        return login.isFinishing() && UserInfo.getInstance().getStudent() != null;
    }

    /** The settings screen as the logged-in student reaches it: My tab → 其他设置. */
    private MyOtherActivity openSettings(MainActivity main) throws Exception {
        tap(main, R.id.rdoBtnMy);
        // The fragment is found under its simple class name as tag, and its view is available
        // because the My tab was selected just before.
        View my = main.getFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName()).getView();
        tap(my.findViewById(R.id.myOtherLayout));
        // Under Robolectric, startActivity only records the Intent, so the test takes it, checks
        // its target and opens the settings screen itself.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOtherActivity.class.getName(), name(settings));
        return open(settings);
    }

    @Test
    public void aForgottenPasswordIsResetWithACodeAndThenLogsIn() throws Exception {
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        tap(login, R.id.txtResetPassword);
        final ForgetPasswordActivity forget = open(shadowOf(login).getNextStartedActivity());
        type(forget, R.id.txtPhone, "13800000002");
        tap(forget, R.id.btnGetCode);
        // Both conditions are needed: the code must be recorded by the server before it can be
        // typed, and the progress dialog must be gone so later taps are not made while the send is
        // still running.
        waitUntil(new Condition() {
            public boolean holds() {
                return server.lastCode("13800000002") != null && !forget.isRunningPD();
            }
        });
        type(forget, R.id.txtCode, server.lastCode("13800000002"));
        type(forget, R.id.txtPassword, "newpass1");
        type(forget, R.id.txtRePassword, "newpass1");
        tap(forget, R.id.btnSubmit);
        awaitFinishing(forget);

        // After the reset, the phone's previous password 654321 must be refused and only newpass1
        // accepted, which proves the server stored the new one.
        assertFalse(logInOnScreen("13800000002", "654321"));
        assertTrue(logInOnScreen("13800000002", "newpass1"));
        assertEquals("小红", UserInfo.getInstance().getStudent().getName());
    }

    @Test
    public void forgottenPasswordRules() throws Exception {
        ForgetPasswordActivity forget = open(new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class));
        // With the phone field empty, the check happens locally and the toast shows at once, so no
        // waiting is needed.
        tap(forget, R.id.btnSubmit);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.txtPhone, "13900000005");
        // An unregistered phone is refused by the server, so the toast is awaited, and the server
        // records no code for that number.
        tap(forget, R.id.btnGetCode);
        awaitToast("手机号码未注册");
        assertNull(server.lastCode("13900000005"));

        type(forget, R.id.txtPhone, "13800000002");
        type(forget, R.id.txtCode, "123456");
        // Five characters fail the length rule, while "123456" passes it and then fails only on
        // the mismatched confirmation.
        type(forget, R.id.txtPassword, "12345");
        type(forget, R.id.txtRePassword, "12345");
        tap(forget, R.id.btnSubmit);
        assertEquals("密码必须大于5位", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.txtPassword, "123456");
        tap(forget, R.id.btnSubmit);
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither locally rejected submit reached the server, since the verify endpoint was never
        // called.
        assertEquals(0, server.requests("/api/v1/auth/code/verify"));

        // a code the server never sent
        type(forget, R.id.txtRePassword, "123456");
        // The server never issued 123456 for this phone, so verification fails, the screen stays
        // open and the reset endpoint is never called.
        tap(forget, R.id.btnSubmit);
        awaitToast("验证码错误");
        assertFalse(forget.isFinishing());
        assertEquals(0, server.requests("/api/v1/auth/password/reset"));
    }

    @Test
    public void thePasswordChangedInTheSettingsIsTheOneToLogInWith() throws Exception {
        ModifyPasswordActivity modify = modifyScreenLoggedIn();
        // The token from before the change is kept to show below that the screen replaced it.
        String before = UserInfo.getInstance().getSkwyToken();

        // Same old and new password is rejected on the device before any request.
        type(modify, R.id.txtNowPassword, "123456");
        type(modify, R.id.txtPassword, "123456");
        type(modify, R.id.txtRePassword, "123456");
        tap(modify, R.id.btnSave);
        assertEquals("新密码和旧密码一样", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.txtPassword, "abcdef");
        type(modify, R.id.txtRePassword, "abcdeg");
        tap(modify, R.id.btnSave);
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // The wrong current password 111111 passes the local checks and is refused by the server,
        // so the toast is awaited and the screen stays open.
        type(modify, R.id.txtNowPassword, "111111");
        type(modify, R.id.txtRePassword, "abcdef");
        tap(modify, R.id.btnSave);
        awaitToast("原密码错误");
        assertFalse(modify.isFinishing());

        // Only the current password changes here; the new password and confirmation are already
        // "abcdef" from the steps above.
        type(modify, R.id.txtNowPassword, "123456");
        tap(modify, R.id.btnSave);
        awaitFinishing(modify);
        // the new token stored by the screen is the one the server knows
        assertFalse(before.equals(UserInfo.getInstance().getSkwyToken()));
        // The request is sent with the newly stored token, so it succeeding shows the server
        // accepts that token.
        assertNotNull(HttpUtil.getRequest(server.url() + "/api/v1/student/info"));

        // The old password 123456 must now fail and abcdef succeed for the same phone.
        assertFalse(logInOnScreen("13800000001", "123456"));
        assertTrue(logInOnScreen("13800000001", "abcdef"));
    }

    /**
     * Logs in as the first phone, then goes My tab → settings → password row; the password screen
     * arrives as a recorded Intent and is opened here.
     */
    private ModifyPasswordActivity modifyScreenLoggedIn() throws Exception {
        assertTrue(logInOnScreen("13800000001", "123456"));
        MyOtherActivity settings = openSettings(startMain());
        tap(settings, R.id.passwordLayout);
        return open(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void aConfirmationWithATrailingSpaceStillMatches() throws Exception {
        ModifyPasswordActivity modify = modifyScreenLoggedIn();
        type(modify, R.id.txtNowPassword, "123456");
        type(modify, R.id.txtPassword, "abcdef");
        // The confirmation differs from the new password only by a trailing space.
        type(modify, R.id.txtRePassword, "abcdef ");
        tap(modify, R.id.btnSave);
        // The save is not rejected as a mismatch; it goes through with exactly one change request,
        // and the password without the space logs in.
        assertFalse("密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        awaitFinishing(modify);
        assertEquals(1, server.requests("/api/v1/auth/password/change"));
        assertTrue(logInOnScreen("13800000001", "abcdef"));
    }

    @Test
    public void logOutShowsTheMyTabLoggedOutAndLoginIsAskedAgain() throws Exception {
        assertTrue(logInOnScreen("13800000001", "123456"));
        String token = UserInfo.getInstance().getSkwyToken();
        MyOtherActivity settings = openSettings(startMain());
        tap(settings, R.id.btnOutLogin);
        // Logging out sends the user back to MainActivity, and FLAG_ACTIVITY_CLEAR_TOP must be
        // among the Intent's flags; masking ignores any other flags that are set.
        Intent back = awaitStarted(settings);
        assertEquals(MainActivity.class.getName(), name(back));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertNull(UserInfo.getInstance().getStudent());
        assertNull(UserInfo.getInstance().getSkwyToken());
        // the server forgot the token too
        UserInfo.getInstance().setSkwyToken(token);
        try {
            HttpUtil.getRequest(server.url() + "/api/v1/student/info");
            throw new AssertionError("the old token still works");
        } catch (AutoLoginException expected) {
        }
        // Clearing the token again restores the logged-out state for the checks that follow.
        UserInfo.getInstance().setSkwyToken(null);

        MainActivity main = open(back);
        // Logged out, the My tab starts the login screen with a toast and never adds MyFragment.
        tap(main, R.id.rdoBtnMy);
        Intent login = awaitStarted(main);
        assertEquals(LoginActivity.class.getName(), name(login));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(main.getFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName()));
    }

    @Test
    public void aLogoutThatFailsSaysSoAndKeepsTheUser() throws Exception {
        assertTrue(logInOnScreen("13800000001", "123456"));
        final MyOtherActivity settings = openSettings(startMain());
        // no server answers on a port just given up
        ServerSocket socket = new ServerSocket(0);
        // HttpUtil.Host is static, so from here on the app's requests go to the dead port.
        HttpUtil.Host = "http://127.0.0.1:" + socket.getLocalPort();
        socket.close();
        tap(settings, R.id.btnOutLogin);
        waitUntil(new Condition() {
            public boolean holds() {
                return !settings.isRunningPD();
            }
        });
        // A failed request must leave the student logged in and start no other screen.
        assertEquals("请求异常", ShadowToast.getTextOfLatestToast());
        assertNotNull(UserInfo.getInstance().getStudent());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
