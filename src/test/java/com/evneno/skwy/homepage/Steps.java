package com.evneno.skwy.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.City;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.web.WebDetailActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps the lecture, article, news, web page and comment tests share. */
public final class Steps {

    private Steps() {
    }

    public static void hangzhou() {
        City city = new City();
        city.setCode("179");
        city.setName("杭州");
        UserInfo.getInstance().setDeftCity(city, RuntimeEnvironment.getApplication());
    }

    /** A tap on a view; taps closer than 500 ms are dropped by NoFastOnClickListener. */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tapItem(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows' texts, without a ListView's header and footer rows. */
    public static List<String> texts(AdapterView<?> list, int textId) {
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
    public static void pull(Activity screen) throws Exception {
        PtrFrameLayout ptr = (PtrFrameLayout) screen.findViewById(R.id.store_house_ptr_frame);
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
    }

    /** The list scrolled to its end: what the load-more container's scroll listener calls there. */
    public static void reachBottom(Activity screen) throws Exception {
        View more = screen.findViewById(R.id.load_more_list_view_container);
        java.lang.reflect.Method bottom = in.srain.cube.views.loadmore.LoadMoreContainerBase.class.getDeclaredMethod("onReachBottom");
        bottom.setAccessible(true);
        bottom.invoke(more);
    }

    /** Starts the web page screen from the Intent the screen started and returns its WebView. */
    public static WebView openWeb(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        WebDetailActivity web = Robolectric.buildActivity(WebDetailActivity.class, next).setup().get();
        return (WebView) web.findViewById(R.id.webview);
    }
}
