package com.evneno.skwy.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.City;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.web.WebDetailActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The lecture list, reached from the Find tab's "more", against the seed's 杭州 (179) lectures. */
public class LectureListTest extends AppTestBase {

    static void hangzhou() {
        City city = new City();
        city.setCode("179");
        city.setName("杭州");
        UserInfo.getInstance().setDeftCity(city, RuntimeEnvironment.getApplication());
    }

    /** A tap on a view; taps closer than 500 ms are dropped by NoFastOnClickListener. */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapItem(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows' texts, without a ListView's header and footer rows. */
    static List<String> texts(AdapterView<?> list, int textId) {
        List<String> l = new ArrayList<String>();
        Adapter a = list.getAdapter();
        if (a == null) return l;
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        for (int i = 0; i < a.getCount(); i++) {
            l.add(((TextView) a.getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return l;
    }

    /** The pull-to-refresh handler the screen set (the pull itself is the library's). */
    static void pull(Activity screen) throws Exception {
        PtrFrameLayout ptr = (PtrFrameLayout) screen.findViewById(R.id.store_house_ptr_frame);
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
    }

    /** The list scrolled to its end: what the load-more container's scroll listener calls there. */
    static void reachBottom(Activity screen) throws Exception {
        View more = screen.findViewById(R.id.load_more_list_view_container);
        java.lang.reflect.Method bottom = in.srain.cube.views.loadmore.LoadMoreContainerBase.class.getDeclaredMethod("onReachBottom");
        bottom.setAccessible(true);
        bottom.invoke(more);
    }

    /** Starts the web page screen from the Intent the screen started and returns its WebView. */
    static WebView openWeb(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        WebDetailActivity web = Robolectric.buildActivity(WebDetailActivity.class, next).setup().get();
        return (WebView) web.findViewById(R.id.webview);
    }

    private LectureListActivity fromFindTab() throws Exception {
        hangzhou();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        tap(main.findViewById(R.id.rdoBtnFind));
        final View lectures = main.findViewById(R.id.hotLectureView);
        waitUntil(new Condition() {
            public boolean holds() {
                return ((AdapterView<?>) lectures.findViewById(R.id.hotecturesGridview)).getAdapter() != null;
            }
        });
        tap(lectures.findViewById(R.id.moreLayout));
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
        assertEquals(Arrays.asList("¥1200.0", "¥800.0"), texts(list, R.id.txtClassPrice));
        assertEquals(1, server.requests("/api/v1/course/city/179/list"));

        // a pull asks for page 1 again and replaces the rows
        pull(screen);
        waitUntil(new Condition() {
            public boolean holds() {
                return server.requests("/api/v1/course/city/179/list") == 2;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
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
        AdapterView<?> sorts = (AdapterView<?>) sort.getContentView().findViewById(R.id.selectList);
        assertEquals(Arrays.asList("默认排序", "价格最低", "价格最高", "销量最高"), texts(sorts, R.id.txtItem));
        tapItem(sorts, 1);
        assertFalse(sort.isShowing());
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(list, R.id.txtClassName).equals(Arrays.asList("少儿创意美术", "初二数学暑期班"));
            }
        });
        assertEquals("价格最低", ((TextView) screen.findViewById(R.id.txtSrotOrder)).getText().toString());

        // 年级 = 初中 keeps the sort and leaves the one lecture for that grade
        tap(screen.findViewById(R.id.filterLayout));
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> properties = (AdapterView<?>) filter.getContentView().findViewById(R.id.listview);
        View grade = properties.getAdapter().getView(0, null, properties);
        assertEquals("年级", ((TextView) grade.findViewById(R.id.txtTitle)).getText().toString());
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
        assertEquals("PRICE_ASC", screen.getFilterJsonObject().getString("sort"));
        assertEquals("1:102;", screen.getFilterJsonObject().getString("filterString"));
    }
}
