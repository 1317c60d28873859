/*
 * Drives the teacher-recommendation form end to end against the test server. The setup step gives
 * the user a fixed located address. chooseLesson taps the form's lesson row, runs the category
 * picker it starts for a result, and hands that result back to the form. awaitDialog waits for the
 * confirmation message dialog. One test submits as a logged-in student and reads the stored
 * request back from the student's advise list. The other starts logged out: the first submit opens
 * a phone-verification popup, and only after pre-registration does a second submit reach the
 * advise endpoint.
 */
package com.evneno.skwy.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.homepage.bean.ToAllCategoryFacade;
import com.evneno.skwy.net.HttpUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Asking for a teacher recommendation (TeacherHelpActivity, from the home tab). */
public class TeacherHelpTest extends AppTestBase {

    @Before
    public void hangzhou() {
        inHangzhou();
        // inHangzhou runs first. A full address with coordinates is then put on the UserInfo
        // singleton, so the form has a located address to work from in each test.
        Address here = new Address();
        here.setProvince("浙江省");
        here.setCity("杭州市");
        here.setCounty("西湖区");
        here.setStreet("文三路1号");
        here.setLat(30.28);
        here.setLon(120.13);
        UserInfo.getInstance().setLocAddress(here);
    }

    /** Picks the first lesson in the category screen the form opens for its result. */
    private void chooseLesson(TeacherHelpActivity help) throws Exception {
        // The lesson row must start AllCategoryActivity for a result. The request code must be the
        // row's own view id, and the facade must ask for the picked item to be returned. The
        // picker is then built from that same intent, so it runs in picker mode.
        tap(help.findViewById(R.id.classLayout));
        ShadowActivity.IntentForResult request = shadowOf(help).getNextStartedActivityForResult();
        assertEquals(AllCategoryActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(R.id.classLayout, request.requestCode);
        assertTrue(((ToAllCategoryFacade) request.intent.getSerializableExtra("facade")).isReturnItem());
        final AllCategoryActivity categories = Robolectric.buildActivity(AllCategoryActivity.class, request.intent).setup().get();
        final AdapterView<?> lessons = (AdapterView<?>) categories.findViewById(R.id.teacherChildGridView);
        // The teacher grid fills asynchronously, so the item click waits until its adapter holds
        // at least one row.
        waitUntil(new Condition() {
            public boolean holds() {
                return lessons.getAdapter() != null && lessons.getAdapter().getCount() > 0;
            }
        });
        // only teacher categories in picker mode
        assertEquals(View.GONE, categories.findViewById(R.id.titleLayout).getVisibility());
        // The main looper clock is moved on 600 ms before the item click. This matches what
        // AuthTestBase.tap does to stay outside the 500 ms window in which quick repeat clicks are
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        lessons.performItemClick(null, 0, lessons.getAdapter().getItemId(0));
        assertTrue(categories.isFinishing());
        // The picker finishes with result code 3022. Robolectric does not carry results between
        // activities built separately, so the code and result intent are passed back to the form
        // by hand.
        assertEquals(3022, shadowOf(categories).getResultCode());
        shadowOf(help).receiveResult(request.intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
    }

    /** Waits for the "request sent" message dialog (the progress dialog comes and goes before it). */
    private void awaitDialog() throws Exception {
        // Every dialog recorded as shown is scanned, and a match needs the exact message text. A
        // simple latest-dialog check could find the progress dialog instead. A dialog already
        // dismissed does not count, because isShowing is checked.
        waitUntil(new Condition() {
            public boolean holds() {
                for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                    View message = d.findViewById(android.R.id.message);
                    if (d.isShowing() && message instanceof TextView
                            && "教务会尽快与您联系，请保持手机畅通。".equals(((TextView) message).getText().toString())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void studentAsksForATeacherAndTheServerKeepsTheRequest() throws Exception {
        // Logging in and loading the student keeps this test off the phone-verification path
        // covered by the second test.
        logIn("13800000001", "123456");
        loadStudent();

        TeacherHelpActivity help = Robolectric.buildActivity(TeacherHelpActivity.class).setup().get();
        // nothing chosen yet: the form asks for the lesson first
        tap(help.findViewById(R.id.layoutNext));
        // With no lesson picked, the submit only shows a toast. The advise request count staying
        // at zero shows nothing was sent.
        assertEquals("请先选择想学的课程", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/api/v1/teacher/pub/advise"));

        chooseLesson(help);
        String lesson = ((TextView) help.findViewById(R.id.txtClassName)).getText().toString();
        assertFalse(lesson.isEmpty());
        // the teacher comes to the student
        tap(help.findViewById(R.id.loctypeLayout));
        // The location-type dialog offers three choices. The second is tapped, and the label it
        // writes back into the form is checked.
        android.view.ViewGroup choices = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.selectLayout);
        assertEquals(3, choices.getChildCount());
        tap(choices.getChildAt(1));
        assertEquals("老师上门", ((TextView) help.findViewById(R.id.txtLoctype)).getText().toString());
        ((EditText) help.findViewById(R.id.txtNote)).setText("周末上课");
        tap(help.findViewById(R.id.layoutNext));
        awaitDialog();

        // The stored request is read back with a plain GET on page 1 of the student's advises. The
        // first entry of data.content is taken as the one just sent.
        JSONObject advise = new JSONObject(HttpUtil.getRequest(server.url() + "/api/v1/student/advises?page=1"))
                .getJSONObject("data").getJSONArray("content").getJSONObject(0);
        assertEquals(lesson, advise.getString("lessonName"));
        assertEquals("周末上课", advise.getString("note"));
        assertEquals("179", advise.getString("cityCode"));
        // The teacher-comes-over choice is stored as the student's location type, since the lesson
        // happens at the student's place.
        assertEquals("STUDENT_LOC", advise.getString("locationType"));
    }

    @Test
    public void withoutLoginThePhoneIsVerifiedFirst() throws Exception {
        // There is no logIn here, so after a lesson is chosen the submit opens a popup to verify
        // the phone instead of sending anything.
        TeacherHelpActivity help = Robolectric.buildActivity(TeacherHelpActivity.class).setup().get();
        chooseLesson(help);
        tap(help.findViewById(R.id.layoutNext));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(0, server.requests("/api/v1/teacher/pub/advise"));

        View form = popup.getContentView();
        ((EditText) form.findViewById(R.id.txtPhone)).setText("13900009999");
        tap(form.findViewById(R.id.txtGetVCode));
        final String phone = "13900009999";
        // The test server keeps the last code it issued per phone. The test waits for that code
        // and types it in the popup, as a user would.
        waitUntil(new Condition() {
            public boolean holds() {
                return server.lastCode(phone) != null;
            }
        });
        ((EditText) form.findViewById(R.id.txtVCode)).setText(server.lastCode(phone));
        tap(form.findViewById(R.id.btnRegister));
        // The popup closes once the pre-registration toast has appeared.
        waitUntil(new Condition() {
            public boolean holds() {
                return "预注册成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(popup.isShowing());

        tap(help.findViewById(R.id.layoutNext));
        awaitDialog();
        // The second submit goes straight through, and exactly one advise request reaches the
        // server across the whole test.
        assertEquals(1, server.requests("/api/v1/teacher/pub/advise"));
    }
}
