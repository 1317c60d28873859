package com.evneno.skwy.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.CourseInfo;
import com.evneno.skwy.homepage.bean.ToMyScheduleFacade;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.subscribe.TimeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/** Booking: a course credit open for booking, its detail, the teacher's week, a free time. */
public class BookClassTest extends ScheduleTestBase {

    /** The course detail of the seed's 10-lesson credit, reached from the schedule's booking entry. */
    private CourseDetailActivity courseDetail() throws Exception {
        // The schedule is opened straight with a facade. Its booking entry starts
        // SelectCourseActivity, and next() picks up that intent.
        Intent schedule = new Intent(RuntimeEnvironment.getApplication(), MyScheduleActivity.class);
        schedule.putExtra("facade", new ToMyScheduleFacade(0));
        MyScheduleActivity mySchedule = start(MyScheduleActivity.class, schedule);
        // the screen taps its first tab itself after 500 ms; a tap of ours right after it is dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(mySchedule.findViewById(R.id.txtGotoClass));
        SelectCourseActivity select = start(SelectCourseActivity.class, next(mySchedule));
        final ListView courses = (ListView) select.findViewById(R.id.courseList);
        // Courses arrive over the network, so the count is polled until the list fills.
        waitUntil(new Condition() {
            public boolean holds() {
                return count(courses) > 0;
            }
        });
        // seed: the 10-lesson maths course with 6 left and a 1-lesson trial
        assertEquals(2, count(courses));
        // Row order is not fixed, so the 10-lesson row is found by its total. If row 0 shows "/10"
        // it is index 0, otherwise 1. 1 - tenLessons is then the trial's row.
        int tenLessons = text(row(courses, 0), R.id.txtCourseQtyTotal).equals("/10") ? 0 : 1;
        assertEquals("6", text(row(courses, tenLessons), R.id.txtCourseQty));
        assertEquals("/1", text(row(courses, 1 - tenLessons), R.id.txtCourseQtyTotal));
        tapItem(courses, tenLessons);
        final CourseDetailActivity detail = start(CourseDetailActivity.class, next(select));
        // The detail fills its lesson count only after its own request returns; an empty text
        // means it is still loading.
        waitUntil(new Condition() {
            public boolean holds() {
                return text(detail, R.id.txtCourseQty).length() > 0;
            }
        });
        return detail;
    }

    /**
     * Reads a text view from the detail's whole window, so ids anywhere on the screen can be read.
     */
    private static String text(CourseDetailActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Opens the time picker and picks the hour, going on week by week until it shows. */
    private void pick(SubscribeCourseActivity subscribe, String dateSlot, String timeSlot) {
        tap(subscribe.findViewById(R.id.addCourseTimeLayout));
        pickMore(dateSlot, timeSlot);
    }

    /** Picks one more hour in the open picker. */
    private void pickMore(String dateSlot, String timeSlot) {
        // Works on the most recently shown popup, so it must be called while the picker opened by
        // pick is still up.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View picker = popup.getContentView();
        // Scans at most three pages of the picker. Each pass walks every TimeView in every row of
        // the table. When no cell has both the date and the time, btnAdd moves on a week. After
        // the third miss the slot counts as absent and the test fails.
        for (int week = 0; week < 3; week++) {
            ViewGroup table = (ViewGroup) picker.findViewById(R.id.classTableLayout);
            for (int r = 0; r < table.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) table.getChildAt(r);
                for (int c = 0; c < row.getChildCount(); c++) {
                    if (row.getChildAt(c) instanceof TimeView) {
                        TimeView cell = (TimeView) row.getChildAt(c);
                        // Both slots are compared as plain strings. The tests pass dates from
                        // inDays or from the server's dateSlot, and times with seconds, such as
                        // "10:00:00".
                        if (dateSlot.equals(cell.getDateSlot()) && timeSlot.equals(cell.getTimeSlot())) {
                            tap(cell);
                            return;
                        }
                    }
                }
            }
            tap(picker.findViewById(R.id.btnAdd));
        }
        throw new AssertionError("no cell " + dateSlot + " " + timeSlot);
    }

