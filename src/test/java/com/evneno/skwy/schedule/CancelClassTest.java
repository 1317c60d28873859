package com.evneno.skwy.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.RefundInfo;
import com.evneno.skwy.common.MySelectPhotoDialog;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.net.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** A class's detail and its cancelling: the server's "may I cancel" check, then a reason. */
public class CancelClassTest extends ScheduleTestBase {

    /** Taps cancel on the detail and opens the cancel screen the server's check lets it start. */
    private CancelClassActivity cancelScreen(ClassDetailActivity detail) throws Exception {
        // next() must yield CancelClassActivity; any other intent means the server's check did not
        // let it start.
        tap(detail.findViewById(R.id.btnCancel));
        Intent intent = next(detail);
        assertEquals(CancelClassActivity.class.getName(), intent.getComponent().getClassName());
        return start(CancelClassActivity.class, intent);
    }

    /**
     * The cancel screen finishes only after the server answers, so callers poll for it.
     */
    private void waitFinished(final CancelClassActivity cancel) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return cancel.isFinishing();
            }
        });
    }

    /**
     * Books one slot on a credit straight through the server and returns its reply; callers check
     * its status.
     */
    private JSONObject appoint(long creditId, String date, String time) throws Exception {
        JSONObject slot = new JSONObject().put("dateSlot", date).put("timeSlot", time);
        JSONObject b = new JSONObject().put("courseCreditId", creditId).put("timeSlots", new JSONArray().put(slot));
        return new JSONObject(HttpUtil.postRequestJson(server.url() + "/api/v1/student/class_table/appoint", b));
    }

    /**
     * Returns the first opening credit with the given total, telling the 10-lesson credit (10)
     * from the trial (1). It fails when no credit has that total.
     */
    private JSONObject credit(int totalBalance) throws Exception {
        JSONArray opening = get("/api/v1/student/course_credit/opening").getJSONArray("data");
        for (int i = 0; i < opening.length(); i++) {
            if (opening.getJSONObject(i).getInt("totalBalance") == totalBalance) return opening.getJSONObject(i);
        }
        throw new AssertionError("no credit of " + totalBalance);
    }

    @Test
    public void aBookedClassIsCancelledWithAReason() throws Exception {
        logIn("13800000001", "123456");
        JSONObject later = todo().getJSONObject(1); // the seed's class in 9 days
        // A class still waiting for the teacher shows the waiting block and no comment button on
        // its detail.
        ClassDetailActivity detail = detail(later.getLong("id"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.waitClassLayout).getVisibility());
        assertEquals("等待老师确认", text(detail.getWindow().getDecorView(), R.id.txtWaitTitle));
        assertEquals("王老师", text(detail.getWindow().getDecorView(), R.id.txtTeacherName));
        assertEquals(View.GONE, detail.findViewById(R.id.btnComment).getVisibility());
        // the teacher row opens the teacher page by the teacher's id
        tap(detail.findViewById(R.id.teacherInfoLayout));
        Intent teacher = next(detail);
        assertEquals(TeacherDetialActivity.class.getName(), teacher.getComponent().getClassName());
        // The teacher page gets the class's teacherId under the extra "id".
        assertEquals(later.getLong("teacherId"), teacher.getLongExtra("id", -1));

        final CancelClassActivity cancel = cancelScreen(detail);
        // Cancel stays disabled until a reason is chosen, and choosing one selects its radio.
        assertFalse(cancel.findViewById(R.id.btnCancel).isEnabled());
        tap(cancel.findViewById(R.id.causeThreeLayout));
        assertTrue(cancel.findViewById(R.id.rdoBtnCauseThree).isSelected());
        tap(cancel.findViewById(R.id.btnCancel));
        waitFinished(cancel);
        // The cancel screen's result code is the cancel button's id. Handed back, it makes the
        // detail show the cancelled title and hide its own cancel button.
        assertEquals(R.id.btnCancel, shadowOf(cancel).getResultCode());
        returnResult(detail, cancel);
        assertEquals("已取消", text(detail.getWindow().getDecorView(), R.id.txtOverTitle));
        assertEquals(View.GONE, detail.findViewById(R.id.btnCancel).getVisibility());

        // On the server, one class is left to come and this one is CANCELED. Its lesson goes back
        // to the credit: 6 plus 1 gives 7.
        assertEquals(1, todo().length());
        assertEquals("CANCELED", get("/api/v1/student/class_table/" + later.getLong("id")).getJSONObject("data").getString("status"));
        assertEquals(7, credit(10).getInt("remainBalance"));
    }

    @Test
    public void theServerRefusesAClassTooSoonAndOtherNeedsItsText() throws Exception {
        logIn("13800000001", "123456");
        // a class at a full hour 5 to 65 minutes away: less than 2 hours
        Calendar soon = Calendar.getInstance();
        // Adding 65 minutes, then zeroing minutes and seconds, gives a full hour. At 14:54 this
        // gives 15:59, so 15:00, 6 minutes away. At 14:56 it gives 16:00, 64 minutes away.
        soon.add(Calendar.MINUTE, 65);
        soon.set(Calendar.MINUTE, 0);
        soon.set(Calendar.SECOND, 0);
        JSONObject booked = appoint(credit(10).getLong("id"), new SimpleDateFormat("yyyy-MM-dd").format(soon.getTime()),
                new SimpleDateFormat("HH:mm:ss").format(soon.getTime()));
        assertEquals(0, booked.getInt("status"));
        // Being the nearest class, it is first among the classes to come.
        long soonId = todo().getJSONObject(0).getLong("id");
        ClassDetailActivity tooSoon = detail(soonId);
        tap(tooSoon.findViewById(R.id.btnCancel));
        final ClassDetailActivity d = tooSoon;
        // The refusal comes from the server, so the test waits for its toast and for the progress
        // dialog to close.
        waitUntil(new Condition() {
            public boolean holds() {
                return ShadowToast.getTextOfLatestToast() != null && !d.isRunningPD();
            }
        });
        assertEquals("距离上课不足2小时，不能取消", ShadowToast.getTextOfLatestToast());
        // No cancel screen was started.
        assertNull(shadowOf(tooSoon).getNextStartedActivity());

        // "other" without its text is not sent; with it, the text is the reason
        ClassDetailActivity detail = detail(todo().getJSONObject(2).getLong("id"));
        CancelClassActivity cancel = cancelScreen(detail);
        tap(cancel.findViewById(R.id.causeFourLayout));
        EditText other = (EditText) cancel.findViewById(R.id.txtCauseDetial);
        assertTrue(other.isEnabled());
        // Spaces alone count as no text. A toast shows, the screen stays open, and three classes
        // are still to come, so nothing was cancelled.
        other.setText("   ");
        tap(cancel.findViewById(R.id.btnCancel));
        assertEquals("请输入其他原因", ShadowToast.getTextOfLatestToast());
        assertFalse(cancel.isFinishing());
        assertEquals(3, todo().length());
        other.setText("孩子生病了");
        tap(cancel.findViewById(R.id.btnCancel));
        waitFinished(cancel);
        // With real text the cancel goes through and one class fewer is left.
        assertEquals(2, todo().length());
    }

    @Test
    public void cancellingATrialClassOffersItsRefund() throws Exception {
        logIn("13800000001", "123456");
        // The trial credit gets a class in 5 days at 16:00; the loop then finds it among classes
        // to come by its trial flag.
        JSONObject trial = credit(1);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 5);
        assertEquals(0, appoint(trial.getLong("id"), new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), "16:00:00").getInt("status"));
        long classId = -1;
        JSONArray todo = todo();
        for (int i = 0; i < todo.length(); i++) {
            if (todo.getJSONObject(i).getBoolean("trial")) classId = todo.getJSONObject(i).getLong("id");
        }
        ClassDetailActivity detail = detail(classId);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgTryLesson).getVisibility());
        final CancelClassActivity cancel = cancelScreen(detail);
        tap(cancel.findViewById(R.id.causeOneLayout));
        tap(cancel.findViewById(R.id.btnCancel));
        // After a trial cancel, the cancel screen shows a dialog offering a refund; the test waits
        // until it is up.
        waitUntil(new Condition() {
            public boolean holds() {
                return ShadowDialog.getLatestDialog() instanceof MySelectPhotoDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("课程取消成功，您是否需要继续退款", text(offer.getWindow().getDecorView(), android.R.id.message));
        // Tapping button2 starts ApplyRefundActivity for the trial credit, with the credit id and
        // a RefundInfo.
        tap(offer.findViewById(android.R.id.button2));
        Intent refund = next(cancel);
        assertEquals(ApplyRefundActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals(trial.getLong("id"), refund.getLongExtra("id", -1));
        // half of 180 paid for the one lesson, not yet refunded
        assertEquals(90.0, ((RefundInfo) refund.getSerializableExtra("refundInfo")).getRefundAmount(), 0.001);
        // The cancel alone leaves the credit OPENING, and the cancel screen is finishing once the
        // refund screen is started.
        assertEquals("OPENING", credit(1).getString("status"));
        assertTrue(cancel.isFinishing());
    }
}
