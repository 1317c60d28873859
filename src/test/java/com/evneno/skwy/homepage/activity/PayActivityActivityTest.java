/*
 * Starts the activity sign-up payment screen directly from an Intent carrying an ActivityResult,
 * with no other screen launching it. It pays with the account balance and then checks the order's
 * status on the server and the balance drop. Balance and order lookups come from PurchaseTestBase.
 */
package com.evneno.skwy.homepage.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioButton;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ActivityResult;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.subscribe.PayOverActivity;
import com.evneno.skwy.subscribe.PurchaseTestBase;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Signing up for an activity and paying it (a screen nothing starts: run from the Intent it reads). */
public class PayActivityActivityTest extends PurchaseTestBase {

    @Test
    public void theBalancePaysTheSignUp() throws Exception {
        login("13800000001", "123456");
        double before = balance();
        // The ActivityResult is parsed from lenient JSON with unquoted keys and single quotes,
        // which Gson's fromJson accepts. The total of 120 is both the price the screen must show
        // and the amount the balance must drop by.
        ActivityResult result = new Gson().fromJson(
                "{functionname: 'joinActivity', args: {activityId: 501, quantity: 2, total: 120}}", ActivityResult.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivityActivity.class);
        intent.putExtra("result", result);
        final PayActivityActivity pay = start(PayActivityActivity.class, intent);
        // The balance option is checked asynchronously once the screen has what it needs, so the
        // buy tap waits for that radio button.
        waitUntil(new Condition() {
            public boolean holds() {
                return ((RadioButton) pay.findViewById(R.id.rdoBtnBalance)).isChecked();
            }
        });
        assertEquals("¥120.0", text(pay, R.id.txtBuyPrice));

        tap(pay.findViewById(R.id.btnBuy));
        Intent toOver = awaitNext(pay);
        assertEquals(PayOverActivity.class.getName(), toOver.getComponent().getClassName());
        // The order is fetched again by the serial number handed to PayOverActivity. This way the
        // PAID status comes from the server, not from the Intent.
        Order order = order(((Order) toOver.getSerializableExtra("order")).getSerialNumber());
        assertEquals(Order.OrderStatus.PAID, order.getStatus());
        // A tolerance of 0.001 absorbs floating-point error in the balance arithmetic.
        assertEquals(before - 120, balance(), 0.001);
    }
}
