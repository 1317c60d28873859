package com.evneno.skwy.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.net.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The seed student logged in; taps, list rows and the server's own view of the schedule. */
public abstract class ScheduleTestBase extends AppTestBase {

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A class's detail as a schedule row opens it, once its lesson shows. */
    protected ClassDetailActivity detail(long classTableId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class);
        intent.putExtra("classTableId", classTableId);
        final ClassDetailActivity detail = start(ClassDetailActivity.class, intent);
        waitUntil(new Condition() {
            public boolean holds() {
                return text(detail.getWindow().getDecorView(), R.id.txtLessonName).length() > 0;
            }
        });
        return detail;
    }

    protected static Adapter rows(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    protected static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? -1 : rows(list).getCount();
    }

    protected static View row(AdapterView<?> list, int i) {
        return rows(list).getView(i, null, list);
    }

    /** The next screen the activity started, waiting for it. */
    protected Intent next(final Activity from) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    protected void returnResult(Activity from, Activity finished) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The server's answer to a GET of the logged-in student, e.g. the class list. */
    protected JSONObject get(String path) throws Exception {
        return new JSONObject(HttpUtil.getRequest(server.url() + path));
    }

    protected JSONArray todo() throws Exception {
        return get("/api/v1/student/class_table/todo?page=1").getJSONObject("data").getJSONArray("content");
    }
}
