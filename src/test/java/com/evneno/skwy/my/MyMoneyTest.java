/*
 * Checks the account screens against the mock server, whose seed leaves a balance of 1290.
 * account() starts the account activity and waits for that balance and for the progress dialog to
 * end, so tests begin from a loaded state. serverBalance() reads the balance back from the server
 * to confirm that changes were stored and not only drawn on screen. Gateway recharges count only
 * once the test calls notifyPaid on the server. PayTask's test flag, reset after each test,
 * decides what Alipay answers.
 */
package com.evneno.skwy.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.BankCardUrl;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.event.PayResultEvent;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.pay.CMBPAYActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** My account (balance, promotion, recharge card, recharge through a gateway), transactions, the recharge screen. */
public class MyMoneyTest extends MyTestBase {

    @After
    public void unpaid() {
        // Resets the flag that one test sets to true, so later tests see Alipay answer cancelled
        // again.
        PayTask.setPaidForTest(false);
    }

    private MyAccountActivity account() throws InterruptedException {
        final MyAccountActivity a = start(MyAccountActivity.class);
        waitUntil(new Condition() {
            public boolean holds() {
                // 1290 is the seed's 3000 less the three account payments of 120, 90 and 1500
                // listed in the transactions.
                return text(a, R.id.txtBalance).equals("¥1290.00") && !a.isRunningPD();
            }
        });
        return a;
    }

    private double serverBalance() throws Exception {
        return new JSONObject(HttpUtil.getRequest(server.url() + "/api/v1/student/account"))
                .getJSONObject("data").getDouble("balance");
    }

    /** Types an amount and taps 立即充值 with the payment way chosen on the screen. */
    private void recharge(MyAccountActivity a, String amount) {
        ((EditText) a.findViewById(R.id.txtInputRecharge)).setText(amount);
        tap(a.findViewById(R.id.btnRecharge));
    }

