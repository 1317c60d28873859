package com.evneno.skwy.subscribe;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.basedate.CourseFacade;
import com.evneno.skwy.basedate.LessonSKU;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.SubmitOrderInfo;
import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.homepage.teacher.biz.TeacherDetialBiz;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetBalanceThread;
import com.evneno.skwy.net.thread.GetOrderInfoThread;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Logs in as the app does, fetches a teacher as the teacher page has it, and drives the buying screens. */
public abstract class PurchaseTestBase extends AppTestBase {

    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreens() {
        // a PayBiz left on the shared EventBus by an open screen would answer the next test's events
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The seed student logs in; the app then reads the student (account, addresses) into UserInfo. */
    protected void login(String phone, String password) throws InterruptedException {
        logIn(phone, password);
        loadStudent();
        assertNotNull(UserInfo.getInstance().getStudent());
    }

    /** The teacher as the teacher page's presenter loads it (by hash id). */
    protected Teacher teacher(String hashId) throws InterruptedException {
        RecordingHandler h = new RecordingHandler();
        new TeacherDetialBiz().getTeacherInfo(h, hashId);
        assertNull(awaitHint(h));
        return (Teacher) h.get(1030).obj;
    }

    /** The order as the server has it now. */
    protected Order order(String serialNumber) throws InterruptedException {
        RecordingHandler h = new RecordingHandler();
        ThreadPoolManager.getInstance().addAsyncTask(new GetOrderInfoThread(h, serialNumber));
        assertNull(awaitHint(h));
        return (Order) h.get(981).obj;
    }

    /** The student's balance as the server has it now. */
    protected double balance() throws InterruptedException {
        RecordingHandler h = new RecordingHandler();
        ThreadPoolManager.getInstance().addAsyncTask(new GetBalanceThread(h));
        assertNull(awaitHint(h));
        return UserInfo.getInstance().getStudent().getAccount().getBalance();
    }

    /** The order screen as BuyTeacherCourseActivity starts it, with its requests answered. */
    protected SubmitOrderActivity submitOrder(SubmitOrderInfo info) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class);
        intent.putExtra("submitOrderInfo", info);
        SubmitOrderActivity submit = start(SubmitOrderActivity.class, intent);
        settle(submit);
        return submit;
    }

    /** What BuyTeacherCourseActivity hands on for a custom count of one course at one location. */
    protected SubmitOrderInfo customCount(Teacher teacher, long courseId, LessonSKU.LocationType loc, int quantity) {
        SubmitOrderInfo info = new SubmitOrderInfo();
        for (CourseFacade c : teacher.getCourseFacades()) {
            if (c.getId() == courseId) {
                info.setCourseFacade(c);
                info.setCoursePrice(c.getPriceForLocType(loc));
                info.setPromotionPrice(c.getPriceForLocType(loc).getPrice() * quantity);
            }
        }
        info.setTeacher(teacher);
        info.setAddress(UserInfo.getInstance().getStudent().getDefaultAddress());
        info.setQuantity(quantity);
        return info;
    }

    /** Waits until the screen's requests have all answered (its loading dialog is off). */
    protected void settle(final BaseActivity screen) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return !screen.isRunningPD();
            }
        });
    }

    protected Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for the screen to start another one and returns its Intent. */
    protected Intent awaitNext(final Activity from) throws InterruptedException {
        final Intent[] got = new Intent[1];
        waitUntil(new Condition() {
            public boolean holds() {
                got[0] = shadowOf(from).getNextStartedActivity();
                return got[0] != null;
            }
        });
        return got[0];
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
