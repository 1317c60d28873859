/*
 * Covers the logged-in student's learning screens against the mock server's seed. loaded() starts
 * an activity and waits until its progress dialog closes, the readiness check every screen here
 * shares. The list helpers from MyTestBase then read rows and their texts. Tests check the intent
 * a tap fires without starting that screen, and some compare the UI with what the server reports
 * through myTeachers(). The last test logs in as a second student to reach the empty state.
 */
package com.evneno.skwy.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.CourseInfo;
import com.evneno.skwy.homepage.AllCategoryActivity;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.schedule.CourseDetailActivity;
import com.evneno.skwy.schedule.SubscribeCourseActivity;
import com.evneno.skwy.common.ScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * My courses (credits), my teachers, my study. Seed: 小明 bought 10 lessons of 王老师's 初中数学 (two
 * evaluated) and a 李老师 钢琴 trial, and follows 李老师.
 */
public class MyLearningTest extends MyTestBase {

    /**
     * Generic over BaseActivity so that any screen with isRunningPD can be started and awaited the
     * same way.
     */
    private <T extends com.evneno.skwy.main.BaseActivity> T loaded(Class<T> screen) throws InterruptedException {
        final T a = start(screen);
        waitUntil(new Condition() {
            public boolean holds() {
                return !a.isRunningPD();
            }
        });
        return a;
    }

