/*
 * Drives the order screen through each payment way other than the balance, and checks where the
 * app goes next and what the server then holds for the order. Each payment test starts from
 * choose, which logs in, opens the order screen for two lessons, picks a payment row and taps buy.
 * The outcome is then read from the next started activity, the latest toast and a fresh copy of
 * the order fetched from the server. PayTask and WXAPIFactory are switched to answer paid only
 * where a test needs it, and PurchaseTestBase turns both back off and destroys every screen it
 * started after each test.
 */
package com.evneno.skwy.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.BankCardUrl;
import com.evneno.skwy.basedate.LessonSKU;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.my.order.MyClassOrderDetailActivity;
import com.evneno.skwy.pay.CMBPAYActivity;
import com.evneno.skwy.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying a lesson order through Alipay, WeChat or the bank card: the stand-ins answer unpaid
 * unless the test says otherwise, and the app always asks the server about the order.
 */
public class GatewayPayTest extends PurchaseTestBase {

    /** The order screen for 2 lessons (300) with the given payment way chosen instead of the balance. */
    private SubmitOrderActivity choose(int payRow) throws Exception {
        // Logging in must come first, because customCount reads the student's default address from
        // UserInfo.
        login("13800000001", "123456");
        // customCount sets the promotion price to the unit price at the student's location times
        // 2, so the 300 checked below means 150 per lesson.
        SubmitOrderActivity submit = submitOrder(customCount(teacher("t1wang"), 101, LessonSKU.LocationType.STUDENT_LOC, 2));
        tap(submit.findViewById(payRow));
        // The full 300 still has to be paid, so nothing is taken from the balance once a payment
        // row is chosen.
        assertEquals("还需支付¥300.0", text(submit, R.id.txtBuyPrice));
        // The payment result arrives asynchronously, so callers wait for it with awaitNext rather
        // than reading the next activity at once.
        tap(submit.findViewById(R.id.btnBuy));
        return submit;
    }

    /** The app gave up on the payment: it says why and opens the order, which the server keeps UNPAID. */
    private void assertProblem(SubmitOrderActivity submit, String says) throws Exception {
        // awaitNext takes the started intent off the queue, so a later awaitNext on the same
        // screen only sees a newer one.
        Intent toOrder = awaitNext(submit);
        assertEquals(MyClassOrderDetailActivity.class.getName(), toOrder.getComponent().getClassName());
        assertEquals(says, ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isFinishing());
        // The order is fetched again by the serial number the intent carries, so this checks the
        // server's status, not the app's copy.
        assertEquals(Order.OrderStatus.UNPAID, order(toOrder.getStringExtra("serialNumber")).getStatus());
    }

    @Test
    public void alipayAnswersCancelledTheOrderStaysUnpaidAndTheAppSaysSo() throws Exception {
        // The paid flag is off here, which is how the Alipay answer comes out cancelled.
        assertProblem(choose(R.id.alipayLayout), "支付已取消");
    }

    @Test
    public void alipayAnsweringPaidMakesTheAppAskTheServerAndShowItsAnswer() throws Exception {
        // Alipay now reports paid, but the toast and status below come from the server, which has
        // had no notice of the payment.
        PayTask.setPaidForTest(true);
        // the server has had no notice of the payment, so the order is still unpaid there
        assertProblem(choose(R.id.alipayLayout), "支付未成功");
    }