    @Test
    public void accountShowsBalanceAndPromotionAndOpensTransactions() throws Exception {
        MyAccountActivity a = account();
        // seed: 3000 less three account-paid orders; the promotion 充500送50, at most 200
        assertEquals("充500.00送50.00最多200.0", text(a, R.id.txtRechargeActivity));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtRechargeActivity).getVisibility());
        assertEquals("立减5元", text(a, R.id.txtBankPromotion));

        tap(a.findViewById(R.id.txtTransactions));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TransactionsListActivity.class.getName(), next.getComponent().getClassName());
        // The transactions screen is built from the fired intent so that the navigation itself is
        // what gets tested.
        TransactionsListActivity t = Robolectric.buildActivity(TransactionsListActivity.class, next).setup().get();
        final ListView list = (ListView) t.findViewById(R.id.transactionsList);
        waitUntil(new Condition() {
            public boolean holds() {
                return count(list) == 3;
            }
        });
        assertEquals(Arrays.asList("余额支付", "余额支付", "余额支付"), texts(list, R.id.txtType));
        // newest first
        assertEquals(Arrays.asList("¥120.0", "¥90.0", "¥1500.0"), texts(list, R.id.txtAmount));
    }

    @Test
    public void transactionsLoadTheNextPageAtTheEndOfTheList() throws Exception {
        // nine paid recharges of 1 give twelve transactions: a page of ten, then two
        for (int i = 0; i < 9; i++) {
            // Each recharge creates an order over HTTP, and notifyPaid marks it paid by serial
            // number, which is what adds a transaction.
            JSONObject order = new JSONObject(HttpUtil.postRequestJson(server.url() + "/api/v1/order/account/recharge",
                    new JSONObject("{amount: '1', paymentGateway: 'ALIPAY', tradeType: 'APP'}")))
                    .getJSONObject("data").getJSONObject("order");
            assertTrue(server.notifyPaid(order.getString("serialNumber")));
        }
        TransactionsListActivity t = start(TransactionsListActivity.class);
        final ListView list = (ListView) t.findViewById(R.id.transactionsList);
        waitUntil(new Condition() {
            public boolean holds() {
                return count(list) == 10;
            }
        });
        // reachBottom on the load-more container asks for the next page, making the second
        // transactions request.
        reachBottom(t.findViewById(R.id.load_more_list_view_container));
        waitUntil(new Condition() {
            public boolean holds() {
                return count(list) == 12;
            }
        });
        assertEquals(2, server.requests("/api/v1/student/account/transactions"));
        // newest first: the recharges, then the seed's payments
        assertEquals("充值", texts(list, R.id.txtType).get(0));
        // Index 11 is the last row, the oldest of the seed's payments.
        assertEquals("余额支付", texts(list, R.id.txtType).get(11));
    }

    @Test
    public void rechargeCardAddsItsValue() throws Exception {
        final MyAccountActivity a = account();
        TextView button = (TextView) a.findViewById(R.id.txtRechargeCard);
        // With the card code empty the button stays disabled, and it enables once the text is
        // twelve characters long.
        assertFalse(button.isEnabled());
        ((EditText) a.findViewById(R.id.txtInputRechargeCard)).setText("HZ1000000100");
        assertTrue(button.isEnabled());
        tap(button);
        waitUntil(new Condition() {
            public boolean holds() {
                // The card's value of 100 takes 1290 to 1390, and both the cached user and the
                // server must show the new balance.
                return text(a, R.id.txtBalance).equals("¥1390.00");
            }
        });
        assertEquals(1390.0, UserInfo.getInstance().getStudent().getAccount().getBalance(), 0.001);
        assertEquals(1390.0, serverBalance(), 0.001);
    }

    @Test
    public void rechargeCardRules() throws Exception {
        MyAccountActivity a = account();
        EditText code = (EditText) a.findViewById(R.id.txtInputRechargeCard);
        TextView button = (TextView) a.findViewById(R.id.txtRechargeCard);
        // only a 12-character code can be sent
        code.setText("HZ100000010");
        assertFalse(button.isEnabled());
        // a card of another city (上海) is refused with the server's hint
        code.setText("SH2000000200");
        tap(button);
        waitForToast("充值卡无效或已使用");
        // a card is good once
        code.setText("HZ1000000100");
        tap(button);
        waitUntil(new Condition() {
            public boolean holds() {
                // The helper wraps serverBalance because holds() cannot throw its checked
                // exception.
                return serverBalance1390();
            }
        });
        // Clearing the toasts makes the next wait need a new toast, since the earlier one has the
        // same text.
        ShadowToast.reset();
        tap(button);
        waitForToast("充值卡无效或已使用");
        assertEquals("¥1390.00", text(a, R.id.txtBalance));
    }

    private boolean serverBalance1390() {
        try {
            return serverBalance() == 1390.0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void rechargeThroughTheBankCardCountsWhenTheServerHasThePayment() throws Exception {
        final MyAccountActivity a = account();
        // the bank card (一网通) way is chosen first; 600 earns the promotion's 50
        recharge(a, "600");
        waitUntil(new Condition() {
            public boolean holds() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        Intent bank = shadowOf(a).getNextStartedActivity();
        assertEquals(CMBPAYActivity.class.getName(), bank.getComponent().getClassName());
        String payUrl = ((BankCardUrl) bank.getSerializableExtra("bankCardUrl")).getPayUrl();
        // the bank tells the server, then its page returns to the app as CMBPAYActivity reports it
        assertTrue(server.notifyPaid(payUrl.substring(payUrl.lastIndexOf('/') + 1)));
        EventBus.getDefault().post(new PayResultEvent(true));
        waitForToast("充值成功");
        waitUntil(new Condition() {
            public boolean holds() {
                // 1290 plus the 600 paid plus the promotion's 50 for reaching 500 gives 1940.
                return text(a, R.id.txtBalance).equals("¥1940.00");
            }
        });
    }

    @Test
    public void rechargeRulesAndUnpaidAnswers() throws Exception {
        final MyAccountActivity a = account();
        recharge(a, "");
        // Both checks happen on the device: the toast is there at once and no recharge request is
        // made.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        recharge(a, "0");
        assertEquals("充值金额必须大于0.01", ShadowToast.getTextOfLatestToast());
        // at most two decimals can be typed
        EditText amount = (EditText) a.findViewById(R.id.txtInputRecharge);
        amount.setText("12.345");
        // The input drops the third decimal as the text is set, so 12.345 reads back as 12.34.
        assertEquals("12.34", amount.getText().toString());
        assertEquals(0, server.requests("/api/v1/order/account/recharge"));

        // Alipay's stand-in answers cancelled
        tap(a.findViewById(R.id.alipayLayout));
        recharge(a, "600");
        // With PayTask's test flag off, Alipay answers cancelled.
        waitForToast("支付已取消");
        // a gateway's "paid" is not taken for it: the order the server reads is still unpaid
        PayTask.setPaidForTest(true);
        recharge(a, "600");
        // After the gateway reports paid, the app asks the server about the order, which is still
        // unpaid, so after two orders the balance stays at 1290 on both sides.
        waitForToast("支付未成功");
        assertEquals(2, server.requests("/api/v1/order/account/recharge"));
        assertEquals(1290.0, serverBalance(), 0.001);
        assertEquals("¥1290.00", text(a, R.id.txtBalance));
    }

    @Test
    public void rechargeScreenPaysWithTheChosenWay() throws Exception {
        MyRechargeActivity r = start(MyRechargeActivity.class);
        // WeChat is chosen first; Alipay is picked here, whose stand-in answers cancelled
        assertTrue(r.findViewById(R.id.imgWechatPay).isSelected());
        tap(r.findViewById(R.id.alipayLayout));
        assertTrue(r.findViewById(R.id.imgAlipay).isSelected());
        assertFalse(r.findViewById(R.id.imgWechatPay).isSelected());
        ((EditText) r.findViewById(R.id.txtAmount)).setText("100");
        tap(r.findViewById(R.id.btnRecharge));
        waitForToast("支付已取消");
        // One order is created, but with the payment cancelled the server balance does not change.
        assertEquals(1, server.requests("/api/v1/order/account/recharge"));
        assertEquals(1290.0, serverBalance(), 0.001);
    }
}
