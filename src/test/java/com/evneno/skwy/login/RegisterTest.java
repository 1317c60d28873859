/*
 * Walks through registration: a phone verified with a server-issued code, then the password
 * screen, the details screen and the completion screen. verifyPhone is the shared first stage; it
 * returns the password screen's Intent, which each test opens itself, because under Robolectric a
 * started activity is only recorded. Input rejected on the device shows its toast at once and is
 * checked immediately. A server refusal is awaited with awaitToast, and request counts show that
 * local rejections never reach the register endpoint.
 */
package com.evneno.skwy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.homepage.AllCategoryActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.net.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration: phone and code, password, details, done. */
public class RegisterTest extends AuthTestBase {

    /** The registration screen as the login screen opens it. */
    private RegisterActivity openRegister() throws Exception {
        startMain(); // registration sends the chosen city
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Registration is reached from the login screen's register link, and its Intent is opened
        // by hand.
        tap(login, R.id.txtRegister);
        return open(shadowOf(login).getNextStartedActivity());
    }

    private void awaitToast(final String text) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Phone → code sent and checked by the server → the password screen's Intent. */
    private Intent verifyPhone(final String phone) throws Exception {
        RegisterActivity register = openRegister();
        // Get-code stays disabled until a phone is typed.
        assertFalse(register.findViewById(R.id.btnGetCode).isEnabled());
        type(register, R.id.txtPhone, phone);
        tap(register, R.id.btnGetCode);
        waitUntil(new Condition() {
            public boolean holds() {
                // Waiting on the server's recorded code instead of a toast ensures the code exists
                // before it is typed.
                return server.lastCode(phone) != null;
            }
        });
        type(register, R.id.txtCode, server.lastCode(phone));
        tap(register, R.id.btnNext);
        Intent next = awaitStarted(register);
        assertEquals(RegisterPasswordActivity.class.getName(), name(next));
        // The verified phone reaches the password screen as the "phone" extra.
        assertEquals(phone, next.getStringExtra("phone"));
        return next;
    }

    @Test
    public void aNewPhoneRegistersAndEndsLoggedIn() throws Exception {
        RegisterPasswordActivity password = open(verifyPhone("13900000001"));
        type(password, R.id.txtPassword, "abc123");
        type(password, R.id.txtRePassword, "abc123");
        type(password, R.id.txtName, "小新");
        // s1ming is the hash id the My tab shows for the seed student 小明, used here as a working
        // invitation code.
        type(password, R.id.txtInvitationCode, "s1ming");
        tap(password, R.id.btnNext);
        Intent done = awaitStarted(password);
        assertEquals(RegisterCompleteActivity.class.getName(), name(done));
        // Registration ends logged in: the student is stored locally, and the stored token fetches
        // the new phone's info from the server.
        assertEquals("小新", UserInfo.getInstance().getStudent().getName());
        JSONObject me = new JSONObject(HttpUtil.getRequest(server.url() + "/api/v1/student/info")).getJSONObject("data");
        assertEquals("13900000001", me.getString("phone"));

        RegisterCompleteActivity complete = open(done);
        // The teacher button opens AllCategoryActivity and closes the completion screen.
        tap(complete, R.id.btnTeacher);
        assertEquals(AllCategoryActivity.class.getName(), name(shadowOf(complete).getNextStartedActivity()));
        assertTrue(complete.isFinishing());
    }

    @Test
    public void aRegisteredPhoneIsToldSoAndAWrongCodeIsRefused() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.txtPhone, "13800000001");
        tap(register, R.id.btnGetCode);
        // An already registered phone is refused by the server, which records no code for it.
        awaitToast("该手机号码已被注册");
        assertNull(server.lastCode("13800000001"));

        type(register, R.id.txtPhone, "13900000002");
        tap(register, R.id.btnGetCode);
        waitUntil(new Condition() {
            public boolean holds() {
                return server.lastCode("13900000002") != null;
            }
        });
        // A real code was sent, but "wrong" does not match it, so no next screen starts.
        type(register, R.id.txtCode, "wrong");
        tap(register, R.id.btnNext);
        awaitToast("验证码错误");
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void thePasswordIsCheckedAndABadInvitationCodeRefused() throws Exception {
        final RegisterPasswordActivity password = open(verifyPhone("13900000003"));
        // Next stays disabled until the password fields are filled.
        assertFalse(password.findViewById(R.id.btnNext).isEnabled());
        // Five characters break the 6–20 rule, and "123465" differs from "123456" by two swapped
        // digits; both are rejected locally, so no register request is sent.
        type(password, R.id.txtPassword, "12345");
        type(password, R.id.txtRePassword, "12345");
        tap(password, R.id.btnNext);
        assertEquals("密码必须是6-20位字母或数字", ShadowToast.getTextOfLatestToast());
        type(password, R.id.txtPassword, "123456");
        type(password, R.id.txtRePassword, "123465");
        tap(password, R.id.btnNext);
        assertEquals("两次密码输入的不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/api/v1/auth/register"));

        type(password, R.id.txtRePassword, "123456");
        // An unknown invitation code is refused by the server. Afterwards the progress dialog is
        // closed, no screen is started and no student is stored.
        type(password, R.id.txtInvitationCode, "nobody");
        tap(password, R.id.btnNext);
        awaitToast("邀请码无效");
        assertFalse(password.isRunningPD());
        assertNull(shadowOf(password).getNextStartedActivity());
        assertNull(UserInfo.getInstance().getStudent());
    }

    @Test
    public void detailsTakeTheBirthdayFromTheDatePicker() throws Exception {
        RegisterPasswordActivity password = open(verifyPhone("13900000004"));
        // Name and invitation code are left empty, and the step still leads on.
        type(password, R.id.txtPassword, "abc123");
        type(password, R.id.txtRePassword, "abc123");
        tap(password, R.id.btnNext);
        awaitStarted(password);

        // nothing starts the details screen: it runs from a plain Intent
        RegisterDetialActivity details = open(new Intent(RuntimeEnvironment.getApplication(), RegisterDetialActivity.class));
        type(details, R.id.txtRealName, "王小新");
        tap(details, R.id.txtSex);
        // button2 is the dialog's negative button, which here selects 女.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2));
        assertEquals("女", details.<android.widget.TextView>findViewById(R.id.txtSex).getText().toString());
        tap(details, R.id.txtBirthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // DatePicker months start at zero, so month 2 is March and the field shows 2012-03-07.
        picker.updateDate(2012, 2, 7);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2012-03-07", details.<android.widget.TextView>findViewById(R.id.txtBirthday).getText().toString());
        tap(details, R.id.btnComplete);
        assertEquals(RegisterCompleteActivity.class.getName(), name(awaitStarted(details)));
        // The birthday, real name and gender from this screen are stored both locally and on the
        // server.
        assertEquals("2012-03-07", UserInfo.getInstance().getStudent().getBirthday());
        JSONObject me = new JSONObject(HttpUtil.getRequest(server.url() + "/api/v1/student/info")).getJSONObject("data");
        assertEquals("王小新", me.getString("realName"));
        assertEquals("2012-03-07", me.getString("birthday"));
        assertEquals("女", me.getString("gender"));

        // On a fresh completion screen, the customized button leads to MainActivity.
        RegisterCompleteActivity complete = open(new Intent(RuntimeEnvironment.getApplication(), RegisterCompleteActivity.class));
        tap(complete, R.id.btnCustomized);
        assertEquals(MainActivity.class.getName(), name(shadowOf(complete).getNextStartedActivity()));
    }
}