    @Test
    public void wechatCancelledComesBackThroughWXPayEntryActivity() throws Exception {
        SubmitOrderActivity submit = choose(R.id.wechatLayout);
        // The WeChat answer reaches the app as an intent for WXPayEntryActivity, which this test
        // then starts by hand.
        Intent fromWechat = awaitNext(submit);
        assertEquals(WXPayEntryActivity.class.getName(), fromWechat.getComponent().getClassName());
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, fromWechat);
        assertTrue(entry.isFinishing());
        // Only after the entry screen has handled the answer and finished does the order screen
        // give up and open the order.
        assertProblem(submit, "取消支付或支付遇到问题");
    }

    @Test
    public void wechatPaidAndNotifiedShowsPayOver() throws Exception {
        WXAPIFactory.setPaidForTest(true);
        SubmitOrderActivity submit = choose(R.id.wechatLayout);
        Intent fromWechat = awaitNext(submit);
        // WeChat's notice reaches the server (the prepay id is "wx" + serial number) before the app asks
        assertTrue(server.notifyPaid(fromWechat.getStringExtra("_wxapi_payresp_prepayid").substring(2)));
        // The server already holds PAID, so the app's query after this answer finds the order
        // paid.
        start(WXPayEntryActivity.class, fromWechat);
        Intent toOver = awaitNext(submit);
        assertEquals(PayOverActivity.class.getName(), toOver.getComponent().getClassName());
        // The status is read from the Order the app passes on, which it got from the server.
        assertEquals(Order.OrderStatus.PAID, ((Order) toOver.getSerializableExtra("order")).getStatus());
    }

    @Test
    public void bankCardPaidOnTheBanksPageReturnsToTheMerchantAndShowsPayOver() throws Exception {
        SubmitOrderActivity submit = choose(R.id.bankCardLayout);
        Intent toBank = awaitNext(submit);
        assertEquals(CMBPAYActivity.class.getName(), toBank.getComponent().getClassName());
        // The return address's last path segment is the order's serial number, which the next
        // steps rely on.
        BankCardUrl urls = (BankCardUrl) toBank.getSerializableExtra("bankCardUrl");
        CMBPAYActivity bank = start(CMBPAYActivity.class, toBank);
        // the bank takes the money, tells the server and sends the page to the merchant's return address
        String ret = urls.getMerchantRetUrl();
        // Everything after the last '/' is taken; for a return address ending in /123 the serial
        // passed is 123.
        assertTrue(server.notifyPaid(ret.substring(ret.lastIndexOf('/') + 1)));
        WebView page = (WebView) bank.findViewById(R.id.webview);
        // The page's client is handed the return address as the WebView would on navigation; the
        // app recognises it and closes the bank screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, ret);
        assertTrue(bank.isFinishing());
        Intent toOver = awaitNext(submit);
        assertEquals(PayOverActivity.class.getName(), toOver.getComponent().getClassName());
        assertEquals(Order.OrderStatus.PAID, order(((Order) toOver.getSerializableExtra("order")).getSerialNumber()).getStatus());
    }

    @Test
    public void leavingTheBanksPageUnpaidShowsTheProblem() throws Exception {
        SubmitOrderActivity submit = choose(R.id.bankCardLayout);
        CMBPAYActivity bank = start(CMBPAYActivity.class, awaitNext(submit));
        // The return button leaves the bank page without any payment notice reaching the server.
        tap(bank.findViewById(R.id.imgReturn));
        assertTrue(bank.isFinishing());
        assertProblem(submit, "取消支付或支付遇到问题");
    }

    @Test
    public void theServersPaymentWaysShowTheirPromotionAndItsDetails() throws Exception {
        login("13800000001", "123456");
        SubmitOrderActivity submit = submitOrder(customCount(teacher("t1wang"), 101, LessonSKU.LocationType.STUDENT_LOC, 2));
        // The promotion text is filled from the payment ways the server returns.
        assertEquals("立减5元", text(submit, R.id.txtBankPromotion));
        tap(submit.findViewById(R.id.bankCardPromotionLayout));
        // The details show in a popup, found as the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("使用一网通支付\r\n单笔满100元立减5元",
                ((TextView) popup.getContentView().findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void payFailOpensTheFailedOrderToCancelIt() throws Exception {
        // An empty Order is enough, since the test only checks which screen opens and its cancel
        // flag.
        Order failed = new Order();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayFailActivity.class);
        intent.putExtra("order", failed);
        PayFailActivity fail = start(PayFailActivity.class, intent);
        tap(fail.findViewById(R.id.btnCustomized));
        // The tap starts the next screen at once, so next is used without waiting.
        Intent toOrder = next(fail);
        assertEquals(MyClassOrderDetailActivity.class.getName(), toOrder.getComponent().getClassName());
        assertTrue(toOrder.getBooleanExtra("cancel", false));
        assertTrue(fail.isFinishing());
    }
}
