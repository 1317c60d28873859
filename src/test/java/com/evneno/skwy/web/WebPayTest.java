package com.evneno.skwy.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.homepage.bean.ToUseCoupenListFacade;
import com.evneno.skwy.homepage.bean.ToWebPayFacade;
import com.evneno.skwy.my.order.MyLectureOrderDetailActivity;
import com.evneno.skwy.subscribe.PayOverActivity;
import com.evneno.skwy.subscribe.PurchaseTestBase;
import com.evneno.skwy.subscribe.UseCouponListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying an activity or lecture order that a web page asked for (page view "payForSKU"). */
public class WebPayTest extends PurchaseTestBase {

    /** MyWebViewClient opens the pay screen with the page's type, item and quantity. */
    private WebPayActivity open(String type, long itemId, int quantity) throws Exception {
        login("13800000001", "123456");
        ToWebPayFacade facade = new ToWebPayFacade(type);
        facade.setItemId(itemId);
        facade.setQuantity(quantity);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPayActivity.class);
        intent.putExtra("facade", facade);
        WebPayActivity pay = start(WebPayActivity.class, intent);
        settle(pay);
        return pay;
    }

    @Test
    public void anActivityOrderWithACouponIsPaidFromTheBalance() throws Exception {
        final WebPayActivity pay = open("activity", 501, 4); // 4 places at 60
        double before = balance();
        assertEquals("¥240.0", text(pay, R.id.txtTotleAmount));
        assertEquals("你有优惠券可用哦", text(pay, R.id.txtCoupon));

        tap(pay.findViewById(R.id.couponLayout));
        Intent toCoupons = next(pay);
        ToUseCoupenListFacade offered = (ToUseCoupenListFacade) toCoupons.getSerializableExtra("facade");
        assertEquals(1, offered.getCouponList().size()); // only 通用券 (30 off from 200) applies to an activity
        UseCouponListActivity coupons = start(UseCouponListActivity.class, toCoupons);
        tapItem((ListView) coupons.findViewById(R.id.couponListView), 0);
        tap(coupons.findViewById(R.id.btnConfirm));
        shadowOf(pay).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        waitUntil(new Condition() {
            public boolean holds() {
                return !pay.isRunningPD() && text(pay, R.id.txtCoupon).equals("通用券");
            }
        });
        assertEquals("还需支付¥0.0", text(pay, R.id.txtPayAmount));

        tap(pay.findViewById(R.id.btnBuy));
        Intent toOver = awaitNext(pay);
        assertEquals(PayOverActivity.class.getName(), toOver.getComponent().getClassName());
        assertEquals("activity", toOver.getStringExtra("orderType"));
        Order order = order(((Order) toOver.getSerializableExtra("order")).getSerialNumber());
        assertEquals(Order.OrderStatus.PAID, order.getStatus());
        assertEquals(210.0, order.getTotalAmount(), 0.001);
        assertEquals(before - 210, balance(), 0.001);
    }

    @Test
    public void aLectureOrderLeftUnpaidByAlipayOpensTheLectureOrder() throws Exception {
        WebPayActivity pay = open("lecture", 601, 1);
        tap(pay.findViewById(R.id.alipayLayout)); // instead of the balance
        assertEquals("还需支付¥1200.0", text(pay, R.id.txtPayAmount));
        tap(pay.findViewById(R.id.btnBuy));
        Intent toOrder = awaitNext(pay);
        assertEquals(MyLectureOrderDetailActivity.class.getName(), toOrder.getComponent().getClassName());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals(Order.OrderStatus.UNPAID, order(toOrder.getStringExtra("serialNumber")).getStatus());
    }
}
