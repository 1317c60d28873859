package com.evneno.skwy.my;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.basedate.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The seed student (13800000001, 小明) logged in and loaded, in 杭州 (179), as MainActivity leaves them. */
public abstract class MyTestBase extends AppTestBase {

    protected Application app;

    @Before
    public void loginInHangzhou() throws Exception {
        app = RuntimeEnvironment.getApplication();
        inHangzhou();
        logIn("13800000001", "123456");
        loadStudent();
        assertNotNull(UserInfo.getInstance().getStudent());
    }

    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /** Starts the screen as MyFragment and MyOtherActivity do: a plain Intent without extras. */
    protected <T extends Activity> T start(Class<T> screen) {
        ActivityController<T> c = Robolectric.buildActivity(screen, new Intent(app, screen)).setup();
        started.add(c);
        return c.get();
    }

    /** Screens end with the test, so none keeps listening on the EventBus into the next one. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static Adapter rows(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    protected static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : rows(list).getCount();
    }

    /** The row views of a list, drawn by its adapter, without header and footer rows. */
    protected static List<View> rowViews(AdapterView<?> list) {
        List<View> l = new ArrayList<View>();
        Adapter a = rows(list);
        for (int i = 0; a != null && i < a.getCount(); i++) {
            l.add(a.getView(i, null, list));
        }
        return l;
    }

    protected void waitForToast(final String text) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The list reached its end: the load-more container asks for the next page, as a scroll would. */
    protected static void reachBottom(Object loadMoreContainer) throws Exception {
        Method m = loadMoreContainer.getClass().getSuperclass().getDeclaredMethod("onReachBottom");
        m.setAccessible(true);
        m.invoke(loadMoreContainer);
    }
}
