package com.evneno.skwy.web;

import static com.evneno.skwy.homepage.Steps.follow;
import static com.evneno.skwy.homepage.Steps.html;
import static com.evneno.skwy.homepage.Steps.link;
import static com.evneno.skwy.homepage.Steps.openWeb;
import static com.evneno.skwy.homepage.Steps.openWebScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.homepage.HotActivityActivity;
import com.evneno.skwy.homepage.LectureListActivity;
import com.evneno.skwy.homepage.bean.ToLectureListFacade;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.bean.ToTeacherListViewFacade;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.homepage.bean.ToWebPayFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.SaveInfoThread;
import com.evneno.skwy.subscribe.TeacherListActivity;
import com.evneno.skwy.web.biz.WebBiz;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** WebDetailActivity: pages opened from lists, detail pages by type and id, and links from a page into the app. */
public class WebDetailTest extends AppTestBase {

    /** Starts WebDetailActivity with the facade its callers pass (type and id, as MyWebViewClient and MainBiz do). */
    private WebDetailActivity detail(String type, String id) {
        // Only type and id are set; the activity works out the page address and title from them.
        ToWebDetaialFacade facade = new ToWebDetaialFacade();
        facade.setType(type);
        facade.setId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDetailActivity.class);
        intent.putExtra("facade", facade);
        // The activity is returned right after setup, before its page has loaded, so callers wait
        // with loaded.
        return Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
    }

    private String loaded(final WebDetailActivity web) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                // A null last address means nothing has loaded yet.
                return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl() != null;
            }
        });
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String title(Activity web) {
        return ((TextView) web.findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void activityTabRowOpensTheActivitysPage() throws Exception {
        MainActivity main = startMain();
        tap(main.findViewById(R.id.rdoBtnActivity));
        // Tapping the activity tab fills this list from the server, so its two rows are awaited
        // before tapping one.
        final AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.hotActivityListView);
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(list, R.id.txtName).size() == 2;
            }
        });
        tapItem(list, 0);
        WebView web = openWeb(main);
        // The activity row opens the page under /web/activities/ followed by the row's id.
        assertEquals(server.url() + "/web/activities/501", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void detailPagesLoadByTypeAndId() throws Exception {
        inHangzhou();
        // Each WebType maps to its own path segment: activities, lectures, news and banners, each
        // followed by the id, and the title comes from the server's record.
        WebDetailActivity activity = detail(WebBiz.WebType.activity.getValue(), "501");
        assertEquals(server.url() + "/web/activities/501", loaded(activity));
        assertEquals("西溪湿地亲子徒步", title(activity));
        WebDetailActivity lecture = detail(WebBiz.WebType.lecture.getValue(), "601");
        assertEquals(server.url() + "/web/lectures/601", loaded(lecture));
        assertEquals("初二数学暑期班", title(lecture));
        WebDetailActivity news = detail(WebBiz.WebType.newsfeed.getValue(), "801");
        assertEquals(server.url() + "/web/news/801", loaded(news));
        assertEquals("杭州中考政策发布", title(news));
        WebDetailActivity banner = detail(WebBiz.WebType.banner.getValue(), "9");
        assertEquals(server.url() + "/web/banners/9", loaded(banner));
        assertEquals("教育资讯", title(banner));
    }

    @Test
    public void unknownNewsShowsTheServersMessageAndLoadsNothing() throws Exception {
        inHangzhou();
        // The server has no news with id 999.
        final WebDetailActivity news = detail(WebBiz.WebType.newsfeed.getValue(), "999");
        waitUntil(new Condition() {
            public boolean holds() {
                return "资讯不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Nothing was loaded into the page, and the loading dialog is off, so the failed request
        // leaves the screen idle.
        assertEquals(null, shadowOf((WebView) news.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(!news.isRunningPD());
    }

    /** What a page's script navigates to when it calls the app. */
    private static String call(String function, String view, String info) {
        return "skwy2app://{\"functionname\":\"" + function + "\",\"args\":{\"view\":\"" + view + "\",\"info\":" + info
                + "},\"success\":\"onOk\",\"error\":\"onFail\"}";
    }

    @Test
    public void linksInAPageOpenAppScreens() throws Exception {
        inHangzhou();
        // an article page, as the home topics open it
        ShareInfo share = new ShareInfo();
        // Here the facade has no type or id, only the share address, and that address is loaded as
        // is.
        share.setUrl_view(server.url() + "/web/articles/901");
        ToWebDetaialFacade facade = new ToWebDetaialFacade();
        facade.setShareInfo(share);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDetailActivity.class).putExtra("facade", facade);
        final WebDetailActivity web = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals(server.url() + "/web/articles/901", shadowOf(view).getLastLoadedUrl());
        // The user agent carries the app's marker, which a page can check.
        assertTrue(view.getSettings().getUserAgentString().contains(";SKWY AppVersion/"));

        // The teacher view opens the teacher detail for the hashId given in info.
        Intent teacher = follow(web, call("redirectToView", "teacherDetail", "{\"hashId\":\"t1wang\"}"));
        assertEquals(TeacherDetialActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("t1wang", ((ToTeacherDetialFacade) teacher.getSerializableExtra("facade")).getHashId());

        // 亲子活动 → 户外 (11): only the hike
        Intent activities = follow(web, call("redirectToView", "activityList", "{\"id\":11}"));
        assertEquals(HotActivityActivity.class.getName(), activities.getComponent().getClassName());
        // The activity list is started with the intent the link produced, so it shows only
        // category 11's activities.
        HotActivityActivity activityList = Robolectric.buildActivity(HotActivityActivity.class, activities).setup().get();
        final AdapterView<?> rows = (AdapterView<?>) activityList.findViewById(R.id.hotActivityListView);
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(rows, R.id.txtName).size() == 1;
            }
        });
        assertEquals(Arrays.asList("西溪湿地亲子徒步"), texts(rows, R.id.txtName));
        // A list opened from a page shows its return button.
        assertEquals(View.VISIBLE, activityList.findViewById(R.id.imgReturn).getVisibility());

        // 美术班 (21): its name on the category tab and its one lecture
        Intent lectures = follow(web, call("redirectToView", "lectureList", "{\"id\":21}"));
        // The numeric id 21 in info reaches the lecture list as the String "21".
        assertEquals("21", ((ToLectureListFacade) lectures.getSerializableExtra("facade")).getReferenceId());
        final LectureListActivity lectureList = Robolectric.buildActivity(LectureListActivity.class, lectures).setup().get();
        final AdapterView<?> lectureRows = (AdapterView<?>) lectureList.findViewById(R.id.lectureList);
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(lectureRows, R.id.txtClassName).size() == 1
                        && "美术班".equals(((TextView) lectureList.findViewById(R.id.txtCategory)).getText().toString());
            }
        });
        assertEquals(Arrays.asList("少儿创意美术"), texts(lectureRows, R.id.txtClassName));

        // the page asks for the user while nobody is logged in: the login screen, for a result
        WebView page = (WebView) web.findViewById(R.id.webview);
        // A true answer means the client took the call and the WebView does not navigate to it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, call("getAppUserInfo", "", "{}")));
        // Screens the earlier links started for a result may still be queued, so the poll drops
        // those until the next one is the login screen.
        waitUntil(new Condition() {
            public boolean holds() {
                ShadowActivity.IntentForResult next = shadowOf(web).peekNextStartedActivityForResult();
                if (next != null && !LoginActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    shadowOf(web).getNextStartedActivityForResult(); // a screen the links above opened
                    return false;
                }
                return next != null;
            }
        });
        ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is started with request code 1000.
        assertEquals(1000, login.requestCode);

        // a function the app does not know goes back to the page's error callback
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, call("noSuchFunction", "", "{}")));
        // An unknown function name is answered through the error callback given in the call,
        // onFail.
        assertEquals("javascript:onFail('{\"error\":\"can not found this function handler\"}')", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPageAskingForTheUserGetsTheLoggedInStudent() throws Exception {
        inHangzhou();
        RecordingHandler login = new RecordingHandler();
        com.evneno.skwy.net.ThreadPoolManager.getInstance().addAsyncTask(
                new com.evneno.skwy.net.thread.LoginThread(login, "13800000001", "123456"));
        assertEquals(null, awaitHint(login));
        final WebDetailActivity web = detail(WebBiz.WebType.activity.getValue(), "501");
        final WebView page = (WebView) web.findViewById(R.id.webview);
        loaded(web);
        // logged in, the student not loaded yet: the app asks the server, then answers the page
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, call("getAppUserInfo", "", "{}")));
        waitUntil(new Condition() {
            public boolean holds() {
                // The app first asks the server for the student, so the answer to the page comes
                // later.
                return shadowOf(page).getLastLoadedUrl().startsWith("javascript:onOk(");
            }
        });
        String answer = shadowOf(page).getLastLoadedUrl();
        // The answer passed to onOk carries the logged-in student's phone and name.
        assertTrue(answer, answer.contains("\"phone\":\"13800000001\"") && answer.contains("\"name\":\"小明\""));
        assertTrue(!web.isRunningPD());
        // No screen is started, so a logged-in student is not sent to log in.
        assertEquals(null, shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void aStudentNameWithAnApostropheStillReachesThePage() throws Exception {
        inHangzhou();
        logIn("13800000001", "123456");
        // the nickname saved as the profile screen saves it, then the student read back
        RecordingHandler save = new RecordingHandler();
        // The name contains an apostrophe, the same character that closes the callback's quoted
        // argument.
        ThreadPoolManager.getInstance().addAsyncTask(new SaveInfoThread(save, new JSONObject().put("name", "O'Brien")));
        assertEquals(null, awaitHint(save));
        loadStudent();
        WebDetailActivity web = detail(WebBiz.WebType.activity.getValue(), "501");
        WebView page = (WebView) web.findViewById(R.id.webview);
        loaded(web);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, call("getAppUserInfo", "", "{}")));
        String script = shadowOf(page).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:onOk('"));
        // the callback's argument as the page's script reads the quoted string
        StringBuilder arg = new StringBuilder();
        // Starts right after onOk(' and reads up to the first unescaped quote, a backslash making
        // the next character literal; so O\'Brien reads as O'Brien and the loop stops at the
        // closing quote.
        int i = "javascript:onOk('".length();
        for (; script.charAt(i) != '\''; i++) {
            arg.append(script.charAt(i) == '\\' ? script.charAt(++i) : script.charAt(i));
        }
        // What is left must be exactly "')", so the quote the loop stopped on is the one closing
        // the argument.
        assertEquals(script, "')", script.substring(i));
        // The read argument must be valid JSON whose result.name is the saved name.
        assertEquals("O'Brien", new JSONObject(arg.toString()).getJSONObject("result").getString("name"));
    }

    @Test
    public void aPageALinkLedElsewhereGetsNothingFromTheApp() throws Exception {
        inHangzhou();
        logIn("13800000001", "123456");
        loadStudent();
        WebDetailActivity web = detail(WebBiz.WebType.activity.getValue(), "501");
        WebView page = (WebView) web.findViewById(R.id.webview);
        loaded(web);
        // The page has moved to another site than the one the app opened.
        page.loadUrl("http://elsewhere.example/page.html");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, call("getAppUserInfo", "", "{}")));
        // The call is taken but no answer is loaded, so the last address is still the other site's
        // page.
        assertEquals("http://elsewhere.example/page.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theHomeCategoryIconsPageLeadsToThatLessonsTeachers() throws Exception {
        MainActivity main = startMain();
        // The category icons sit in a ViewPager inside the banner area, and its pages are added
        // once the data arrives.
        final ViewPager icons = (ViewPager) main.findViewById(R.id.bannerCategoryViewPager).findViewById(R.id.viewPager);
        waitUntil(new Condition() {
            public boolean holds() {
                return icons.getChildCount() > 0;
            }
        });
        // Each pager child is a grid; the first page's first icon is the lesson checked here.
        AdapterView<?> grid = (AdapterView<?>) icons.getChildAt(0);
        assertEquals("数学", text(grid.getAdapter().getView(0, null, grid), R.id.txtName));
        tapItem(grid, 0);
        WebDetailActivity web = openWebScreen(main);
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.url() + "/web/banners/3", url);
        assertFalse(html(url).contains("null")); // the icon has no short text
        // The page's "open" link leads to the teacher list for lesson 11.
        Intent teachers = follow(web, link(html(url), "open"));
        assertEquals(TeacherListActivity.class.getName(), teachers.getComponent().getClassName());
        assertEquals("11", ((ToTeacherListViewFacade) teachers.getSerializableExtra("facade")).getLessonId());
    }

    @Test
    public void aLecturePageFollowsTheLectureAndSignsUpForIt() throws Exception {
        inHangzhou();
        logIn("13800000001", "123456");
        // The student is logged in, which the follow and buy links below use.
        WebDetailActivity web = detail(WebBiz.WebType.lecture.getValue(), "601");
        final WebView page = (WebView) web.findViewById(R.id.webview);
        String shown = html(loaded(web));
        // Following does not start a screen; the app sends the request and then answers the page.
        assertEquals(null, follow(web, link(shown, "follow")));
        waitUntil(new Condition() {
            public boolean holds() {
                // After the request succeeds, the app calls the page's onFollow.
                return "javascript:onFollow()".equals(shadowOf(page).getLastLoadedUrl());
            }
        });
        // The server got exactly one request to add lecture 601 to the student's favourites.
        assertEquals(1, server.requests("/api/v1/student/favorite_product/add/601"));
        assertTrue(!web.isRunningPD());

        page.loadUrl(server.url() + "/web/lectures/601"); // a WebView's page stays after a javascript: answer; Robolectric's takes the answer for it
        // The buy link hands on a pay facade with the lecture's type, its id 601 and a quantity of
        // 1.
        ToWebPayFacade pay = (ToWebPayFacade) follow(web, link(shown, "buy")).getSerializableExtra("facade");
        assertEquals(Arrays.asList("lecture", "601", "1"), Arrays.asList(pay.getType(), "" + pay.getItemId(), "" + pay.getQuantity()));
    }
}
