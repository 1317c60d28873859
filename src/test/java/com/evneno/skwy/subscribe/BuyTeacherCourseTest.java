/*
 * Walks the purchase of a teacher's lesson package from the buy screen through order submission,
 * coupon choice, address choice and payment, against the test server. open builds
 * BuyTeacherCourseActivity from a facade that holds the teacher and the course id, and settles it.
 * Most tests then advance the main looper 600 ms so that the screen's delayed pick of the custom
 * count has run before any tap. Amounts are matched by prefix and awaited with waitUntil, because
 * the server prices them after the tap. Addresses come from the saved list, from a located address
 * in UserInfo, or as a result from the address screens, and each path is followed to the order.
 */
package com.evneno.skwy.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import android.widget.EditText;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.my.address.MyAddressListActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.SaveAddressThread;
import com.evneno.skwy.pay.CMBPAYActivity;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import java.util.List;
import static org.junit.Assert.assertNull;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.SubmitOrderInfo;
import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.homepage.bean.ToBuyTeacherCourseFacade;
import com.evneno.skwy.homepage.bean.ToUseCoupenListFacade;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Buying a lesson package from a teacher's page, through to the placed order. */
public class BuyTeacherCourseTest extends PurchaseTestBase {

    /** The teacher page's lesson row opens the buy screen with the teacher and that course. */
    private BuyTeacherCourseActivity open(Teacher teacher, String courseId) throws InterruptedException {
        // The facade carries the whole Teacher and the course id, unlike the ids-only facade built
        // in the last test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyTeacherCourseActivity.class);
        ToBuyTeacherCourseFacade facade = new ToBuyTeacherCourseFacade(teacher.getId().toString());
        facade.setTeacher(teacher);
        facade.setCourseId(courseId);
        intent.putExtra("facade", facade);
        BuyTeacherCourseActivity buy = start(BuyTeacherCourseActivity.class, intent);
        settle(buy);
        return buy;
    }

    @Test
    public void lessonRankCountAddressAndCouponMakeTheServersPriceAndSubmitPlacesTheOrder() throws Exception {
        login("13800000001", "123456");
        final BuyTeacherCourseActivity buy = open(teacher("t1wang"), "101");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the screen picks the custom count 500 ms in
        LinearLayout packages = (LinearLayout) buy.findViewById(R.id.promotionLayout);
        assertEquals(2, packages.getChildCount()); // face-to-face and video trial
        // With no package chosen yet, the no-package row starts out selected.
        assertTrue(buy.findViewById(R.id.noPromotionLayout).isSelected());

        // the lesson and its rank: 高中数学 (5 stars) is taught at the teacher's only
        ListView courses = (ListView) buy.findViewById(R.id.teacherCourseList);
        // Row 1 is taught only at the teacher's place, so choosing it checks the teacher-location
        // button and shows its 220 price; row 0 then moves the choice back to the student's place.
        tapItem(courses, 1);
        assertTrue(((RadioButton) buy.findViewById(R.id.txtTeacherLoc)).isChecked());
        assertTrue(text(buy, R.id.txtLessonPrice).contains("220"));
        tapItem(courses, 0);
        assertTrue(((RadioButton) buy.findViewById(R.id.txtStudentLoc)).isChecked());

        // a package is priced by the server: the face-to-face trial is half of 150
        tap(packages.getChildAt(0));
        waitUntil(new Condition() {
            public boolean holds() {
                return text(buy, R.id.txtAmout).startsWith("75");
            }
        });
        // a count of 3 at the student's home
        tap(buy.findViewById(R.id.btnAdd));
        // Two add taps take the count from 1 to 3, and the amount becomes 450, that is 3 × 150,
        // the full lesson price rather than the trial's half.
        tap(buy.findViewById(R.id.btnAdd));
        assertEquals("3", text(buy, R.id.txtNum));
        assertTrue(text(buy, R.id.txtAmout).startsWith("450"));
        // Logged in as the first account, the address row shows that student's saved address.
        assertTrue(text(buy, R.id.txtAddress).contains("天目山路88号"));

        tap(buy.findViewById(R.id.btnBuy));
        Intent toSubmit = next(buy);
        assertEquals(SubmitOrderActivity.class.getName(), toSubmit.getComponent().getClassName());
        SubmitOrderInfo info = (SubmitOrderInfo) toSubmit.getSerializableExtra("submitOrderInfo");
        // The chosen count reaches the submit screen inside a SubmitOrderInfo.
        assertEquals(3, info.getQuantity());

        final SubmitOrderActivity submit = start(SubmitOrderActivity.class, toSubmit);
        settle(submit);
        assertEquals("¥450.0", text(submit, R.id.txtAmount));
        assertEquals("你有优惠券可用哦", text(submit, R.id.txtCoupon));

        // a coupon that applies: 通用券, 30 off from 200
        tap(submit.findViewById(R.id.couponLayout));
        // The index is taken from the facade's coupon list and then used directly as the row to
        // tap; it stays -1 if no coupon has that name.
        Intent toCoupons = next(submit);
        ToUseCoupenListFacade offered = (ToUseCoupenListFacade) toCoupons.getSerializableExtra("facade");
        int general = -1;
        for (int i = 0; i < offered.getCouponList().size(); i++) {
            if ("通用券".equals(offered.getCouponList().get(i).getName())) general = i;
        }
        UseCouponListActivity coupons = start(UseCouponListActivity.class, toCoupons);
        tapItem((ListView) coupons.findViewById(R.id.couponListView), general);
        tap(coupons.findViewById(R.id.btnConfirm));
        // The coupon screen answers with result code 3011, and the chosen Coupon travels under the
        // extra key reslut.
        assertEquals(3011, shadowOf(coupons).getResultCode());
        Intent chosen = shadowOf(coupons).getResultIntent();
        assertEquals("通用券", ((Coupon) chosen.getSerializableExtra("reslut")).getName());
        // Robolectric does not deliver results between activities, so the result is handed over by
        // hand; the wait then runs until the progress dialog is gone and the coupon's name shows.
        shadowOf(submit).receiveResult(toCoupons, 3011, chosen);
        waitUntil(new Condition() {
            public boolean holds() {
                return !submit.isRunningPD() && text(submit, R.id.txtCoupon).equals("通用券");
            }
        });
        assertEquals("¥450.0", text(submit, R.id.txtAmount)); // price before the coupon's 30 off
        assertEquals("还需支付¥0.0", text(submit, R.id.txtBuyPrice)); // the balance (3000) covers 420

        tap(submit.findViewById(R.id.btnBuy));
        Intent over = awaitNext(submit);
        assertEquals(PayOverActivity.class.getName(), over.getComponent().getClassName());
        Order placed = order(((Order) over.getSerializableExtra("order")).getSerialNumber());
        assertEquals(Order.OrderStatus.PAID, placed.getStatus());
        // 420 is 450 less the coupon's 30, as priced by the server.
        assertEquals(420.0, placed.getTotalAmount(), 0.001);
    }

