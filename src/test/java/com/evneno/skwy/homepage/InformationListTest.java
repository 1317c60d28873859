/*
 * Drives InformationListActivity under Robolectric against the test server the base class
 * provides, checking the news rows, the banner area and paging. Each test starts the screen and
 * polls with waitUntil until the adapter shows the expected rows. It then acts on the views and
 * asserts on titles, toasts, server request counts and the URL the opened web screen loads. The
 * first test keeps a fixed order: first page, carousel turn, banner tap, load more to the last
 * page, an extra pull that finds nothing, a pull-down reset, then a news tap. The other tests
 * cover a city with one banner and a failed pull up that is retried.
 */
package com.evneno.skwy.homepage;

import static com.evneno.skwy.homepage.Steps.openWeb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.homepage.information.InformationListActivity;
import com.evneno.skwy.net.HttpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/** The news list as a web page's "newsList" link starts it: 杭州 has 11 news items and 2 news banners. */
public class InformationListTest extends AppTestBase {

    /** The page the pager shows at its current item. */
    private static View currentPage(ViewPager pager) throws Exception {
        // A ViewPager's children are not kept in page order, so the child index can't be used. The
        // private infoForChild gives each child's ItemInfo, whose position is compared with
        // getCurrentItem.
        Method info = ViewPager.class.getDeclaredMethod("infoForChild", View.class);
        info.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object item = info.invoke(pager, pager.getChildAt(i));
            // ItemInfo is a private nested class, so its position field is looked up on the
            // object's runtime class.
            Field position = item.getClass().getDeclaredField("position");
            position.setAccessible(true);
            if (position.getInt(item) == pager.getCurrentItem()) return pager.getChildAt(i);
        }
        // Reached when no attached child sits at the current position, for example before the
        // pager has laid out its pages.
        return null;
    }

    /**
     * Each dot is a ViewGroup whose first child carries the drawable. Robolectric's shadow records
     * which resource the background came from, so the highlighted dot is found without comparing
     * pixels.
     */
    private static boolean dotSelected(ViewGroup dots, int i) {
        View dot = ((ViewGroup) dots.getChildAt(i)).getChildAt(0);
        return shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.banner_lunbo_selected;
    }

    @Test
    public void newsListTurnsItsBannersPagesAndOpensNews() throws Exception {
        inHangzhou();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // setup() runs create, start and resume, so the first request has been sent when this
        // returns.
        ActivityController<InformationListActivity> controller = Robolectric.buildActivity(InformationListActivity.class, intent).setup();
        final InformationListActivity screen = controller.get();
        final AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.informationListView);
        // Page one holds 10 of the city's 11 items, which leaves exactly 1 item for page 2.
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(list, R.id.txtTitle).size() == 10;
            }
        });
        assertEquals(Arrays.asList("杭州中考政策发布", "全国青少年阅读报告"), texts(list, R.id.txtTitle).subList(0, 2));

        // two banners: a carousel with two dots that moves on by itself every 5 s
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.vwpImage);
        final ViewGroup dots = (ViewGroup) screen.findViewById(R.id.imgPointLayout);
        assertEquals(2, dots.getChildCount());
        // With two banners the still picture is hidden and the pager is used instead; the
        // single-banner test checks the reverse.
        assertEquals(View.GONE, screen.findViewById(R.id.imgBanner).getVisibility());
        assertEquals(true, dotSelected(dots, 0));
        // The turn comes from the screen's own timer, so this passes only if waitUntil lets
        // delayed main-looper work run.
        waitUntil(new Condition() {
            public boolean holds() {
                return pager.getCurrentItem() == 1;
            }
        });
        assertEquals(true, dotSelected(dots, 1));
        assertFalse(dotSelected(dots, 0));
        // After the turn the page shown is position 1, so banners/10 is the second banner's link.
        tap(currentPage(pager));
        WebView web = openWeb(screen);
        assertEquals(server.url() + "/web/banners/10", shadowOf(web).getLastLoadedUrl());

        // pulling up at the end loads page 2, the last; another pull up says there is no more
        final PullToRefreshScrollView scroll = (PullToRefreshScrollView) screen.findViewById(R.id.refreshScroll);
        // The mode must be set before setRefreshing so that the refresh counts as a pull up (load
        // more), not a pull down.
        scroll.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scroll.setRefreshing(true);
        waitUntil(new Condition() {
            public boolean holds() {
                // Rows can appear before the refresh ends. Waiting for both makes the next
                // setRefreshing start a fresh refresh.
                return texts(list, R.id.txtTitle).size() == 11 && !scroll.isRefreshing();
            }
        });
        assertEquals("滨江区游泳培训", texts(list, R.id.txtTitle).get(10));
        scroll.setRefreshing(true);
        // The second pull up needs no request, because page 2 was the last. Idling runs the posted
        // work so the toast exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        // Page 2 uses the path without /first_page. A count of 1 proves the extra pull up did not
        // ask again.
        assertEquals(1, server.requests("/api/v1/student/pub/news_feed/city/179"));

        // pulling down starts again from the first page
        scroll.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scroll.setRefreshing(true);
        waitUntil(new Condition() {
            public boolean holds() {
                // A count of 2 is the first load plus this pull. Going back to 10 rows from 11
                // shows the rows were replaced, not appended.
                return server.requests("/api/v1/student/pub/news_feed/city/179/first_page") == 2
                        && texts(list, R.id.txtTitle).size() == 10 && !scroll.isRefreshing();
            }
        });

        tapItem(list, 1);
        web = openWeb(screen);
        assertEquals(server.url() + "/web/news/804", shadowOf(web).getLastLoadedUrl());
        // The server's page for 804 has row 1's title in its heading, which ties the URL to the
        // tapped row.
        assertTrue(Steps.html(server.url() + "/web/news/804").contains("<h1>" + texts(list, R.id.txtTitle).get(1) + "</h1>"));
        // The lifecycle is driven to destroy so the screen's teardown runs within this test.
        controller.pause().stop().destroy();
    }

    @Test
    public void oneBannerIsAStillPictureThatOpensItsPage() throws Exception {
        com.evneno.skwy.basedate.City city = new com.evneno.skwy.basedate.City();
        city.setCode("289");
        city.setName("上海");
        // The default city is set before the screen is built, so its first request is for 上海.
        com.evneno.skwy.basedate.UserInfo.getInstance().setDeftCity(city, RuntimeEnvironment.getApplication());
        final InformationListActivity screen = Robolectric.buildActivity(InformationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformationListActivity.class)).setup().get();
        final AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.informationListView);
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(list, R.id.txtTitle).size() == 3;
            }
        });
        // 上海: its own news and the ones for every city; the one news banner every city has
        assertEquals(Arrays.asList("上海新增体育考试项目", "全国青少年阅读报告", "寒假安全提示"), texts(list, R.id.txtTitle));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgBanner).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.imgPointLayout).getVisibility());
        // With one banner the pager never gets an adapter.
        assertEquals(null, ((ViewPager) screen.findViewById(R.id.vwpImage)).getAdapter());
        tap(screen.findViewById(R.id.imgBanner));
        WebView web = openWeb(screen);
        assertEquals(server.url() + "/web/banners/9", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aFailedPullUpIsRetriedOnTheSamePage() throws Exception {
        inHangzhou();
        InformationListActivity screen = Robolectric.buildActivity(InformationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformationListActivity.class)).setup().get();
        final AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.informationListView);
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(list, R.id.txtTitle).size() == 10;
            }
        });
        final PullToRefreshScrollView scroll = (PullToRefreshScrollView) screen.findViewById(R.id.refreshScroll);
        scroll.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // HttpUtil.Host is a static used by every request, so changing it fails only the requests
        // made until it is restored.
        HttpUtil.Host = "http://127.0.0.1:1"; // the network is down for this pull up
        scroll.setRefreshing(true);
        waitUntil(new Condition() {
            public boolean holds() {
                // Only the end of the refresh is awaited, since a failed pull adds no rows.
                return !scroll.isRefreshing();
            }
        });
        assertEquals("链接超时，请检查您的网络", ShadowToast.getTextOfLatestToast());
        HttpUtil.Host = server.url();

        scroll.setRefreshing(true);
        waitUntil(new Condition() {
            public boolean holds() {
                // The failed attempt never reached the server, so a count of 1 is the retry. The
                // list then reaches 11 rows, with page 2's last title. This shows the failure did
                // not move the page counter past page 2.
                return server.requests("/api/v1/student/pub/news_feed/city/179") == 1 && !scroll.isRefreshing();
            }
        });
        assertEquals(11, texts(list, R.id.txtTitle).size());
        assertEquals("滨江区游泳培训", texts(list, R.id.txtTitle).get(10));
    }
}
