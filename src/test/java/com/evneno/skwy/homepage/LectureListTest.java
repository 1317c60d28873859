/*
 * Exercises LectureListActivity as the Find tab's "more" opens it, and as a name search opens it
 * with a facade. fromFindTab drives MainActivity, taps "more" and builds the lecture screen from
 * the Intent that main recorded. Tests then wait for rows and check names, prices and request
 * counts on the test server. They also use pull-to-refresh, the sort popup and the filter popup,
 * and the filter test shows that a filter keeps the sort already chosen.
 */
package com.evneno.skwy.homepage;

import static com.evneno.skwy.homepage.Steps.openWeb;
import static com.evneno.skwy.homepage.Steps.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The lecture list, reached from the Find tab's "more", against the seed's 杭州 (179) lectures. */
public class LectureListTest extends AppTestBase {

    /**
     * Returns the screen built from main's real Intent, so it carries whatever extras main put in.
     */
    private LectureListActivity fromFindTab() throws Exception {
        MainActivity main = startMain();
        tap(main.findViewById(R.id.rdoBtnFind));
        final View lectures = main.findViewById(R.id.hotLectureView);
        // The grid gets its adapter once the hot lectures arrive, and waiting for it puts the
        // "more" tap after that load.
        waitUntil(new Condition() {
            public boolean holds() {
                return ((AdapterView<?>) lectures.findViewById(R.id.hotecturesGridview)).getAdapter() != null;
            }
        });
        tap(lectures.findViewById(R.id.moreLayout));
        // getNextStartedActivity takes the recorded Intent. The class check fails the test if
        // another screen was started.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LectureListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LectureListActivity.class, next).setup().get();
    }

    @Test
    public void findTabMoreListsTheCitysLecturesAndOpensOne() throws Exception {
        final LectureListActivity screen = fromFindTab();
        final AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.lectureList);
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(list, R.id.txtClassName).size() == 2;
            }
        });
        assertEquals(Arrays.asList("初二数学暑期班", "少儿创意美术"), texts(list, R.id.txtClassName));
        // Prices show as a double's text, so 1200 appears as 1200.0.
        assertEquals(Arrays.asList("¥1200.0", "¥800.0"), texts(list, R.id.txtClassPrice));
        assertEquals(1, server.requests("/api/v1/course/city/179/list"));

        // a pull asks for page 1 again and replaces the rows
        pull(screen);
        waitUntil(new Condition() {
            public boolean holds() {
                return server.requests("/api/v1/course/city/179/list") == 2;
            }
        });
        // The second request proves only that the call was made; idling applies the answer before
        // the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Still 2 rows, not 4, so a pull replaces page 1 rather than appending it.
        assertEquals(2, texts(list, R.id.txtClassName).size());

        tapItem(list, 1);
        WebView web = openWeb(screen);
        assertEquals(server.url() + "/web/lectures/602", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sortAndFilterPopupsNarrowTheList() throws Exception {
        final LectureListActivity screen = fromFindTab();
        final AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.lectureList);
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(list, R.id.txtClassName).size() == 2;
            }
        });
        // 价格最低 first
        tap(screen.findViewById(R.id.orderLayout));
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sort.isShowing());
        final AdapterView<?> sorts = (AdapterView<?>) sort.getContentView().findViewById(R.id.selectList);
        // the sort orders come with the lecture categories, a request of their own
        waitUntil(new Condition() {
            public boolean holds() {
                return !texts(sorts, R.id.txtItem).isEmpty();
            }
        });
        assertEquals(Arrays.asList("默认排序", "价格最低", "价格最高", "销量最高"), texts(sorts, R.id.txtItem));
        tapItem(sorts, 1);
        // Choosing an order closes the popup on its own.
        assertFalse(sort.isShowing());
        waitUntil(new Condition() {
            public boolean holds() {
                // Ascending price puts the 800.0 lecture before the 1200.0 one.
                return texts(list, R.id.txtClassName).equals(Arrays.asList("少儿创意美术", "初二数学暑期班"));
            }
        });
        assertEquals("价格最低", ((TextView) screen.findViewById(R.id.txtSrotOrder)).getText().toString());

        // 年级 = 初中 keeps the sort and leaves the one lecture for that grade
        tap(screen.findViewById(R.id.filterLayout));
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> properties = (AdapterView<?>) filter.getContentView().findViewById(R.id.listview);
        // Builds row 0 straight from the adapter instead of reading the list's laid-out children.
        View grade = properties.getAdapter().getView(0, null, properties);
        assertEquals("年级", ((TextView) grade.findViewById(R.id.txtTitle)).getText().toString());
        // Index 1 inside contentLayout is the 初中 box; the next assertion guards that index.
        CheckBox middle = (CheckBox) ((android.view.ViewGroup) grade.findViewById(R.id.contentLayout)).getChildAt(1);
        assertEquals("初中", middle.getText().toString());
        tap(middle);
        tap(filter.getContentView().findViewById(R.id.btnComfirm));
        assertFalse(filter.isShowing());
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(list, R.id.txtClassName).equals(Arrays.asList("初二数学暑期班"));
            }
        });
        // The sort from the earlier popup survives the filter, and both go into the screen's
        // filter JSON.
        assertEquals("PRICE_ASC", screen.getFilterJsonObject().getString("sort"));
        assertEquals("1:102;", screen.getFilterJsonObject().getString("filterString"));
    }

    @Test
    public void nameSearchShowsTheSearchedWordAndItsLectures() throws Exception {
        inHangzhou();
        // as SearchActivity opens it for a lecture search
        com.evneno.skwy.homepage.bean.ToLectureListFacade facade = new com.evneno.skwy.homepage.bean.ToLectureListFacade();
        facade.setName("美术");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LectureListActivity.class).putExtra("facade", facade);
        final LectureListActivity screen = Robolectric.buildActivity(LectureListActivity.class, intent).setup().get();
        final AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.lectureList);
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(list, R.id.txtClassName).size() == 1;
            }
        });
        assertEquals(Arrays.asList("少儿创意美术"), texts(list, R.id.txtClassName));
        TextView search = (TextView) screen.findViewById(R.id.txtSearch);
        // The search bar shows the "课程：" prefix followed by the word.
        assertEquals("课程：美术", search.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.categoryLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txtTitle).getVisibility());
        // the searched word leads back to the search
        tap(search);
        // isFinishing proves the tap ended this screen.
        assertTrue(screen.isFinishing());
    }
}
