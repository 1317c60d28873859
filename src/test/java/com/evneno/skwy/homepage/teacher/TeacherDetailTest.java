/*
 * Exercises the teacher detail screen against the test server. open builds the screen from an
 * Intent and waits until both the name and the share icon are showing, which the tests treat as
 * loaded. followed runs GetMyTeacherThread on the app's thread pool and reads the resulting list
 * from the UserInfo singleton. awaitFollowed repeats that until the server's list reaches a given
 * size. Setup clears that list before each test. Tests cover the profile with lessons, reviews,
 * schools, album, share and buy; following and unfollowing; the login prompt; opening by numeric
 * id; an unknown teacher; and certificates with the paged reviews screen.
 */
package com.evneno.skwy.homepage.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.basedate.UserMedia;
import com.evneno.skwy.homepage.bean.ToBuyTeacherCourseFacade;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetMyTeacherThread;
import com.evneno.skwy.subscribe.BuyTeacherCourseActivity;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The teacher page (as FindFragment and the lists open it), its reviews, gallery, schools and following. */
public class TeacherDetailTest extends AppTestBase {

    @Before
    public void hangzhou() {
        inHangzhou();
        // Clearing the followed list makes both the page and followed() start from what the server
        // returns, not from a list an earlier test left on the singleton.
        UserInfo.getInstance().setFavorite_teacherList(null);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The wait requires both the name and the share icon, so no test acts on a half-filled page.
     */
    private TeacherDetialActivity open(Intent intent) throws Exception {
        final TeacherDetialActivity detail = Robolectric.buildActivity(TeacherDetialActivity.class, intent).setup().get();
        waitUntil(new Condition() {
            public boolean holds() {
                return ((TextView) detail.findViewById(R.id.txtTeacher)).getText().length() > 0
                        && detail.findViewById(R.id.imgShare).getVisibility() == View.VISIBLE;
            }
        });
        return detail;
    }

    /**
     * Opens the page the way the lists do: a facade holding the hash id, under the "facade" extra.
     */
    private TeacherDetialActivity open(String hashId) throws Exception {
        ToTeacherDetialFacade facade = new ToTeacherDetialFacade();
        facade.setHashId(hashId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetialActivity.class);
        intent.putExtra("facade", facade);
        return open(intent);
    }

    private void login() throws Exception {
        logIn("13800000001", "123456");
        loadStudent();
    }

    /** Names of the teachers the server lists under the student's followed teachers. */
    private List<String> followed() throws Exception {
        // RecordingHandler receives the thread's reply, and awaitHint returns once one has come.
        // The names are then read from the UserInfo singleton rather than from the handler.
        RecordingHandler mine = new RecordingHandler();
        ThreadPoolManager.getInstance().addAsyncTask(new GetMyTeacherThread(mine));
        awaitHint(mine);
        List<String> names = new ArrayList<String>();
        for (Teacher t : UserInfo.getInstance().getFavorite_teacherList()) names.add(t.getName());
        return names;
    }

    /** Asks the server again until it lists this many followed teachers (the change is on its way). */
    private List<String> awaitFollowed(int count) throws Exception {
        // Polls every 50 ms for up to 15 seconds. If the count never matches, the last list is
        // still returned, so the caller's assertion fails showing the real contents.
        long end = System.currentTimeMillis() + 15000;
        List<String> names = followed();
        while (names.size() != count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            names = followed();
        }
        return names;
    }

    @Test
    public void teacherPageShowsProfileLessonsReviewsAlbumSchoolsAndBuys() throws Exception {
        // t1wang is the fixture teacher with two lessons, three reviews, one school, an experience
        // entry, one video and one photo. Each section below is checked against that data.
        TeacherDetialActivity detail = open("t1wang");
        assertEquals("王老师", text(detail, R.id.txtTeacher));
        assertEquals("10年教龄", text(detail, R.id.txtTeacherAge));
        assertEquals("十年重点中学数学教学经验", text(detail, R.id.txtShortDescription));
        assertEquals("西湖区", text(detail, R.id.txtCounty));
        ListView lessons = (ListView) detail.findViewById(R.id.lessonList);
        assertEquals(2, lessons.getAdapter().getCount());
        View row = lessons.getAdapter().getView(0, null, lessons);
        assertEquals("初中数学", text(row, R.id.txtLessonName));
        // Any ".00" is stripped before comparing, so the check holds whether the row shows a whole
        // or a two-decimal price.
        assertEquals("¥120", text(row, R.id.txtPrice).replace(".00", ""));

        // review summary: the two reviews, "more" opens the paged list
        ViewGroup reviews = (ViewGroup) detail.findViewById(R.id.reviewsLayout);
        assertEquals(View.VISIBLE, reviews.getVisibility());
        assertEquals("更多评价 (3条)", text(reviews, R.id.txtMore));
        tap(reviews.findViewById(R.id.txtMore));
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(TeacherCommentListActivity.class.getName(), comments.getComponent().getClassName());
        // The reviews list receives the numeric teacher id, 1 here, not the hash id the page was
        // opened with.
        assertEquals(1L, comments.getLongExtra("teacherId", -1));

        // one school shows in place; experience "more" opens the list of them
        assertEquals("浙江大学", text(detail.findViewById(R.id.schoolsLayout), R.id.txtName));
        View moreExperience = detail.findViewById(R.id.experienceLayout).findViewById(R.id.txtMore);
        assertEquals(View.VISIBLE, moreExperience.getVisibility());
        // The experience "more" link opens ExperienceListActivity. That screen is built from the
        // started intent so its first row can be read.
        tap(moreExperience);
        Intent experiences = shadowOf(detail).getNextStartedActivity();
        ExperienceListActivity experienceList = Robolectric.buildActivity(ExperienceListActivity.class, experiences).setup().get();
        ListView experienceRows = (ListView) experienceList.findViewById(R.id.experienceList);
        assertEquals("杭州某中学数学教师", text(experienceRows.getAdapter().getView(0, null, experienceRows), R.id.txtName));

        // album: the video first, then the photo, which opens the gallery at its place
        tap(detail.findViewById(R.id.imgOpenAlbum));
        AdapterView<?> album = (AdapterView<?>) detail.findViewById(R.id.photoGridView);
        assertEquals(2, album.getAdapter().getCount());
        // Moves the looper clock past the quick-click window before the item click, as in the tap
        // helper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Position 1 is the photo, after the video at 0. The gallery gets index 0 and a list whose
        // first entry is that photo, so the intent carries only photos and the photo's place among
        // them is first.
        album.performItemClick(null, 1, 0);
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(0, gallery.getIntExtra("ID", -1));
        assertEquals("album_1_1", ((UserMedia) ((ArrayList<?>) gallery.getSerializableExtra("photoList")).get(0)).getMediaUrl());
        GalleryActivity photos = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        // "1/1" shows the gallery received a single photo and opened on it.
        assertEquals("1/1", text(photos, R.id.txtTitle));

        // share panel, then the buy button at the bottom
        tap(detail.findViewById(R.id.imgShare));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.shareView).getVisibility());
        // The overlay opened by the share tap is closed through closeAlbum before the bottom buy
        // button is tapped.
        tap(detail.findViewById(R.id.closeAlbum));
        tap(detail.findViewById(R.id.txtBuy));
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(BuyTeacherCourseActivity.class.getName(), buy.getComponent().getClassName());
        ToBuyTeacherCourseFacade facade = (ToBuyTeacherCourseFacade) buy.getSerializableExtra("facade");
        // The buy screen receives the teacher id as the string "1" together with the teacher
        // object, whose hash id matches the one opened.
        assertEquals("1", facade.getTeacherId());
        assertEquals("t1wang", facade.getTeacher().getHashid());
    }

    @Test
    public void followAndUnfollowReachTheMyTeacherList() throws Exception {
        login();
        // The student starts with exactly one followed teacher on the server.
        assertEquals(1, followed().size());
        // Keeps the list object followed() stored, so the wait below can tell when the page has
        // stored a different one.
        final List<Teacher> before = UserInfo.getInstance().getFavorite_teacherList();
        final TeacherDetialActivity detail = open("t1wang");
        // the page's own look at the followed teachers: stored, then handed to the page, before the tap
        waitUntil(new Condition() {
            public boolean holds() {
                // Two my_teacher requests means the one made by followed() plus the page's own. A
                // new list object on the singleton shows the page's reply has been stored.
                return server.requests("/api/v1/student/my_teacher") == 2 && UserInfo.getInstance().getFavorite_teacherList() != before;
            }
        });
        // A further 200 ms of wall time lets the page pass the stored list on to its label before
        // the test reads it and taps.
        final long handedOn = System.currentTimeMillis() + 200;
        waitUntil(new Condition() {
            public boolean holds() {
                return System.currentTimeMillis() > handedOn;
            }
        });
        assertEquals("关注", text(detail, R.id.txtFavorite));

        tap(detail.findViewById(R.id.favoriteLayout));
        // The label switches at once on the tap, before the server has been heard from.
        assertEquals("已关注", text(detail, R.id.txtFavorite));
        // The add request runs in the background, so the server's list is polled until it holds
        // two teachers.
        assertEquals(2, awaitFollowed(2).size());
        assertTrue(followed().contains("王老师"));
        assertEquals(1, server.requests("/api/v1/student/favorite_teacher/add/1"));

        tap(detail.findViewById(R.id.favoriteLayout));
        assertEquals("关注", text(detail, R.id.txtFavorite));
        // After unfollowing, the list is back to one teacher: the one followed from the start.
        assertTrue(awaitFollowed(1).contains("李老师"));
        assertEquals(1, server.requests("/api/v1/student/favorite_teacher/delete/1"));
    }

    @Test
    public void followWithoutLoginAsksToLogIn() throws Exception {
        final TeacherDetialActivity detail = open("t2li");
        // Logged out, tapping follow starts LoginActivity and shows a toast instead of sending a
        // request.
        tap(detail.findViewById(R.id.favoriteLayout));
        waitUntil(new Condition() {
            public boolean holds() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classTableScreensOpenTheTeacherByNumericId() throws Exception {
        // ClassDetailActivity and CommentClassTableActivity send the class table's teacherId
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetialActivity.class);
        // The id extra must be a Long. The single share_info request under hash id t3zhang shows
        // the page resolved numeric id 3 to that hash id.
        intent.putExtra("id", Long.valueOf(3));
        TeacherDetialActivity detail = open(intent);
        assertEquals("张老师", text(detail, R.id.txtTeacher));
        assertEquals(1, server.requests("/api/v1/teacher/pub/hashid/t3zhang/share_info"));
        // no reviews: the section stays hidden
        assertEquals(View.GONE, detail.findViewById(R.id.reviewsLayout).getVisibility());
    }

    @Test
    public void unknownTeacherSaysSo() throws Exception {
        ToTeacherDetialFacade facade = new ToTeacherDetialFacade();
        facade.setHashId("nobody");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetialActivity.class);
        intent.putExtra("facade", facade);
        final TeacherDetialActivity detail = Robolectric.buildActivity(TeacherDetialActivity.class, intent).setup().get();
        // An unknown hash id ends in the server's not-found toast, and the name field stays empty.
        waitUntil(new Condition() {
            public boolean holds() {
                return "老师不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("", text(detail, R.id.txtTeacher));
    }

    @Test
    public void certificatesAndReviewsPagedWithASelectedTab() throws Exception {
        // t101fang has two certificates and eleven reviews, one of them marked classic.
        TeacherDetialActivity detail = open("t101fang");
        // certificates: one icon each; a tap shows them explained in a pager
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.itemsLayout)).getChildCount());
        // Tapping the icon row shows the certificate pager. Tapping clickLayout hides it again.
        tap(detail.findViewById(R.id.itemsLayout));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.itemsPagerLayout).getVisibility());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) detail.findViewById(R.id.itemsPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("教师认证", text(pager.getChildAt(1), R.id.txtTitle));
        tap(detail.findViewById(R.id.clickLayout));
        assertEquals(View.GONE, detail.findViewById(R.id.itemsPagerLayout).getVisibility());
        tap(detail.findViewById(R.id.reviewsLayout).findViewById(R.id.txtMore));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        final TeacherCommentListActivity comments = Robolectric.buildActivity(TeacherCommentListActivity.class, intent).setup().get();
        final ListView all = (ListView) comments.findViewById(R.id.allListView);
        final ListView classic = (ListView) comments.findViewById(R.id.classicListView);
        waitUntil(new Condition() {
            public boolean holds() {
                // The first page holds ten reviews and the classic tab one. rows() leaves out
                // header and footer views, so the load-more footer is not counted.
                return rows(all) == 10 && rows(classic) == 1;
            }
        });
        // newest first
        assertEquals("第11条评价", text(all.getAdapter().getView(0, null, all), R.id.txtComment));
        // The container's non-public performLoadMore is called through reflection to fetch the
        // next page, which brings the eleventh review.
        Method more = LoadMoreContainerBase.class.getDeclaredMethod("performLoadMore");
        more.setAccessible(true);
        more.invoke(comments.findViewById(R.id.load_more_list_view_container_all));
        waitUntil(new Condition() {
            public boolean holds() {
                return rows(all) == 11;
            }
        });
        // The service score in the summary is shown with one decimal, here 4.0.
        assertEquals("4.0", text(comments, R.id.txtServiceScore));
        // Switching to the classic tab shows the classic list and hides the full one.
        tap(comments.findViewById(R.id.txtClassic));
        assertEquals(View.VISIBLE, classic.getVisibility());
        assertEquals(View.GONE, all.getVisibility());
        assertEquals("第1条评价", text(classic.getAdapter().getView(0, null, classic), R.id.txtComment));
    }

    private static int rows(ListView list) {
        // Returns 0 before an adapter is set, so the waits above can poll from the start. With
        // headers or footers, ListView wraps the adapter and its count includes them, which is why
        // they are subtracted.
        if (list.getAdapter() == null) return 0;
        return list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }
}
