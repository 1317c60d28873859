/*
 * Walks from the category screen to one lesson's teacher list, then checks that list through
 * paging, a sort choice and a trial-lesson filter, and ends with a row opening the teacher's
 * detail for that lesson. The list fills from asynchronous requests, so every step that changes it
 * is followed by a waitUntil poll over names. The default city is set before any screen starts, so
 * each screen reads it from UserInfo.
 */
package com.evneno.skwy.subscribe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.City;
import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.homepage.AllCategoryActivity;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.bean.ToTeacherListViewFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** All categories → one lesson's teachers, with filter, sort order and paging. */
public class TeacherListTest extends AppTestBase {

    /**
     * Collects the names of NewTeacher items only, skipping any other adapter item; with no
     * adapter yet it returns an empty list, so a poll can run before the list is filled.
     */
    private static List<String> names(ListView list) {
        List<String> l = new ArrayList<String>();
        if (list.getAdapter() == null) return l;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof NewTeacher) l.add(((NewTeacher) o).getName());
        }
        return l;
    }

    @Test
    public void categoryLeadsToItsTeachersFilteredSortedAndPaged() throws Exception {
        City city = new City();
        city.setCode("998");
        city.setName("分页城");
        // The city goes into UserInfo before the category screen is built, so its first request
        // already sees it.
        UserInfo.getInstance().setDeftCity(city, RuntimeEnvironment.getApplication());

        // MyStudyActivity starts the category screen without extras
        final AllCategoryActivity all = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        // The lesson grid fills asynchronously, so the test waits for its first row before reading
        // it.
        final AdapterView<?> lessons = (AdapterView<?>) all.findViewById(R.id.teacherChildGridView);
        waitUntil(new Condition() {
            public boolean holds() {
                return lessons.getAdapter() != null && lessons.getAdapter().getCount() > 0;
            }
        });
        // Row 0 is rendered through getView, because the grid's children are not laid out in the
        // test.
        assertEquals("数学", ((TextView) lessons.getAdapter().getView(0, null, lessons).findViewById(R.id.txtName)).getText().toString());
        tapItem(lessons, 0);
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals(TeacherListActivity.class.getName(), next.getComponent().getClassName());
        // The lesson id travels to the teacher list as the String "11".
        assertEquals("11", ((ToTeacherListViewFacade) next.getSerializableExtra("facade")).getLessonId());

        final TeacherListActivity teachers = Robolectric.buildActivity(TeacherListActivity.class, next).setup().get();
        final ListView list = (ListView) teachers.findViewById(R.id.newTeacherListView);
        final TextView lesson = (TextView) teachers.findViewById(R.id.txtLesson);
        waitUntil(new Condition() {
            public boolean holds() {
                // The first page holds 10 teachers; the lesson title is awaited too, since it
                // arrives separately from the rows.
                return names(list).size() == 10 && "数学".equals(lesson.getText().toString());
            }
        });
        // no address known yet
        assertEquals("暂时无法获取地址，请选择地址", ((TextView) teachers.findViewById(R.id.txtNowAddress)).getText().toString());
        // performLoadMore is not public, so it is called by reflection to load the next page
        // directly.
        Method more = LoadMoreContainerBase.class.getDeclaredMethod("performLoadMore");
        more.setAccessible(true);
        more.invoke(teachers.findViewById(R.id.load_more_list_view_container));
        waitUntil(new Condition() {
            public boolean holds() {
                // 10 rows from the first page plus 1 from the second makes 11.
                return names(list).size() == 11;
            }
        });

        // dearest first
        tap(teachers.findViewById(R.id.orderLayout));
        View order = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Item 5 of the sort list is the dearest-first order named above.
        tapItem((AdapterView<?>) order.findViewById(R.id.selectList), 5);
        waitUntil(new Condition() {
            public boolean holds() {
                // The count drops back to 10, so a new sort reloads from the first page rather
                // than appending.
                return names(list).size() == 10 && names(list).get(0).equals("方老师11");
            }
        });

        // only teachers with a trial lesson: 3, 6, 9
        tap(teachers.findViewById(R.id.filterLayout));
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioButton) filter.findViewById(R.id.try_yes)).setChecked(true);
        tap(filter.findViewById(R.id.btnComfirm));
        waitUntil(new Condition() {
            public boolean holds() {
                return names(list).size() == 3;
            }
        });
        // The sort chosen earlier still applies, so teacher 9 leads the three.
        assertEquals("方老师9", names(list).get(0));

        tapItem(list, 1);
        Intent detail = shadowOf(teachers).getNextStartedActivity();
        assertEquals(TeacherDetialActivity.class.getName(), detail.getComponent().getClassName());
        ToTeacherDetialFacade facade = (ToTeacherDetialFacade) detail.getSerializableExtra("facade");
        assertEquals("t106fang", facade.getHashId());
        // The detail facade carries the lesson id as a Long, while the list facade carried it as a
        // String.
        assertEquals(Long.valueOf(11), facade.getLessonId());
    }
}
