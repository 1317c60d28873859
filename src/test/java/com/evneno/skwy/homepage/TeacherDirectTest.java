/*
 * Covers TeacherDirectActivity, opened from the Find tab's direct-search icon, and the
 * TeacherSearchResultActivity it starts. A @Before method selects 杭州 for every test. The search
 * helper types the words and taps search. For non-empty words it waits until the server has seen a
 * new search request and the progress dialog is gone, then returns the Intent the screen started,
 * or null. Tests cover an invitation code that leads to a teacher page, empty and unknown words, a
 * nickname part that matches several teachers, and an error answer that must still end the
 * spinner.
 */
package com.evneno.skwy.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.net.HttpUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Finding a teacher by nickname or invitation code from the Find tab. */
public class TeacherDirectTest extends AppTestBase {

    @Before
    public void hangzhou() {
        inHangzhou();
    }

    private TeacherDirectActivity openFromFindTab() {
        Application app = RuntimeEnvironment.getApplication();
        // MainActivity is built directly here, not through startMain.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        tap(main.findViewById(R.id.rdoBtnFind));
        tap(main.findViewById(R.id.imgDirect));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherDirectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TeacherDirectActivity.class, intent).setup().get();
    }

    private Intent search(final TeacherDirectActivity direct, String words) throws Exception {
        // The count is taken before the tap so the wait looks for growth, which works for repeated
        // searches in one test.
        final int before = server.requests("/api/v1/teacher/pub/search");
        ((TextView) direct.findViewById(R.id.txtSearch)).setText(words);
        tap(direct.findViewById(R.id.btnSearch));
        // Empty words send no request, so there is nothing to wait for.
        if (words.isEmpty()) return shadowOf(direct).getNextStartedActivity();
        waitUntil(new Condition() {
            public boolean holds() {
                // The request count rises when the request arrives, before the answer is handled.
                // The dialog check waits for that handling.
                return server.requests("/api/v1/teacher/pub/search") > before && !direct.isRunningPD();
            }
        });
        return shadowOf(direct).getNextStartedActivity();
    }

    @Test
    public void invitationCodeFindsTheTeacherAndOpensThePage() throws Exception {
        TeacherDirectActivity direct = openFromFindTab();
        Intent next = search(direct, "t2li");
        assertEquals(TeacherSearchResultActivity.class.getName(), next.getComponent().getClassName());

        TeacherSearchResultActivity result = Robolectric.buildActivity(TeacherSearchResultActivity.class, next).setup().get();
        // The title reports the number of teachers the answer holds.
        assertEquals("搜索到1位老师", ((TextView) result.findViewById(R.id.txtTitle)).getText().toString());
        PullToRefreshListView list = (PullToRefreshListView) result.findViewById(R.id.newTeacherListView);
        AdapterView<?> rows = list.getRefreshableView();
        // row 0 is the list's pull header
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Position 1 is the first teacher because the header takes 0. No row view or id is needed
        // for the click.
        rows.performItemClick(null, 1, 0);
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(TeacherDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("t2li", ((ToTeacherDetialFacade) detail.getSerializableExtra("facade")).getHashId());
    }

    @Test
    public void emptyOrUnknownNamesFindNobody() throws Exception {
        TeacherDirectActivity direct = openFromFindTab();
        assertNull(search(direct, ""));
        assertEquals("请输入老师昵称或邀请码", ShadowToast.getTextOfLatestToast());
        // Zero requests proves the empty check happens before any network call.
        assertEquals(0, server.requests("/api/v1/teacher/pub/search"));

        assertNull(search(direct, "没有这个老师"));
        assertEquals("没有找到相关的老师", ShadowToast.getTextOfLatestToast());

        // a nickname part finds every teacher of the city it matches
        Intent next = search(direct, "老师");
        TeacherSearchResultActivity result = Robolectric.buildActivity(TeacherSearchResultActivity.class, next).setup().get();
        assertEquals("搜索到3位老师", ((TextView) result.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void aSearchTheServerAnswersWithAnErrorEndsTheSpinner() throws Exception {
        final TeacherDirectActivity direct = openFromFindTab();
        // The same server answers this path with an error status, so only the search's failure
        // handling is exercised.
        HttpUtil.Host = server.url() + "/gone"; // the server answers the search with an error status
        ((TextView) direct.findViewById(R.id.txtSearch)).setText("t2li");
        tap(direct.findViewById(R.id.btnSearch));
        waitUntil(new Condition() {
            public boolean holds() {
                // No counter is kept for this path, so only the spinner's end is awaited.
                return !direct.isRunningPD();
            }
        });
        assertNull(shadowOf(direct).getNextStartedActivity());
    }
}
