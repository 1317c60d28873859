/*
 * Checks the My schedule screen. It covers how the screen is reached from the My tab and its two
 * lists, classes to come and past classes, as the server fills them. It also covers paging of the
 * classes to come and the redirect to login. The screen loads over the network, so each check
 * polls with waitUntil. The paging test drives the list's load-more and pull-to-refresh hooks by
 * reflection, through field and getDeclaredMethod, rather than by gestures.
 */
package com.evneno.skwy.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evneno.skwy.R;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.homepage.bean.ToMyScheduleFacade;
import com.evneno.skwy.my.MyFragment;
import com.evneno.skwy.net.HttpUtil;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/** My schedule: classes to come and past ones, reached from the My tab. */
public class MyScheduleTest extends ScheduleTestBase {

    @Test
    public void myTabOpensTheScheduleWithClassesToComeAndPast() throws Exception {
        logIn("13800000001", "123456");
        MainActivity main = startMainWithStudent();
        tap(main.findViewById(R.id.rdoBtnMy));
        // The My tab's fragment is found by its class's simple name as tag; its txtLectured entry
        // starts the schedule.
        Fragment my = main.getFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName());
        tap(my.getView().findViewById(R.id.txtLectured));
        Intent intent = next(main);
        assertEquals(MyScheduleActivity.class.getName(), intent.getComponent().getClassName());

        MyScheduleActivity schedule = start(MyScheduleActivity.class, intent);
        final ListView coming = (ListView) schedule.findViewById(R.id.lecturingListView);
        final ListView past = (ListView) schedule.findViewById(R.id.lecturedListView);
        waitUntil(new Condition() {
            public boolean holds() {
                return count(coming) >= 0 && count(past) >= 0;
            }
        });
        // seed: two booked classes in 2 and 9 days, two past ones (7 days ago, evaluated by the
        // teacher; 14 days ago, reviewed by the student), newest first
        JSONArray served = todo();
        assertEquals(2, count(coming));
        // Characters from index 8 of a yyyy-MM-dd date are the day of month, which the row shows.
        assertEquals(served.getJSONObject(0).getString("dateSlot").substring(8), text(row(coming, 0), R.id.txtDay));
        assertEquals("待老师确认", text(row(coming, 1), R.id.txtStatus));
        assertEquals("数学", text(row(coming, 0), R.id.txtLessonName));
        assertEquals(2, count(past));
        // The newest past class offers a booking button in its row.
        assertEquals(View.VISIBLE, row(past, 0).findViewById(R.id.btnSubscribe).getVisibility());
        assertEquals("等待老师评价", text(row(past, 1), R.id.txtStatus));

        // the "finished" entry shows the past tab once its posted tap has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, past.getVisibility());
        assertEquals(View.GONE, coming.getVisibility());
        // Tapping the to-come tab switches back to that list and marks its entry selected.
        tap(schedule.findViewById(R.id.txtLecturing));
        assertEquals(View.VISIBLE, coming.getVisibility());
        assertTrue(schedule.findViewById(R.id.txtLecturing).isSelected());

        tapItem(coming, 0);
        Intent detail = next(schedule);
        assertEquals(ClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row's class id reaches the detail under classTableId.
        assertEquals(served.getJSONObject(0).getLong("id"), detail.getLongExtra("classTableId", -1));
    }

    /**
     * Reads a private field by reflection. getDeclaredField finds only fields declared in c
     * itself, so c must be the declaring class, such as LoadMoreContainerBase for mHasMore.
     */
    private static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void classesToComeArePagedLoadMoreAppendsAndRefreshStartsOver() throws Exception {
        logIn("13800000001", "123456");
        // 8 more lessons paid from the account, and all 14 lessons left booked on the days ahead:
        // 16 classes to come, 10 a page
        JSONObject order = new JSONObject().put("coursePriceId", 1011).put("quantity", 8).put("addressId", 8001)
                .put("accountPay", true);
        // The order brings the non-trial lessons left to 14, and booking all of them adds 14
        // classes to the seed's 2, making 16.
        assertEquals(0, new JSONObject(HttpUtil.postRequestJson(server.url() + "/api/v1/order/course/place", order)).getInt("status"));
        JSONArray opening = get("/api/v1/student/course_credit/opening").getJSONArray("data");
        // The day counter runs across all credits, so each slot gets its own day from 20 days
        // ahead onward and no two collide.
        int day = 20;
        for (int i = 0; i < opening.length(); i++) {
            JSONObject credit = opening.getJSONObject(i);
            // The trial credit is skipped, so its lesson stays unbooked.
            if (credit.getBoolean("trial")) continue;
            JSONArray slots = new JSONArray();
            for (int n = 0; n < credit.getInt("remainBalance"); n++) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, day++);
                slots.put(new JSONObject().put("dateSlot", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())).put("timeSlot", "08:00:00"));
            }
            JSONObject b = new JSONObject().put("courseCreditId", credit.getLong("id")).put("timeSlots", slots);
            assertEquals(0, new JSONObject(HttpUtil.postRequestJson(server.url() + "/api/v1/student/class_table/appoint", b)).getInt("status"));
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyScheduleActivity.class);
        intent.putExtra("facade", new ToMyScheduleFacade(0));
        MyScheduleActivity schedule = start(MyScheduleActivity.class, intent);
        final ListView coming = (ListView) schedule.findViewById(R.id.lecturingListView);
        // The first page holds 10 of the 16 classes.
        waitUntil(new Condition() {
            public boolean holds() {
                return count(coming) == 10;
            }
        });
        // performLoadMore is private to LoadMoreContainerBase, so it is called by reflection
        // instead of scrolling to the end.
        LoadMoreListViewContainer more = (LoadMoreListViewContainer) schedule.findViewById(R.id.load_more_list_view_container_lecturing);
        assertTrue((Boolean) field(more, LoadMoreContainerBase.class, "mHasMore"));
        Method loadMore = LoadMoreContainerBase.class.getDeclaredMethod("performLoadMore");
        loadMore.setAccessible(true);
        loadMore.invoke(more);
        waitUntil(new Condition() {
            public boolean holds() {
                return count(coming) == 16;
            }
        });
        // The second page brings the other 6, reaching all 16. The container then has no more
        // pages, and the page counter is at 2.
        assertFalse((Boolean) field(more, LoadMoreContainerBase.class, "mHasMore"));
        assertEquals(2, schedule.getLecturingPageInfo().getPage());

        // a pull starts over at the first page
        PtrFrameLayout frame = (PtrFrameLayout) schedule.findViewById(R.id.store_house_ptr_frame_lecturing);
        ((PtrHandler) field(frame, PtrFrameLayout.class, "mPtrHandler")).onRefreshBegin(frame);
        // The handler set on the frame is called directly. Refresh reloads page 1, so the list
        // falls back to 10, the page is 1, and more can be loaded again.
        waitUntil(new Condition() {
            public boolean holds() {
                return count(coming) == 10;
            }
        });
        assertEquals(1, schedule.getLecturingPageInfo().getPage());
        assertTrue((Boolean) field(more, LoadMoreContainerBase.class, "mHasMore"));
    }

    @Test
    public void withoutLoginTheScheduleLeadsToLogin() throws Exception {
        // Without logIn, the screen sends the user to login instead of loading classes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyScheduleActivity.class);
        intent.putExtra("facade", new ToMyScheduleFacade(1));
        MyScheduleActivity schedule = start(MyScheduleActivity.class, intent);
        assertEquals(LoginActivity.class.getName(), next(schedule).getComponent().getClassName());
        assertEquals(-1, count((ListView) schedule.findViewById(R.id.lecturedListView)));
    }
}
