/*
 * Tests WebPayActivity, the screen that pays for an order a web page asks for. It runs balance,
 * coupon and Alipay payments and then checks the order the server holds. open builds the screen's
 * facade by hand. payFromTheBalance starts the screen from the Intent that a page's link produced,
 * taps buy, keeps the pay-over Intent in toOver, and reads the server's order by its serial
 * number. The goods test needs payFromTheBalance to have set toOver before it opens the pay-over
 * screen.
 */
package com.evneno.skwy.web;

import static com.evneno.skwy.homepage.Steps.follow;
import static com.evneno.skwy.homepage.Steps.html;
import static com.evneno.skwy.homepage.Steps.link;
import static com.evneno.skwy.homepage.Steps.openPage;
import static com.evneno.skwy.homepage.Steps.openWebScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.baseenum.OrderType;
import com.evneno.skwy.commerce.address.ShoppingAddressListActivity;
import com.evneno.skwy.homepage.bean.ToUseCoupenListFacade;
import com.evneno.skwy.homepage.bean.ToWebPayFacade;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.my.order.MyLectureOrderDetailActivity;
import com.evneno.skwy.my.order.MyOrderActivity;
import com.evneno.skwy.my.order.MyProductOrderActivity;
import com.evneno.skwy.subscribe.PayOverActivity;
import com.evneno.skwy.subscribe.PurchaseTestBase;
import com.evneno.skwy.subscribe.UseCouponListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Paying an activity, lecture or goods order that a web page asked for (page view "payForSKU"). */
public class WebPayTest extends PurchaseTestBase {

    /** MyWebViewClient opens the pay screen with the page's type, item and quantity. */
    private WebPayActivity open(String type, long itemId, int quantity) throws Exception {
        login("13800000001", "123456");
        // The type here is the same string the pay-over Intent later carries as "orderType":
        // "activity", "lecture" or "productDetail".
        ToWebPayFacade facade = new ToWebPayFacade(type);
        facade.setItemId(itemId);
        facade.setQuantity(quantity);
        facade.setAddresseeId(8101L); // where goods ship; the other kinds don't read it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPayActivity.class);
        intent.putExtra("facade", facade);
        // The screen is settled before it is returned, so a caller can read the totals at once, as
        // the coupon test does with ¥240.0.
        WebPayActivity pay = start(WebPayActivity.class, intent);
        settle(pay);
        return pay;
    }

    /**
     * The coupon test declares a local of the same name, which hides this field there.
     */
    private Intent toOver; // the pay-over screen the last payment started

    /** Pays from the balance on the pay screen a page's link started; the order as the server has it. */
    private Order payFromTheBalance(Intent toPay, String orderType) throws Exception {
        // Checking the target first makes a wrong page link fail here, not later on a missing
        // view.
        assertEquals(WebPayActivity.class.getName(), toPay.getComponent().getClassName());
        WebPayActivity pay = start(WebPayActivity.class, toPay);
        settle(pay);
        tap(pay.findViewById(R.id.btnBuy));
        toOver = awaitNext(pay);
        assertEquals(PayOverActivity.class.getName(), toOver.getComponent().getClassName());
        assertEquals(orderType, toOver.getStringExtra("orderType"));
        // The Order in the Intent is used only for its serial number; status and total come from
        // the server's copy.
        return order(((Order) toOver.getSerializableExtra("order")).getSerialNumber());
    }

    /** The goods order screen an Intent starts, with its order loaded. */
    private MyProductOrderActivity goodsOrder(Intent toOrder) throws Exception {
        assertEquals(MyProductOrderActivity.class.getName(), toOrder.getComponent().getClassName());
        MyProductOrderActivity detail = start(MyProductOrderActivity.class, toOrder);
        settle(detail);
        return detail;
    }

    @Test
    public void anActivityPagesSignUpIsPaid() throws Exception {
        login("13800000001", "123456");
        String url = server.url() + "/web/activities/501";
        // The total of 60.0 is one place at the activity's price of 60, the same price that gives
        // ¥240.0 for four places in the coupon test.
        Order order = payFromTheBalance(follow(openPage(url), link(html(url), "buy")), "activity");
        assertEquals(Order.OrderStatus.PAID, order.getStatus());
        assertEquals(60.0, order.getTotalAmount(), 0.001);
    }