    @Test
    public void aLessonAtTheTeachersShowsTheTeachersPlaceOnTheOrderScreen() throws Exception {
        login("13800000001", "123456");
        BuyTeacherCourseActivity buy = open(teacher("t1wang"), "101");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tapItem((ListView) buy.findViewById(R.id.teacherCourseList), 1); // 高中数学, at the teacher's only
        tap(buy.findViewById(R.id.btnBuy));
        SubmitOrderActivity submit = submitOrder((SubmitOrderInfo) next(buy).getSerializableExtra("submitOrderInfo"));
        // A lesson taught only at the teacher's place puts the teacher's address on the order
        // screen; the actual text is the message if the check fails.
        assertTrue(text(submit, R.id.txtAddress), text(submit, R.id.txtAddress).contains("文三路100号"));
    }

    @Test
    public void choosingAPackageKeepsTheTeachersPlaceAndItsPrice() throws Exception {
        login("13800000001", "123456");
        final BuyTeacherCourseActivity buy = open(teacher("t1wang"), "101");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // At the teacher's place the lesson costs 120; a package tap must keep both the location
        // and that price, and the trial then costs 60, half of 120.
        RadioButton teachersPlace = (RadioButton) buy.findViewById(R.id.txtTeacherLoc);
        tap(teachersPlace);
        String price = text(buy, R.id.txtLessonPrice);
        assertTrue(price, price.contains("120"));
        tap(((LinearLayout) buy.findViewById(R.id.promotionLayout)).getChildAt(0)); // the face-to-face trial
        assertTrue(teachersPlace.isChecked());
        assertEquals(price, text(buy, R.id.txtLessonPrice));
        waitUntil(new Condition() {
            public boolean holds() {
                return text(buy, R.id.txtAmout).startsWith("60"); // half of the teacher's 120
            }
        });
    }

    @Test
    public void anEmptyCountIsTakenAsOneLesson() throws Exception {
        login("13800000001", "123456");
        BuyTeacherCourseActivity buy = open(teacher("t1wang"), "101");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // One add tap makes the count 2 and the amount 300; clearing the field resets the count
        // text to 1 and the amount to 150.
        tap(buy.findViewById(R.id.btnAdd));
        assertTrue(text(buy, R.id.txtAmout).startsWith("300"));
        ((EditText) buy.findViewById(R.id.txtNum)).setText("");
        assertEquals("1", text(buy, R.id.txtNum));
        assertTrue(text(buy, R.id.txtAmout).startsWith("150"));
    }

