package com.evneno.skwy.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evneno.skwy.R;
import com.evneno.skwy.web.WebDetailActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Steps the lecture, article, news, web page and comment tests share. */
public final class Steps {

    private Steps() {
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
