/*
 * Pays a lesson order from the account balance against the test server and checks both the screens
 * and the server's records. The first test buys two lessons, sees the balance fall by their 300,
 * and follows PayOverActivity to the booking screen once three seconds have passed. The second
 * test empties the balance through a separate order first, so the server refuses the screen's
 * later payment and nothing else is deducted.
 */
package com.evneno.skwy.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.CourseOrderInfo;
import com.evneno.skwy.basedate.LessonSKU;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.PostOrderFacade;
import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.PostClassOrderThread;
import com.evneno.skwy.schedule.SubscribeCourseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Paying a lesson order from the account balance. */
public class BalancePayTest extends PurchaseTestBase {

    @Test
    public void theServerTakesTheAmountTheOrderReadsPaidAndPayOverLeadsToBooking() throws Exception {
        login("13800000001", "123456");
        Teacher t = teacher("t1wang");
        // Read before ordering so that the deduction can be checked as a difference.
        double before = balance();
        SubmitOrderActivity submit = submitOrder(customCount(t, 101, LessonSKU.LocationType.STUDENT_LOC, 2));
        // Nothing is left to pay because the balance covers the whole amount.
        assertEquals("还需支付¥0.0", text(submit, R.id.txtBuyPrice));

        tap(submit.findViewById(R.id.btnBuy));
        Intent toOver = awaitNext(submit);
        assertEquals(PayOverActivity.class.getName(), toOver.getComponent().getClassName());
        assertEquals("classtableOrder", toOver.getStringExtra("orderType"));
        CourseOrderInfo order = (CourseOrderInfo) toOver.getSerializableExtra("order");
        // The order's state is fetched from the server by serial number rather than taken from the
        // Intent.
        assertEquals(Order.OrderStatus.PAID, order(order.getSerialNumber()).getStatus());
        assertEquals(before - 300, balance(), 0.001);

        PayOverActivity over = start(PayOverActivity.class, toOver);
        assertEquals("课时购买成功！", text(over, R.id.txtHint));
        // three seconds on, the booking screen opens for the bought lessons
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The three seconds of main-looper time above let the screen's delayed start run, so the
        // booking Intent can be read.
        Intent toBook = next(over);
        assertEquals(SubscribeCourseActivity.class.getName(), toBook.getComponent().getClassName());
        // The booking screen gets the order's courseCreditId; the default of -1 would reveal a
        // missing extra.
        assertEquals(order.getCourseCreditId(), toBook.getLongExtra("courseCreditId", -1));
    }

    @Test
    public void whenTheBalanceWasSpentMeanwhileTheServerRefusesAndTheAppSaysSo() throws Exception {
        login("13800000001", "123456");
        SubmitOrderActivity submit = submitOrder(customCount(teacher("t1wang"), 101, LessonSKU.LocationType.STUDENT_LOC, 2));
        // elsewhere the whole balance goes, with Alipay's part, on 20 lessons (3000)
        double all = balance();
        JSONObject other = new JSONObject("{coursePriceId: 1011, quantity: 20, amount: 3000, accountPay: true,"
                + " addressId: 8001, teacherId: 1, tradeType: 'APP', paymentGateway: 'ALIPAY'}");
        // The balance part is the whole current balance and the rest, 3000 minus it, goes to the
        // gateway, so paying this order leaves 0.
        other.put("accountPayAmount", all);
        other.put("realPayAmount", 3000 - all);
        RecordingHandler h = new RecordingHandler();
        ThreadPoolManager.getInstance().addAsyncTask(new PostClassOrderThread(h, other));
        // A null hint means the order thread reported no error; message 1012 carries the placed
        // order, and the server is then told that order's serial number was paid.
        assertNull(awaitHint(h));
        server.notifyPaid(((PostOrderFacade) h.get(1012).obj).getOrder().getSerialNumber());

        tap(submit.findViewById(R.id.btnBuy));
        // The screen's order still counts on the spent balance, so the server refuses it: a toast,
        // no next screen, the screen still open, and the balance still zero.
        settle(submit);
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(next(submit));
        assertFalse(submit.isFinishing());
        assertEquals(0.0, balance(), 0.001);
    }
}
