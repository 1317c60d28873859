/*
 * Checks MainActivity's bottom tabs against the seed data of the server from AuthTestBase's
 * sibling base AppTestBase. Each test selects a tab, finds its fragment by tag, waits until the
 * lists are filled asynchronously, and compares the texts shown with the seed. The activity tab
 * test also replays the fragment's own filter to the server to show the narrowed list is the
 * server's answer. The My tab is checked both logged in and logged out.
 */
package com.evneno.skwy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.common.commonview.ViewPageIndexPointView;
import com.evneno.skwy.homepage.FindFragment;
import com.evneno.skwy.homepage.HotActivityFragment;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.my.MyFragment;
import com.evneno.skwy.net.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The bottom tabs of MainActivity against the backend replacement's seed data (city 179 杭州). */
public class MainTabsTest extends AppTestBase {

    /**
     * Returns null when no fragment with that tag was added, which lets the logged-out test prove
     * the My tab never appeared.
     */
    private View tabView(MainActivity main, Class<? extends Fragment> tab) {
        Fragment f = main.getFragmentManager().findFragmentByTag(tab.getSimpleName());
        return f == null ? null : f.getView();
    }

    @Test
    public void findTabShowsTheCitysDiscoveryData() throws Exception {
        MainActivity main = startMain();
        tap(main.findViewById(R.id.rdoBtnFind));
        final View find = tabView(main, FindFragment.class);
        final AdapterView<?> banners = (AdapterView<?>) find.findViewById(R.id.banner_operation_gridview);
        final AdapterView<?> lectures = (AdapterView<?>) find.findViewById(R.id.hotecturesGridview);
        final AdapterView<?> goods = (AdapterView<?>) find.findViewById(R.id.productGridView);
        // The three lists load independently, so the wait covers all three adapters.
        waitUntil(new Condition() {
            public boolean holds() {
                return banners.getAdapter() != null && lectures.getAdapter() != null && goods.getAdapter() != null;
            }
        });
        // banners placed "find"; the city's lectures and all goods by sales, with the share sold; 杭州's three teachers
        assertEquals(Arrays.asList("发现好课", "好物推荐"), texts(banners, R.id.txtTitle));
        assertEquals(Arrays.asList("少儿创意美术", "初二数学暑期班"), texts(lectures, R.id.txtTitle));
        assertEquals(Arrays.asList("数学练习册", "英语绘本套装"), texts(goods, R.id.txtTitle));
        // Each good shows its sold share with two decimals, or the sold-out text once none are
        // left.
        assertEquals(Arrays.asList("已售40.00%", "抢光了！"), texts(goods, R.id.txtSold));
        assertEquals(3, ((ViewPageIndexPointView) find.findViewById(R.id.imgPointLayout)).getSize());
        assertTrue(((RadioButton) main.findViewById(R.id.rdoBtnFind)).isChecked());
    }

    @Test
    public void activityTabShowsTheCitysActivitiesAndACategoryNarrowsThem() throws Exception {
        MainActivity main = startMain();
        tap(main.findViewById(R.id.rdoBtnActivity));
        // The fragment is looked up by the literal tag "HotActivityFragment", which is also its
        // simple class name.
        final HotActivityFragment fragment = (HotActivityFragment) main.getFragmentManager().findFragmentByTag("HotActivityFragment");
        View view = fragment.getView();
        final AdapterView<?> list = (AdapterView<?>) view.findViewById(R.id.hotActivityListView);
        waitUntil(new Condition() {
            public boolean holds() {
                return list.getAdapter() != null && !texts(list, R.id.txtName).isEmpty();
            }
        });
        assertEquals(Arrays.asList("西溪湿地亲子徒步", "陶艺手工课"), texts(list, R.id.txtName));
        final String path = "/api/v1/activity/city/179/list";
        // The first display sends exactly one list request for city 179; the count is the baseline
        // for the reload below.
        assertEquals(1, server.requests(path));

        // the category picker drops down; 亲子活动 → 户外
        tap(view.findViewById(R.id.categoryLayout));
        // Robolectric keeps the latest PopupWindow on the application, so the dropped-down picker
        // is found there.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AdapterView<?> fathers = (AdapterView<?>) popup.getContentView().findViewById(R.id.teacherFatherList);
        final AdapterView<?> children = (AdapterView<?>) popup.getContentView().findViewById(R.id.teacherChildGridView);
        waitUntil(new Condition() {
            public boolean holds() {
                return children.getAdapter() != null;
            }
        });
        // Tapping the first parent category fills the child grid, and tapping the first child (户外)
        // closes the popup.
        tapItem(fathers, 0);
        assertEquals(Arrays.asList("户外", "手工"), texts(children, R.id.txtName));
        tapItem(children, 0);
        assertFalse(popup.isShowing());
        waitUntil(new Condition() {
            public boolean holds() {
                // The filtered reload is recognised by the second request to the list path
                // together with the list shrinking to one row.
                return server.requests(path) == 2 && texts(list, R.id.txtName).size() == 1;
            }
        });
        JSONObject filter = fragment.getFilterJsonObject();
        assertEquals("11", filter.getString("categoryId"));
        assertEquals("户外", text(view, R.id.txtCategory));
        // the list shown is the server's answer to that filter
        JSONArray served = new JSONObject(HttpUtil.postRequestJson(server.url() + path + "?page=1", filter))
                .getJSONObject("data").getJSONArray("content");
        assertEquals(1, served.length());
        assertEquals(served.getJSONObject(0).getString("name"), texts(list, R.id.txtName).get(0));
        assertEquals("西溪湿地亲子徒步", texts(list, R.id.txtName).get(0));
    }

    @Test
    public void myTabShowsTheLoggedInStudent() throws Exception {
        // logIn stores a token, and MainActivity then loads the student from it.
        logIn("13800000001", "123456");

        MainActivity main = startMainWithStudent(); // MainActivity loads the student when a token is stored
        tap(main.findViewById(R.id.rdoBtnMy));
        final View my = tabView(main, MyFragment.class);
        // seed user 1: 小明, s1ming; balance 3000 less the seed's account-paid orders (10 × 150 lessons,
        // a half-price 180 trial, 2 × 60 activity), coupons 1 and 3, 6 + 1 classes left on two credits
        waitUntil(new Condition() {
            public boolean holds() {
                // Worked from the seed: 3000 − 10 × 150 − 180 / 2 − 2 × 60 = 3000 − 1500 − 90 −
                // 120 = 1290. The count fields are 2 coupons and 6 + 1 = 7 classes.
                return text(my, R.id.txtAccount).equals("¥1290.00");
            }
        });
        assertEquals("小明", text(my, R.id.txtName));
        assertEquals("s1ming", text(my, R.id.txtHashId));
        assertEquals("2", text(my, R.id.txtNumDiscount));
        assertEquals("7", text(my, R.id.txtNumCourse));
        assertTrue(((RadioButton) main.findViewById(R.id.rdoBtnMy)).isChecked());
        // Logged in, the tab starts no login screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void myTabWithoutLoginLeadsToLogin() throws Exception {
        final MainActivity main = startMain();
        tap(main.findViewById(R.id.rdoBtnMy));
        waitUntil(new Condition() {
            public boolean holds() {
                // peek leaves the Intent in place so getNextStartedActivity below can still take
                // it.
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Logged out, the tap adds no MyFragment and the selection falls back to the home tab.
        assertNull(tabView(main, MyFragment.class));
        assertFalse(((RadioButton) main.findViewById(R.id.rdoBtnMy)).isChecked());
        assertTrue(((RadioButton) main.findViewById(R.id.rdoBtnHomepage)).isChecked());
    }
}
