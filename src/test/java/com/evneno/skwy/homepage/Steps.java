package com.evneno.skwy.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.web.WebDetailActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        return (WebView) openWebScreen(from).findViewById(R.id.webview);
    }

    /** The page as a list opens it. */
    public static WebDetailActivity openPage(String url) {
        ShareInfo share = new ShareInfo();
        share.setUrl_view(url);
        ToWebDetaialFacade facade = new ToWebDetaialFacade();
        facade.setShareable(true);
        facade.setShareInfo(share);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDetailActivity.class).putExtra("facade", facade);
        return Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
    }

    public static WebDetailActivity openWebScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WebDetailActivity.class, next).setup().get();
    }

    /** What the server answers at this address. */
    public static byte[] get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static String html(String url) throws Exception {
        return new String(get(url), "UTF-8");
    }

    /** The address of the page's link with this id, as the WebView hands it on. */
    public static String link(String pageHtml, String id) {
        Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]*)\"").matcher(pageHtml);
        assertTrue(pageHtml, m.find());
        return m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /** A page's call to the app, as the WebView hands it to the app's client; the screen the call started. */
    public static Intent follow(Activity web, String url) {
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getNextStartedActivity();
    }
}
