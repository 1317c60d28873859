/*
 * Drives teacher and course search under Robolectric against the test server: each test stores a
 * default city, opens the search screen by tapping the home tab's search field, and checks what
 * the screens show. The private helpers carry the shared path: city fixes the default city before
 * any screen is built, openSearch follows the Intent that MainActivity's tap starts, search types
 * a query and returns whatever the search button started, and names reads teacher names out of a
 * result list. Results and hot keywords arrive asynchronously, so reads wait with waitUntil. A
 * search with nothing typed yields a null Intent and a toast.
 */
package com.evneno.skwy.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.City;
import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.bean.ToTeacherListViewFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.main.MainActivity;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Teacher search from the home tab: hot keywords, history, the paged, filtered and sorted result list. */
public class SearchTest extends AppTestBase {

    /**
     * The code is reused as the name, so one string sets both; it must run before openSearch so
     * that the screens built there see this city.
     */
    private void city(String code) {
        City city = new City();
        city.setCode(code);
        city.setName(code);
        UserInfo.getInstance().setDeftCity(city, RuntimeEnvironment.getApplication());
    }

    /**
     * Items of any type other than NewTeacher are skipped, so the size checks in the tests count
     * teachers only.
     */
    private static List<String> names(ListView list) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof NewTeacher) l.add(((NewTeacher) o).getName());
        }
        return l;
    }

    /**
     * Goes through the real entry point rather than starting SearchActivity directly: the
     * assertion proves that the home tab's search field leads here, and the screen is built from
     * that exact Intent, extras included.
     */
    private SearchActivity openSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        tap(main.findViewById(R.id.txtSearch));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Returns the next started Intent, or null when the button started nothing.
     * getNextStartedActivity also consumes it, so two calls read two separate starts.
     */
    private Intent search(SearchActivity search, String words) {
        ((EditText) search.findViewById(R.id.txtSearch)).setText(words);
        tap(search.findViewById(R.id.btnSearch));
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void searchTeachersPagedFilteredSortedAndOpenOne() throws Exception {
        city("998");
        final SearchActivity search = openSearch();
        final LinearLayout hot = (LinearLayout) search.findViewById(R.id.teacherContentLayout);
        // Hot keywords are added as TextView children once they load, so the first child can only
        // be read after at least one exists.
        waitUntil(new Condition() {
            public boolean holds() {
                return hot.getChildCount() > 0;
            }
        });
        // the only lesson the city's teachers teach
        assertEquals("数学", ((TextView) hot.getChildAt(0)).getText().toString());

        // The result screen gets the query inside a ToTeacherListViewFacade under the extra
        // facade, and its name is the typed keyword.
        Intent next = search(search, "方老师");
        assertEquals(SearchTeacherResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("方老师", ((ToTeacherListViewFacade) next.getSerializableExtra("facade")).getName());

        final SearchTeacherResultActivity result = Robolectric.buildActivity(SearchTeacherResultActivity.class, next).setup().get();
        final ListView list = (ListView) result.findViewById(R.id.newTeacherListView);
        waitUntil(new Condition() {
            public boolean holds() {
                // Right after setup the adapter may still be null, so it is checked before names
                // reads it; ten teachers make a full first page.
                return list.getAdapter() != null && names(list).size() == 10;
            }
        });
        // the second page is appended
        Method more = LoadMoreContainerBase.class.getDeclaredMethod("performLoadMore");
        // performLoadMore is not public, so it is reached by reflection on LoadMoreContainerBase
        // and invoked on the list's container. Eleven names show that the second page of one
        // teacher was appended to the first, not put in its place.
        more.setAccessible(true);
        more.invoke(result.findViewById(R.id.load_more_list_view_container));
        waitUntil(new Condition() {
            public boolean holds() {
                return names(list).size() == 11;
            }
        });

        // sorted by teaching years, longest first
        tap(result.findViewById(R.id.orderLayout));
        // The sort menu is a PopupWindow, found as the latest one the shadow application recorded;
        // item 3 is the teaching-years order, whose label then shows in txtOrder.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapItem((AdapterView<?>) popup.getContentView().findViewById(R.id.selectList), 3);
        assertEquals("教龄排序", ((TextView) result.findViewById(R.id.txtOrder)).getText().toString());
        waitUntil(new Condition() {
            public boolean holds() {
                // A new order reloads from the first page, so the count drops back to ten and the
                // name ending in 11 leads.
                return names(list).size() == 10 && names(list).get(0).equals("方老师11");
            }
        });

        // narrowed to four-star teachers (the even ones)
        tap(result.findViewById(R.id.filterLayout));
        // Checking the four-star button alone applies nothing; only the confirm tap refilters, and
        // then five teachers remain, led by the name ending in 10.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.RadioButton) filter.findViewById(R.id.star_four)).setChecked(true);
        tap(filter.findViewById(R.id.btnComfirm));
        waitUntil(new Condition() {
            public boolean holds() {
                return names(list).size() == 5;
            }
        });
        assertEquals("方老师10", names(list).get(0));

        // Tapping a result row opens the teacher page, which is identified by the teacher's hash
        // id inside a ToTeacherDetialFacade.
        tapItem(list, 0);
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(TeacherDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("t110fang", ((ToTeacherDetialFacade) detail.getSerializableExtra("facade")).getHashId());
    }

    @Test
    public void historyKeepsSearchesAndClears() throws Exception {
        city("179");
        SearchActivity search = openSearch();
        // an empty query is refused
        assertNull(search(search, ""));
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        // After 王, 李 and 王 again, the repeat is neither added twice nor moved. The rows are 李,
        // then 王, then the footer, so row 0 reads 李 and tapping row 1 searches 王.
        search(search, "王");
        search(search, "李");
        search(search, "王");
        ListView history = (ListView) search.findViewById(R.id.historyListView);
        // newest first, no duplicates; the footer is the clear button
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("李", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.txtName)).getText().toString());

        // a tapped history entry searches again
        tapItem(history, 1);
        Intent again = shadowOf(search).getNextStartedActivity();
        assertEquals("王", ((ToTeacherListViewFacade) again.getSerializableExtra("facade")).getName());

        // a new screen reads the stored history; the footer clears it
        SearchActivity reopened = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Built without an Intent, this screen can only list three rows by reading the history
        // back from storage; position 2 is the footer.
        ListView list = (ListView) reopened.findViewById(R.id.historyListView);
        assertEquals(3, list.getAdapter().getCount());
        View foot = list.getAdapter().getView(2, null, list);
        tap(foot);
        // After the tap only the footer row is left, the historySearch key is gone from the
        // userInfo preferences, and the screen stays open.
        assertEquals(1, list.getAdapter().getCount());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("historySearch", null));
        assertFalse(reopened.isFinishing());
    }

    @Test
    public void hotKeywordsSearchAndTheCategoryPicksTheResultScreen() throws Exception {
        city("179");
        final SearchActivity search = openSearch();
        final LinearLayout teachers = (LinearLayout) search.findViewById(R.id.teacherContentLayout);
        final LinearLayout courses = (LinearLayout) search.findViewById(R.id.courseContentLayout);
        // Both keyword groups must have loaded before either one is read or hidden.
        waitUntil(new Condition() {
            public boolean holds() {
                return teachers.getChildCount() > 0 && courses.getChildCount() > 0;
            }
        });
        TextView hot = (TextView) teachers.getChildAt(0);
        // A hot keyword acts as a typed query: its own text becomes the facade's name on the
        // teacher result screen.
        tap(hot);
        Intent byKeyword = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchTeacherResultActivity.class.getName(), byKeyword.getComponent().getClassName());
        assertEquals(hot.getText().toString(), ((ToTeacherListViewFacade) byKeyword.getSerializableExtra("facade")).getName());

        // the category popup switches to lectures: their keywords show and a search opens the lecture list
        tap(search.findViewById(R.id.txtCategory));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Item 1 of the category list is the course category; its label replaces the category text
        // and the two keyword groups swap visibility.
        tapItem((AdapterView<?>) popup.findViewById(R.id.listview), 1);
        assertEquals("课程", ((TextView) search.findViewById(R.id.txtCategory)).getText().toString());
        assertEquals(View.VISIBLE, courses.getVisibility());
        assertEquals(View.GONE, teachers.getVisibility());
        Intent lectures = search(search, "美术");
        assertEquals(com.evneno.skwy.homepage.LectureListActivity.class.getName(), lectures.getComponent().getClassName());
    }
}