    @Test
    public void aGoodsBannersPageSellsTheGoodsToTheChosenAddressee() throws Exception {
        inHangzhou();
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tap(main.findViewById(R.id.rdoBtnFind));
        final AdapterView<?> banners = (AdapterView<?>) main.findViewById(R.id.banner_operation_gridview);
        // The banner grid gets its adapter only after loading, so tapping an item any earlier
        // would find no items.
        waitUntil(new Condition() {
            public boolean holds() {
                return banners.getAdapter() != null;
            }
        });
        tapItem(banners, 1); // 好物推荐
        WebDetailActivity web = openWebScreen(main);
        WebView view = (WebView) web.findViewById(R.id.webview);
        String goods = link(html(shadowOf(view).getLastLoadedUrl()), "open");
        assertEquals(server.url() + "/web/goods/701", goods);
        // false means the client leaves an ordinary page URL to the WebView, so the test loads the
        // page itself on the next line.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, goods)); // the WebView goes there itself
        view.loadUrl(goods);
        String shown = html(goods);

        // 选择收货地址: the shipping addressees, whose choice goes back to the page
        follow(web, link(shown, "addressee"));
        // The addressee link starts the address list for a result, so the chosen addressee comes
        // back through the web screen's result handling.
        ShadowActivity.IntentForResult choose = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(ShoppingAddressListActivity.class.getName(), choose.intent.getComponent().getClassName());
        final ShoppingAddressListActivity addressees = start(ShoppingAddressListActivity.class, choose.intent);
        waitUntil(new Condition() {
            public boolean holds() {
                AdapterView<?> list = (AdapterView<?>) addressees.findViewById(R.id.listView);
                // The seed account has exactly one addressee, so a count of 1 means the list has
                // finished loading.
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        tapItem((AdapterView<?>) addressees.findViewById(R.id.listView), 0);
        // Robolectric does not pass results between activities, so the list's result code and
        // Intent are handed to the web screen by hand.
        shadowOf(web).receiveResult(choose.intent, shadowOf(addressees).getResultCode(), shadowOf(addressees).getResultIntent());
        String answer = shadowOf(view).getLastLoadedUrl();
        // The answer reaches the page as a javascript: URL that calls onAddressee with JSON whose
        // addressee id is 8101.
        assertTrue(answer, answer.startsWith("javascript:onAddressee('{\"addressee\":{\"id\":8101,"));

        // the page's script puts the chosen addressee into its 购买 link
        JSONObject buy = new JSONObject(link(shown, "buy").substring("skwy2app://".length()));
        buy.getJSONObject("args").getJSONObject("info").put("addresseeId", 8101);
        view.loadUrl(goods); // a WebView's page stays after a javascript: answer; Robolectric's takes the answer for it
        Order order = payFromTheBalance(follow(web, "skwy2app://" + buy), "productDetail");
        assertEquals(Order.OrderStatus.PAID, order.getStatus());
        // 35.0 is one copy of the goods at its price.
        assertEquals(35.0, order.getTotalAmount(), 0.001);

        // 查看订单 on the pay-over screen: the goods order with its addressee
        PayOverActivity over = start(PayOverActivity.class, toOver);
        tap(over.findViewById(R.id.btnViewOrder));
        // next(over) is the Intent that the view-order tap started.
        MyProductOrderActivity detail = goodsOrder(next(over));
        assertEquals("数学练习册", text(detail, R.id.txtProductName));
        // The name shown is the one stored for addressee 8101, which shows the order kept the
        // chosen addressee.
        assertEquals("李小明", text(detail, R.id.txtUserName));

        // My orders: the goods just bought above the seed's unpaid order
        final MyOrderActivity orders = start(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyOrderActivity.class).putExtra("orderType", OrderType.PRODUCT_ORDER));
        waitUntil(new Condition() {
            public boolean holds() {
                AdapterView<?> list = (AdapterView<?>) orders.findViewById(R.id.myOrderListView);
                return list.getAdapter() != null && texts(list, R.id.txtQty).size() == 2;
            }
        });
        // x1 is the purchase just made and comes first; x2 is the unpaid order already in the
        // seed.
        assertEquals(Arrays.asList("x1", "x2"), texts((AdapterView<?>) orders.findViewById(R.id.myOrderListView), R.id.txtQty));
    }

    @Test
    public void anActivityOrderWithACouponIsPaidFromTheBalance() throws Exception {
        final WebPayActivity pay = open("activity", 501, 4); // 4 places at 60
        double before = balance();
        // Four places at 60 give 240.
        assertEquals("¥240.0", text(pay, R.id.txtTotleAmount));
        assertEquals("你有优惠券可用哦", text(pay, R.id.txtCoupon));

        tap(pay.findViewById(R.id.couponLayout));
        Intent toCoupons = next(pay);
        ToUseCoupenListFacade offered = (ToUseCoupenListFacade) toCoupons.getSerializableExtra("facade");
        assertEquals(1, offered.getCouponList().size()); // only 通用券 (30 off from 200) applies to an activity
        UseCouponListActivity coupons = start(UseCouponListActivity.class, toCoupons);
        tapItem((ListView) coupons.findViewById(R.id.couponListView), 0);
        tap(coupons.findViewById(R.id.btnConfirm));
        // As with the addressees, the coupon screen's result is delivered to the pay screen by
        // hand.
        shadowOf(pay).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        waitUntil(new Condition() {
            public boolean holds() {
                // Waiting for the progress dialog to close as well as for the label makes sure the
                // new total has been applied before it is read.
                return !pay.isRunningPD() && text(pay, R.id.txtCoupon).equals("通用券");
            }
        });
        // With the coupon, 240 − 30 = 210, which the balance pays in full, so nothing more is
        // owed.
        assertEquals("还需支付¥0.0", text(pay, R.id.txtPayAmount));

        tap(pay.findViewById(R.id.btnBuy));
        // This local hides the field; only payFromTheBalance sets the field.
        Intent toOver = awaitNext(pay);
        assertEquals(PayOverActivity.class.getName(), toOver.getComponent().getClassName());
        assertEquals("activity", toOver.getStringExtra("orderType"));
        Order order = order(((Order) toOver.getSerializableExtra("order")).getSerialNumber());
        assertEquals(Order.OrderStatus.PAID, order.getStatus());
        assertEquals(210.0, order.getTotalAmount(), 0.001);
        // The balance drops by exactly the discounted 210, not by the list price of 240.
        assertEquals(before - 210, balance(), 0.001);
    }

    @Test
    public void aLectureOrderLeftUnpaidByAlipayOpensTheLectureOrder() throws Exception {
        WebPayActivity pay = open("lecture", 601, 1);
        tap(pay.findViewById(R.id.alipayLayout)); // instead of the balance
        // 1200 is the whole price of the one lecture seat, all of it to be paid through Alipay.
        assertEquals("还需支付¥1200.0", text(pay, R.id.txtPayAmount));
        tap(pay.findViewById(R.id.btnBuy));
        // The PayTask stub answers "cancelled" unless a test sets it to paid, so the screen opens
        // the lecture order instead of the pay-over screen.
        Intent toOrder = awaitNext(pay);
        assertEquals(MyLectureOrderDetailActivity.class.getName(), toOrder.getComponent().getClassName());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        // The cancelled payment leaves the order on the server unpaid.
        assertEquals(Order.OrderStatus.UNPAID, order(toOrder.getStringExtra("serialNumber")).getStatus());
    }

    @Test
    public void aGoodsOrderLeftUnpaidByAlipayOpensTheGoodsOrder() throws Exception {
        // open also sets addressee 8101, which a goods order needs to ship.
        WebPayActivity pay = open("productDetail", 701, 1);
        tap(pay.findViewById(R.id.alipayLayout));
        tap(pay.findViewById(R.id.btnBuy));
        Intent toOrder = awaitNext(pay);
        // The goods order screen shows the unpaid state for the order Alipay left unpaid.
        assertEquals("待付款", text(goodsOrder(toOrder), R.id.txtState));
        assertEquals(Order.OrderStatus.UNPAID, order(toOrder.getStringExtra("serialNumber")).getStatus());
    }
}