    /**
     * The popup must be gone after the tap, which shows the screen accepted the picked hours.
     */
    private void confirm() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.txtConfirm));
        assertFalse(popup.isShowing());
    }

    /**
     * Gives today plus the given days in the yyyy-MM-dd form that dateSlot uses. For example, 3
     * gives the date three days ahead; Calendar.add rolls over a month's end.
     */
    private static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void aFreeTimeIsBookedAndTheLessonsLeftDrop() throws Exception {
        logIn("13800000001", "123456");
        CourseDetailActivity detail = courseDetail();
        assertEquals("6", text(detail, R.id.txtCourseQty));
        // The seed gives this credit's detail four history rows.
        assertEquals(4, count((ListView) detail.findViewById(R.id.historyCourseList)));
        tap(detail.findViewById(R.id.btnGoToLesson));
        Intent book = next(detail);
        // The booking intent carries the credit as a CourseInfo with the same 6 lessons left that
        // the detail showed.
        assertEquals(6, ((CourseInfo) book.getSerializableExtra("courseInfo")).getRemainBalance());
        final SubscribeCourseActivity subscribe = start(SubscribeCourseActivity.class, book);
        // the teacher's weekly times open over the screen
        tap(subscribe.findViewById(R.id.txtViewTime));
        assertEquals(View.VISIBLE, subscribe.findViewById(R.id.classTableTimeLayout).getVisibility());
        // clickLayout is tapped to put the weekly-times overlay away before a time is picked.
        tap(subscribe.findViewById(R.id.clickLayout));

        String day = inDays(3);
        pick(subscribe, day, "10:00:00");
        confirm();
        // One picked hour gives one row in the list of times to book.
        assertEquals(1, count((ListView) subscribe.findViewById(R.id.courseTimeList)));
        tap(subscribe.findViewById(R.id.btnRelease));
        // Release posts the booking, and the screen finishes only after the server answers, so the
        // test waits for that.
        waitUntil(new Condition() {
            public boolean holds() {
                return subscribe.isFinishing();
            }
        });
        assertEquals(997, shadowOf(subscribe).getResultCode());
        // Handing the result back makes the detail show its new count: 6 lessons minus the one
        // booked leaves 5.
        returnResult(detail, subscribe);
        assertEquals("5", text(detail, R.id.txtCourseQty));

        JSONArray todo = todo();
        // There are three classes to come: the seed's two and the new one, which the loop then
        // finds by date and hour.
        assertEquals(3, todo.length());
        boolean booked = false;
        for (int i = 0; i < todo.length(); i++) {
            JSONObject ct = todo.getJSONObject(i);
            booked |= ct.getString("dateSlot").equals(day) && ct.getString("timeSlot").equals("10:00:00");
        }
        assertTrue(booked);
    }

    @Test
    public void aTakenTimeIsRefusedAndPicksStopAtTheLessonsLeft() throws Exception {
        logIn("13800000001", "123456");
        JSONObject taken = todo().getJSONObject(0); // the seed's class in 2 days at 15:00
        CourseDetailActivity detail = courseDetail();
        tap(detail.findViewById(R.id.btnGoToLesson));
        final SubscribeCourseActivity subscribe = start(SubscribeCourseActivity.class, next(detail));
        // Booking the hour the seed already holds is not stopped by the picker. The pick and
        // confirm go through, and the refusal comes from the server as a toast after release.
        pick(subscribe, taken.getString("dateSlot"), taken.getString("timeSlot"));
        confirm();
        tap(subscribe.findViewById(R.id.btnRelease));
        waitUntil(new Condition() {
            public boolean holds() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The toast names the refused slot as date, a space and the time, followed by the message.
        assertEquals(taken.getString("dateSlot") + " " + taken.getString("timeSlot") + " 老师已有课程安排",
                ShadowToast.getTextOfLatestToast());
        // Nothing changed. The screen stays open, two classes are still to come, and the server
        // still reports 6 lessons left on the credit.
        assertFalse(subscribe.isFinishing());
        assertEquals(2, todo().length());
        assertEquals(6, get("/api/v1/student/course_credit/detail/" + detail.getIntent().getLongExtra("courseCreditId", -1))
                .getJSONObject("data").getInt("remainBalance"));

        // the trial credit has one lesson: a second pick in the picker is refused
        JSONArray opening = get("/api/v1/student/course_credit/opening").getJSONArray("data");
        // The trial is whichever opening credit has a total of 1: index 0 if the first one does,
        // else index 1.
        JSONObject trial = opening.getJSONObject(opening.getJSONObject(0).getInt("totalBalance") == 1 ? 0 : 1);
        Intent trialIntent = new Intent(RuntimeEnvironment.getApplication(), SubscribeCourseActivity.class);
        trialIntent.putExtra("courseCreditId", trial.getLong("id"));
        // Started with only the credit id, the screen loads the credit itself, so the test waits
        // until it shows 1 lesson left.
        final SubscribeCourseActivity one = start(SubscribeCourseActivity.class, trialIntent);
        waitUntil(new Condition() {
            public boolean holds() {
                return text(one.getWindow().getDecorView(), R.id.txtCourseQty).equals("1");
            }
        });
        pick(one, inDays(4), "09:00:00");
        // A second hour in the same open picker is refused at once, because the credit has one
        // lesson.
        pickMore(inDays(4), "11:00:00");
        assertEquals("最多可选择1节", ShadowToast.getTextOfLatestToast());
        confirm();
        // Only the first hour reaches the list. Opening the picker again is refused too, because
        // the one lesson is already taken by a pick.
        assertEquals(1, count((ListView) one.findViewById(R.id.courseTimeList)));
        tap(one.findViewById(R.id.addCourseTimeLayout));
        assertEquals("不能超过剩余课时数", ShadowToast.getTextOfLatestToast());
        assertNotNull(one);
    }

    @Test
    public void aVideoLessonNeedsItsNote() throws Exception {
        logIn("13800000001", "123456");
        // a video trial of the maths course, paid from the account
        JSONObject order = new JSONObject().put("coursePriceId", 1011).put("promotionPolicyId", 2).put("addressId", 8001)
                .put("accountPay", true);
        // The order is placed straight on the server. Status 0 is taken as success here, as in
        // every server call of these tests.
        assertEquals(0, new JSONObject(HttpUtil.postRequestJson(server.url() + "/api/v1/order/course/place", order)).getInt("status"));
        JSONArray opening = get("/api/v1/student/course_credit/opening").getJSONArray("data");
        // Takes the last opening credit flagged video. If none is flagged, the id stays -1.
        long video = -1;
        for (int i = 0; i < opening.length(); i++) {
            if (opening.getJSONObject(i).getBoolean("video")) video = opening.getJSONObject(i).getLong("id");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeCourseActivity.class);
        intent.putExtra("courseCreditId", video);
        final SubscribeCourseActivity subscribe = start(SubscribeCourseActivity.class, intent);
        // The screen is ready once it shows the credit's 1 lesson; the note field is visible
        // because the credit is video.
        waitUntil(new Condition() {
            public boolean holds() {
                return text(subscribe.getWindow().getDecorView(), R.id.txtCourseQty).equals("1");
            }
        });
        assertEquals(View.VISIBLE, subscribe.findViewById(R.id.videoMarkLayout).getVisibility());
        pick(subscribe, inDays(5), "19:00:00");
        confirm();
        // Without a note the release is stopped with a toast and the screen stays open; after the
        // note is typed, release goes through.
        tap(subscribe.findViewById(R.id.btnRelease));
        assertEquals("视频课必须填写备注（跟老师视频课的QQ或者微信号）", ShadowToast.getTextOfLatestToast());
        assertFalse(subscribe.isFinishing());
        ((EditText) subscribe.findViewById(R.id.txtVideoMark)).setText("QQ 12345");
        tap(subscribe.findViewById(R.id.btnRelease));
        waitUntil(new Condition() {
            public boolean holds() {
                return subscribe.isFinishing();
            }
        });
        // The new class is found among those to come by its video flag, and its stored note must
        // be the text typed.
        JSONArray todo = todo();
        String note = null;
        for (int i = 0; i < todo.length(); i++) {
            if (todo.getJSONObject(i).getBoolean("video")) note = todo.getJSONObject(i).getString("note");
        }
        assertEquals("QQ 12345", note);
    }
}