    @Test
    public void withoutAnAddressTheStudentIsToldAndTheAddressScreensAddOne() throws Exception {
        login("13800000002", "654321"); // no saved address
        UserInfo.getInstance().setLocAddress(null); // and none located
        final BuyTeacherCourseActivity buy = open(teacher("t1wang"), "101");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // With neither a saved nor a located address, the row prompts for one and the buy tap only
        // shows a toast.
        assertTrue(text(buy, R.id.txtAddress).contains("请选择上课地址"));
        tap(buy.findViewById(R.id.btnBuy));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertNull(next(buy));

        tap(buy.findViewById(R.id.addressLayout));
        // The address row starts the address list for a result, with the row's view id as the
        // request code.
        ShadowActivity.IntentForResult toAddresses = shadowOf(buy).getNextStartedActivityForResult();
        assertEquals(MyAddressListActivity.class.getName(), toAddresses.intent.getComponent().getClassName());
        assertEquals(R.id.addressLayout, toAddresses.requestCode);
        // the address screens save a new address and hand it back
        RecordingHandler saved = new RecordingHandler();
        // Rather than drive the address screens, the test saves an address through
        // SaveAddressThread; message 1008 carries the saved Address, which comes back as the
        // RESULT_OK extra address.
        ThreadPoolManager.getInstance().addAsyncTask(new SaveAddressThread(saved, new JSONObject(
                "{province: '浙江省', city: '杭州市', county: '西湖区', street: '学院路1号', lat: 30.27, lon: 120.12}")));
        assertNull(awaitHint(saved));
        Address added = (Address) saved.get(1008).obj;
        shadowOf(buy).receiveResult(toAddresses.intent, Activity.RESULT_OK, new Intent().putExtra("address", added));
        // The distance is computed again from the new address's coordinates, so leaving 0.0KM
        // shows it has been applied.
        waitUntil(new Condition() {
            public boolean holds() {
                return !text(buy, R.id.txtDistance).equals("距离老师0.0KM");
            }
        });
        assertTrue(text(buy, R.id.txtAddress).contains("学院路1号"));

        tap(buy.findViewById(R.id.btnBuy));
        SubmitOrderInfo info = (SubmitOrderInfo) next(buy).getSerializableExtra("submitOrderInfo");
        // The submitted order carries the new address's id.
        assertEquals(added.getId(), info.getAddress().getId());
    }

    @Test
    public void aLocatedAddressIsSavedBeforeTheOrderIsPlaced() throws Exception {
        login("13800000002", "654321"); // no saved address, no balance
        // The located address has no id; after the bank-card payment screen is reached, the
        // student reloaded from the server shows it as the only saved address.
        Address located = new Address();
        located.setProvince("浙江省");
        located.setCity("杭州市");
        located.setCounty("西湖区");
        located.setStreet("文二路5号");
        located.setLat(30.28);
        located.setLon(120.14);
        UserInfo.getInstance().setLocAddress(located);
        BuyTeacherCourseActivity buy = open(teacher("t1wang"), "101");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(buy.findViewById(R.id.btnBuy));
        SubmitOrderActivity submit = start(SubmitOrderActivity.class, next(buy));
        settle(submit);
        tap(submit.findViewById(R.id.btnBuy)); // by bank card, chosen from the start
        Intent toBank = awaitNext(submit);
        assertEquals(CMBPAYActivity.class.getName(), toBank.getComponent().getClassName());

        loadStudent();
        List<Address> saved = UserInfo.getInstance().getStudent().getAddressList();
        assertEquals(1, saved.size());
        assertEquals("文二路5号", saved.get(0).getStreet());
    }

    @Test
    public void aTeacherTenKilometresAwayIsBoughtOnlyAfterConfirming() throws Exception {
        login("13800000001", "123456"); // at home in Hangzhou
        final BuyTeacherCourseActivity buy = open(teacher("t4chen"), "401"); // teaches in Shanghai
        waitUntil(new Condition() {
            public boolean holds() {
                // over 100 km, and the first package (the trial, half of 300) priced by the server
                return text(buy, R.id.txtDistance).startsWith("距离老师1") && text(buy, R.id.txtAmout).startsWith("150");
            }
        });
        tap(buy.findViewById(R.id.btnBuy));
        // At that distance the buy tap starts nothing and asks first; button2, the dialog's
        // negative-position button, goes on with the purchase.
        assertNull(next(buy));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains("超过10km"));
        ask.findViewById(android.R.id.button2).performClick(); // 继续购买
        assertEquals(SubmitOrderActivity.class.getName(), next(buy).getComponent().getClassName());
    }

    @Test
    public void aCoursePageWithAPackageLoadsTheTeacherAndOffersOnlyThatPackage() throws Exception {
        login("13800000001", "123456");
        // MyWebViewClient (page view teacherDetail with a course) passes ids only
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyTeacherCourseActivity.class);
        ToBuyTeacherCourseFacade facade = new ToBuyTeacherCourseFacade("1");
        facade.setCourseId("101");
        facade.setHashId("t1wang");
        // A promotion id narrows the screen to that one package, already selected, and to the
        // single course named in the facade.
        facade.setPromotionId("1");
        intent.putExtra("facade", facade);
        final BuyTeacherCourseActivity buy = start(BuyTeacherCourseActivity.class, intent);
        waitUntil(new Condition() {
            public boolean holds() {
                return text(buy, R.id.txtAmout).startsWith("75"); // the face-to-face trial: half of 150
            }
        });
        assertEquals(1, ((ListView) buy.findViewById(R.id.teacherCourseList)).getAdapter().getCount());
        LinearLayout packages = (LinearLayout) buy.findViewById(R.id.promotionLayout);
        assertEquals(1, packages.getChildCount());
        assertTrue(packages.getChildAt(0).isSelected());
    }
}