    @Test
    public void myCoursesListTheCreditsAndOpenOneOrItsBooking() throws Exception {
        MyCourseActivity c = loaded(MyCourseActivity.class);
        ListView list = (ListView) c.findViewById(R.id.courseList);
        assertEquals(2, count(list));
        // The row's data comes from the adapter item, so the texts are checked against the model
        // instead of fixed values.
        CourseInfo first = (CourseInfo) rows(list).getItem(0);
        View row = rowViews(list).get(0);
        assertEquals(first.getLessonName(), text(row, R.id.txtLessonName));
        // Remaining and total lessons are shown in two views, the total prefixed with a slash.
        assertEquals("" + first.getRemainBalance(), text(row, R.id.txtCourseQty));
        assertEquals("/" + first.getTotalBalance(), text(row, R.id.txtCourseQtyTotal));

        tapItem(list, 0);
        Intent detail = shadowOf(c).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets only the credit's id, as a long extra; -1 would mean the extra
        // was missing.
        assertEquals(first.getId(), detail.getLongExtra("courseCreditId", -1));

        // a credit with lessons left books them
        TextView book = (TextView) row.findViewById(R.id.txtStatus);
        assertEquals("去约课", book.getText().toString());
        // The status text acts as a button, and tapping it passes the whole CourseInfo as a
        // serializable extra.
        tap(book);
        Intent booking = shadowOf(c).getNextStartedActivity();
        assertEquals(SubscribeCourseActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(first.getId(), ((CourseInfo) booking.getSerializableExtra("courseInfo")).getId());
    }

    private JSONObject myTeachers() throws Exception {
        return new JSONObject(HttpUtil.getRequest(server.url() + "/api/v1/student/my_teacher")).getJSONObject("data");
    }

    @Test
    public void myTeachersShowFollowedAndTaughtOnesAndUnfollow() throws Exception {
        MyTeacherActivity t = loaded(MyTeacherActivity.class);
        ListView favorites = (ListView) t.findViewById(R.id.favoriteListView);
        assertEquals(Arrays.asList("李老师"), texts(favorites, R.id.txtName));
        assertEquals("6年", text(rowViews(favorites).get(0), R.id.txtTeacherAge));

        tapItem(favorites, 0);
        // The teacher page is started for a result with request code 3020, and the teacher is
        // passed as a facade that carries its hash id.
        ShadowActivity.IntentForResult open = shadowOf(t).getNextStartedActivityForResult();
        assertEquals(TeacherDetialActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(3020, open.requestCode);
        assertEquals("t2li", ((ToTeacherDetialFacade) open.intent.getSerializableExtra("facade")).getHashId());

        // Unfollowing removes the row once the server answers, shows the empty hint, and leaves
        // the server's followed list empty.
        tap(rowViews(favorites).get(0).findViewById(R.id.txtUnfavorite));
        final ListView f = favorites;
        waitUntil(new Condition() {
            public boolean holds() {
                return count(f) == 0;
            }
        });
        assertEquals(View.VISIBLE, t.findViewById(R.id.txtNullHint).getVisibility());
        assertEquals(0, myTeachers().getJSONArray("favorite_teacher").length());
    }

    @Test
    public void taughtTeachersShowWhetherTheyAreFollowedAndFollowOrUnfollow() throws Exception {
        final MyTeacherActivity t = loaded(MyTeacherActivity.class);
        // On the taught tab the follow button's text gives each teacher's state: 取消关注 when
        // followed, 关注 when not.
        tap(t.findViewById(R.id.txtLessoned));
        final ListView taught = (ListView) t.findViewById(R.id.lessonedListView);
        assertEquals(View.VISIBLE, taught.getVisibility());
        assertEquals(Arrays.asList("李老师", "王老师"), texts(taught, R.id.txtName));
        // 李老师, followed, is read from another list than the followed ones
        assertEquals(Arrays.asList("取消关注", "关注"), texts(taught, R.id.txtUnfavorite));

        // Following 王老师 (row 1) and then unfollowing 李老师 (row 0) leaves only 王老师 followed, and
        // each step waits for the label to flip after the server answers.
        tap(rowViews(taught).get(1).findViewById(R.id.txtUnfavorite));
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(taught, R.id.txtUnfavorite).equals(Arrays.asList("取消关注", "取消关注"));
            }
        });
        tap(rowViews(taught).get(0).findViewById(R.id.txtUnfavorite));
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(taught, R.id.txtUnfavorite).equals(Arrays.asList("关注", "取消关注"));
            }
        });
        // These taps also refresh the followed tab's list, and the server agrees with it.
        assertEquals(Arrays.asList("王老师"), texts((ListView) t.findViewById(R.id.favoriteListView), R.id.txtName));
        assertEquals(1, myTeachers().getJSONArray("favorite_teacher").length());
        assertEquals("王老师", myTeachers().getJSONArray("favorite_teacher").getJSONObject(0).getString("name"));
    }

    @Test
    public void myStudyShowsEachLessonsEvaluations() throws Exception {
        MyStudyActivity s = loaded(MyStudyActivity.class);
        // One subject tab, selected by default, is built into a non-scrolling layout, and its rows
        // come from the pull-to-refresh list's inner ListView.
        LinearLayout tabs = (LinearLayout) s.findViewById(R.id.titleLayoutNoScroll);
        assertEquals(1, tabs.getChildCount());
        assertEquals("数学", text(tabs.getChildAt(0), R.id.txtName));
        assertTrue(tabs.getChildAt(0).isSelected());
        ListView list = ((PullToRefreshListView) s.findViewById(R.id.myStudyListView)).getRefreshableView();
        assertEquals(2, count(list));
        // the latest class first
        assertEquals(Arrays.asList("计算仍需细心复习方程", "上次作业完成较好完成练习册第3章"), texts(list, R.id.txtLastComment));
        // the latest class's marks, one cell per item of the lesson's evaluation
        ScrollGridView marks = (ScrollGridView) rowViews(list).get(0).findViewById(R.id.evaluationGridView);
        assertEquals(Arrays.asList("3", "4", "5"), texts(marks, R.id.txtComment));
        assertEquals(View.GONE, s.findViewById(R.id.nullLayout).getVisibility());
    }

    @Test
    public void myStudyRefreshesThePageAndAsksForMoreOnlyWhileThereIsMore() throws Exception {
        MyStudyActivity s = loaded(MyStudyActivity.class);
        final PullToRefreshListView pull = (PullToRefreshListView) s.findViewById(R.id.myStudyListView);
        // This is the evaluation path the screen requests on load, so counting requests to it
        // shows when a pull reaches the server.
        final String path = "/api/v1/student/evaluation/lesson/11";
        assertEquals(1, server.requests(path));
        // pulled down: page 1 again, in place of the rows shown
        pull.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull.setRefreshing(true);
        waitUntil(new Condition() {
            public boolean holds() {
                return !pull.isRefreshing();
            }
        });
        assertEquals(2, server.requests(path));
        assertEquals(2, count(pull.getRefreshableView()));
        // pulled up on the last page: no request
        pull.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull.setRefreshing(true);
        waitForToast("没有更多了");
        // The count stays at two because the last page was already known, so pulling up only shows
        // a toast.
        assertEquals(2, server.requests(path));
    }

    @Test
    public void myStudyWithoutEvaluationsLeadsToBuying() throws Exception {
        // 小红 (13800000002) has had no class
        logIn("13800000002", "654321");
        MyStudyActivity s = loaded(MyStudyActivity.class);
        assertEquals(View.VISIBLE, s.findViewById(R.id.nullLayout).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.myStudyListView).getVisibility());
        tap(s.findViewById(R.id.btnBuy));
        // The buy button leads to the category screen.
        assertEquals(AllCategoryActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
