/*
 * Delivers push payloads to IMessagingReceiver as broadcasts and follows each resulting
 * notification to the screen that tapping it opens. push sends a JSON string as payload bytes
 * under action 10001 and idles the main looper, so the receiver has run before any assertion.
 * tapNotification reads notification 1 from the shadow NotificationManager and returns the Intent
 * saved in its content PendingIntent. Whether the app counts as running is set through the shadow
 * ActivityManager's task list, and the tests expect this to decide between opening the page
 * directly and going through LoadingActivity and MainActivity. The @After method clears the unread
 * system-message flag after every test.
 */
package com.evneno.skwy.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.im.listener.ImMessageEvent;
import com.evneno.skwy.main.LoadingActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.web.WebDetailActivity;
import com.evneno.skwy.web.biz.WebBiz;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.Charset;
import java.util.Arrays;

/** Push broadcasts as the push service delivers them to IMessagingReceiver. */
public class PushMessageTest extends AppTestBase {

    /**
     * JUnit creates a new instance for every test, so this field always holds the application of
     * the current test's Robolectric environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void readAll() {
        ImMessageEvent.getInstance(app).setIsUnReadSysMsg(false);
    }

    private void push(String json) {
        Intent intent = new Intent(app, IMessagingReceiver.class).putExtra("action", 10001)
                .putExtra("payload", json.getBytes(Charset.defaultCharset()));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver, and
        // whatever it posts, before push returns.
        app.sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The Intent that a tap on the latest notification sends. */
    private Intent tapNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notice is read under id 1, so a later push stands in the place of an earlier one,
        // which the second-teacher test relies on.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(R.drawable.ic_logo, n.icon);
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void aTeacherPushOpensTheAppAtThatTeacher() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Marks the first run as done and stores a city before the app is started from the tap.
        prefs.edit().putBoolean("isfrist_4.1", false).putString("city_code", "179").putString("city_name", "杭州").commit();
        // Registers media info for that data source so the shadow MediaPlayer can play it: 500 ms
        // long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.evneno.skwy/2131099648")),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // Per the assertions, r set to t marks a teacher notice, id becomes the teacher's hash id
        // as the string "1", and c is the notification text.
        push("{\"t\":\"r\",\"r\":\"t\",\"id\":1,\"c\":\"王老师开新课了\"}");

        // the app is not running: the tap starts it, and the start hands the notice on
        Intent tap = tapNotification();
        assertEquals(LoadingActivity.class.getName(), tap.getComponent().getClassName());
        final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, tap).setup().get();
        waitUntil(new Condition() {
            public boolean holds() {
                return shadowOf(loading).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // MainActivity starts the teacher page during its own setup, carrying the pushed id
        // through both hops.
        Intent teacher = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherDetialActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("1", ((ToTeacherDetialFacade) teacher.getSerializableExtra("facade")).getHashId());
        // the teacher page loads the teacher the notice names
        final TeacherDetialActivity page = Robolectric.buildActivity(TeacherDetialActivity.class, teacher).setup().get();
        waitUntil(new Condition() {
            public boolean holds() {
                return "王老师".equals(((TextView) page.findViewById(R.id.txtTeacher)).getText().toString());
            }
        });
    }

    @Test
    public void whileTheAppRunsAPushOpensItsPageDirectly() {
        // With MainActivity in the task list, the notification's Intent targets the page itself
        // instead of LoadingActivity.
        appIsRunning();

        push("{\"t\":\"r\",\"r\":\"t\",\"id\":2,\"c\":\"李老师\"}");
        Intent teacher = tapNotification();
        assertEquals(TeacherDetialActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("2", ((ToTeacherDetialFacade) teacher.getSerializableExtra("facade")).getHashId());

        // With r set to a, the id goes into a ToWebDetaialFacade with the activity web type, and
        // WebDetailActivity opens.
        push("{\"t\":\"r\",\"r\":\"a\",\"id\":7,\"c\":\"新活动\"}");
        Intent activity = tapNotification();
        assertEquals(WebDetailActivity.class.getName(), activity.getComponent().getClassName());
        ToWebDetaialFacade facade = (ToWebDetaialFacade) activity.getSerializableExtra("facade");
        assertEquals("7", facade.getId());
        assertEquals(WebBiz.WebType.activity.getValue(), facade.getType());
    }

    /**
     * A single task whose top and base are both MainActivity stands for the app being in the
     * foreground.
     */
    private void appIsRunning() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        task.baseActivity = task.topActivity;
        shadowOf(am).setTasks(Arrays.asList(task));
    }

    @Test
    public void aSecondTeacherPushOpensTheSecondTeacher() {
        appIsRunning();

        // Both pushes land under the same notification id, so the notification that remains opens
        // the second teacher.
        push("{\"t\":\"r\",\"r\":\"t\",\"id\":1,\"c\":\"王老师\"}");
        push("{\"t\":\"r\",\"r\":\"t\",\"id\":2,\"c\":\"李老师\"}");
        Intent teacher = tapNotification();
        assertEquals(TeacherDetialActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("2", ((ToTeacherDetialFacade) teacher.getSerializableExtra("facade")).getHashId());
    }

    @Test
    public void aSystemNoticeLightsTheMainScreensDotAndAnUnreadableOneIsDropped() {
        MainActivity main = startMain();
        View dot = main.findViewById(R.id.txtRedPoint);
        assertEquals(View.GONE, dot.getVisibility());

        // A payload that is not JSON raises no notification and leaves the dot hidden.
        push("not json");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(1));
        assertEquals(View.GONE, dot.getVisibility());

        // ControlViewReceiver gets the unread broadcast and shows the dot
        push("{\"t\":\"n\",\"c\":\"您的课程已确认\"}");
        // A t of n is a system notice: its c text becomes the content text, and the dot shows on
        // the MainActivity that is already running.
        assertEquals("您的课程已确认", shadowOf(shadowOf(nm).getNotification(1)).getContentText());
        assertEquals(View.VISIBLE, dot.getVisibility());
    }
}
