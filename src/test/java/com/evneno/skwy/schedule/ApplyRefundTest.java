/*
 * Exercises the refund flow from a course credit's detail screen to the refund screen against the
 * seeded server, then checks the server's records through get. Each test picks a credit by its
 * totalBalance, opens its detail screen, waits for it to load, taps the refund entry and starts
 * the refund screen with the intent the detail screen produced.
 */
package com.evneno.skwy.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evneno.skwy.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A course credit's refund: the amount comes from the server, the student gives a reason. */
public class ApplyRefundTest extends ScheduleTestBase {

    /**
     * Returns the id of the first opening credit whose totalBalance matches; the tests use 1 for
     * the trial credit and 10 for the larger one.
     */
    private long creditId(int totalBalance) throws Exception {
        JSONArray opening = get("/api/v1/student/course_credit/opening").getJSONArray("data");
        for (int i = 0; i < opening.length(); i++) {
            if (opening.getJSONObject(i).getInt("totalBalance") == totalBalance) return opening.getJSONObject(i).getLong("id");
        }
        throw new AssertionError("no credit of " + totalBalance);
    }

    /** The course detail's refund entry: the server's refund info opens the refund screen. */
    private ApplyRefundActivity refundScreen(CourseDetailActivity detail) throws Exception {
        tap(detail.findViewById(R.id.txtCancel));
        // The detail screen must ask for the refund screen, and reusing its intent passes on
        // whatever refund info it attached.
        Intent intent = next(detail);
        assertEquals(ApplyRefundActivity.class.getName(), intent.getComponent().getClassName());
        return start(ApplyRefundActivity.class, intent);
    }

    private CourseDetailActivity courseDetail(long creditId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("courseCreditId", creditId);
        final CourseDetailActivity detail = start(CourseDetailActivity.class, intent);
        // The detail screen fills in asynchronously, and a non-empty lesson count shows the credit
        // has arrived.
        waitUntil(new Condition() {
            public boolean holds() {
                return text(detail.getWindow().getDecorView(), R.id.txtCourseQty).length() > 0;
            }
        });
        return detail;
    }

    private static double balance(JSONObject student) throws Exception {
        return student.getJSONObject("data").getJSONObject("account").getDouble("balance");
    }

    @Test
    public void aTrialIsRefundedWithAReason() throws Exception {
        logIn("13800000001", "123456");
        double before = balance(get("/api/v1/student/info"));
        long trial = creditId(1);
        CourseDetailActivity detail = courseDetail(trial);
        final ApplyRefundActivity refund = refundScreen(detail);
        // half of 180 paid for the one lesson left
        assertEquals("90.0", text(refund.getWindow().getDecorView(), R.id.txtBalanceRefund));
        assertEquals("1", text(refund.getWindow().getDecorView(), R.id.txtBalanceCourse));
        // Submitting stays disabled until a reason is chosen.
        assertFalse(refund.findViewById(R.id.btnCancel).isEnabled());
        ListView reasons = (ListView) refund.findViewById(R.id.reasonList);
        // Five reasons are offered, and index 1 needs no extra text.
        assertEquals(5, count(reasons));
        tapItem(reasons, 1);
        tap(refund.findViewById(R.id.btnCancel));
        waitUntil(new Condition() {
            public boolean holds() {
                return refund.isFinishing();
            }
        });
        assertEquals("申请退款成功", ShadowToast.getTextOfLatestToast());
        // The refund screen reports success to its caller through the result code
        // thread_refundOrder.
        assertEquals(R.id.thread_refundOrder, shadowOf(refund).getResultCode());
        // Handing that result back makes the detail screen hide its bottom actions and show the
        // refunded state with the lesson count.
        returnResult(detail, refund);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.classOverLayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals("已退款，已退1课时", text(detail.getWindow().getDecorView(), R.id.txtRefund));

        JSONObject credit = get("/api/v1/student/course_credit/detail/" + trial).getJSONObject("data");
        assertEquals("REFUND", credit.getString("status"));
        // The refunded 90 is added to the account balance, and the delta absorbs floating-point
        // error.
        assertEquals(before + 90, balance(get("/api/v1/student/info")), 0.001);
    }

    @Test
    public void otherNeedsItsTextAndBookedClassesStopTheRefund() throws Exception {
        logIn("13800000001", "123456");
        CourseDetailActivity detail = courseDetail(creditId(10));
        final ApplyRefundActivity refund = refundScreen(detail);
        // 6 lessons left at the 150 paid for each
        assertEquals("900.0", text(refund.getWindow().getDecorView(), R.id.txtBalanceRefund));
        ListView reasons = (ListView) refund.findViewById(R.id.reasonList);
        // Index 4 is the free-text option: it enables the text field, and submitting stays
        // disabled until text is entered.
        tapItem(reasons, 4);
        EditText other = (EditText) refund.findViewById(R.id.txtCauseDetial);
        assertTrue(other.isEnabled());
        assertFalse(refund.findViewById(R.id.btnCancel).isEnabled());
        other.setText("搬家了");
        assertTrue(refund.findViewById(R.id.btnCancel).isEnabled());
        tap(refund.findViewById(R.id.btnCancel));
        // the seed's two booked classes of this course must be cancelled first
        waitUntil(new Condition() {
            public boolean holds() {
                // Waiting for the progress dialog to close as well ensures the request has
                // finished before the screen's state is checked.
                return "请先取消已预约的课程".equals(ShadowToast.getTextOfLatestToast()) && !refund.isRunningPD();
            }
        });
        // The rejection keeps the refund screen open and leaves the credit OPENING on the server.
        assertFalse(refund.isFinishing());
        assertEquals("OPENING", get("/api/v1/student/course_credit/detail/" + creditId(10)).getJSONObject("data").getString("status"));
    }
}
