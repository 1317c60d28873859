package com.evneno.skwy.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.City;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.my.MyFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** My schedule: classes to come and past ones, reached from the My tab. */
public class MyScheduleTest extends ScheduleTestBase {

    @Test
    public void myTabOpensTheScheduleWithClassesToComeAndPast() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        City city = new City();
        city.setCode("179");
        city.setName("杭州");
        UserInfo.getInstance().setDeftCity(city, app);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        waitUntil(new Condition() {
            public boolean holds() {
                return UserInfo.getInstance().getStudent() != null;
            }
        });
        tap(main.findViewById(R.id.rdoBtnMy));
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
        assertEquals(served.getJSONObject(0).getString("dateSlot").substring(8), text(row(coming, 0), R.id.txtDay));
        assertEquals("待老师确认", text(row(coming, 1), R.id.txtStatus));
        assertEquals("数学", text(row(coming, 0), R.id.txtLessonName));
        assertEquals(2, count(past));
        assertEquals(View.VISIBLE, row(past, 0).findViewById(R.id.btnSubscribe).getVisibility());
        assertEquals("等待老师评价", text(row(past, 1), R.id.txtStatus));

        // the "finished" entry shows the past tab once its posted tap has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, past.getVisibility());
        assertEquals(View.GONE, coming.getVisibility());
        tap(schedule.findViewById(R.id.txtLecturing));
        assertEquals(View.VISIBLE, coming.getVisibility());
        assertTrue(schedule.findViewById(R.id.txtLecturing).isSelected());

        tapItem(coming, 0);
        Intent detail = next(schedule);
        assertEquals(ClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(served.getJSONObject(0).getLong("id"), detail.getLongExtra("classTableId", -1));
    }
}
