/*
 * Exercises the coupon screen against the mock server's seeded coupons. coupons() starts the
 * activity and waits until its progress dialog is gone, so each test reads lists that have loaded.
 * exchange() types a code and taps the button. The tests check list order, the rule panel a tap
 * reveals, the history tab, and the hints for an empty, unknown or already held code.
 */
package com.evneno.skwy.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evneno.skwy.R;
import com.evneno.skwy.net.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** My coupons: the available and history tabs, the exchange code. Seed: 小明 holds 新人券 and 通用券. */
public class MyCouponTest extends MyTestBase {

    private MyCouponActivity coupons() throws InterruptedException {
        final MyCouponActivity c = start(MyCouponActivity.class);
        waitUntil(new Condition() {
            public boolean holds() {
                return !c.isRunningPD();
            }
        });
        return c;
    }

    private static ListView available(MyCouponActivity c) {
        return (ListView) c.findViewById(R.id.availableListView);
    }

    private void exchange(MyCouponActivity c, String code) {
        ((EditText) c.findViewById(R.id.txtInputCode)).setText(code);
        tap(c.findViewById(R.id.btnExchange));
    }

    @Test
    public void couponsShowUsableAndPastOnesAndTheirRules() throws Exception {
        // 活动券 exchanged and spent on an activity (西溪湿地亲子徒步 is 60, the coupon wants 50)
        JSONObject act = new JSONObject(HttpUtil.postRequestJson(server.url() + "/api/v1/coupon/exchange",
                new JSONObject("{code: 'ACT10'}"))).getJSONObject("data");
        // The 活动券 just exchanged is spent on item 501 through its id, which moves it to the
        // history list instead of the usable one.
        JSONObject order = new JSONObject().put("itemId", "501").put("quantity", 1).put("paymentGateway", "ALIPAY")
                .put("couponIds", new JSONArray().put(act.getLong("id")));
        assertEquals(0, new JSONObject(HttpUtil.postRequestJson(server.url() + "/api/v1/order/place", order)).getInt("status"));

        MyCouponActivity c = coupons();
        ListView available = available(c);
        // newest first
        assertEquals(Arrays.asList("通用券", "新人券"), texts(available, R.id.txtAmount));
        // a tap shows the coupon's rule
        assertEquals(View.GONE, rowViews(available).get(1).findViewById(R.id.ruleLayout).getVisibility());
        // Tapping row 0 opens that row's rule panel; row 1's panel was checked closed beforehand.
        tapItem(available, 0);
        assertEquals(View.VISIBLE, rowViews(available).get(0).findViewById(R.id.ruleLayout).getVisibility());
        assertEquals("满200元可用", text(rowViews(available).get(0), R.id.txtRestriction));

        tap(c.findViewById(R.id.txtHistory));
        assertEquals(View.GONE, c.findViewById(R.id.exchangeLayout).getVisibility());
        assertEquals(View.VISIBLE, c.findViewById(R.id.store_house_ptr_frame_history).getVisibility());
        ListView history = (ListView) c.findViewById(R.id.historyListView);
        assertEquals(Arrays.asList("活动券"), texts(history, R.id.txtAmount));
        assertTrue(c.findViewById(R.id.txtHistory).isSelected());
    }

    @Test
    public void anExchangedCouponShowsAtTheTopOfTheUsableOnes() throws Exception {
        final MyCouponActivity c = coupons();
        exchange(c, "ACT10");
        waitUntil(new Condition() {
            public boolean holds() {
                return count(available(c)) == 3;
            }
        });
        // The new coupon comes first, ahead of the two seeded ones, and the available list was
        // fetched only once, when the screen opened.
        assertEquals(Arrays.asList("活动券", "通用券", "新人券"), texts(available(c), R.id.txtAmount));
        // shown from the exchange's answer, not from a reload
        assertEquals(1, server.requests("/api/v1/coupon/available"));
    }

    @Test
    public void exchangeCodeMistakesGetTheirHints() throws Exception {
        MyCouponActivity c = coupons();
        // An empty code is rejected on the device with a toast at once, so no exchange request
        // reaches the server.
        exchange(c, "");
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/api/v1/coupon/exchange"));
        exchange(c, "NOPE");
        waitForToast("兑换码无效");
        // 通用券 (SKWY30) is held already
        exchange(c, "skwy30");
        waitForToast("您已兑换过该优惠券");
        assertEquals(2, count(available(c)));
    }
}
