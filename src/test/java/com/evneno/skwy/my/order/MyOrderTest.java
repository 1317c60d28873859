/*
 * Tests the four order lists, their detail screens and the cancel, repay and refund flows, using
 * one student's seeded orders on the test backend. Lists are built with an orderType extra and
 * read through their adapters. Details are reached in two ways. One is by tapping a row, which
 * stores the row's intent in rowIntent so the detail's result can be handed back to the list. The
 * other is by starting the detail directly with a serialNumber extra. Expected values are often
 * read from the server's own list or order info over HTTP, so the tests compare the screen against
 * the server instead of against fixed strings.
 */
package com.evneno.skwy.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.baseenum.OrderType;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.schedule.CourseDetailActivity;
import com.evneno.skwy.utils.ToolUtils;
import com.evneno.skwy.web.WebDetailActivity;
import com.evneno.skwy.web.biz.WebBiz;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * "My" orders of the seed student (13800000001) against the backend replacement's seed: course orders
 * (10 lessons and a trial, paid; 2 lessons unpaid), a lecture order 601 (unpaid), activity orders 501
 * (paid) and 502 (unpaid, 20 of it from the balance), a product order 701 (unpaid).
 */
public class MyOrderTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Unwraps a HeaderViewListAdapter, so counts and positions leave out any header and footer
     * views the list has added.
     */
    private static Adapter rows(ListView list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The text of one view in each row. */
    private static List<String> column(ListView list, int id) {
        List<String> l = new ArrayList<String>();
        Adapter a = rows(list);
        for (int i = 0; i < a.getCount(); i++) {
            // Each row is drawn anew by the adapter. A row whose layout lacks the id adds null,
            // which tells the course list's lecture rows apart from its ordinary rows.
            TextView t = (TextView) a.getView(i, null, list).findViewById(id);
            l.add(t == null ? null : t.getText().toString());
        }
        return l;
    }

    /** The list screen as MyFragment starts it, once its first page is in. */
    private MyOrderActivity openList(OrderType type) throws Exception {
        // The list loads its first page asynchronously. The adapter is set once that page has
        // arrived, so a non-null adapter is the condition to wait for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
        intent.putExtra("orderType", type);
        final MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        waitUntil(new Condition() {
            public boolean holds() {
                return ((ListView) list.findViewById(R.id.myOrderListView)).getAdapter() != null;
            }
        });
        return list;
    }

    /** The intent of the last row tapped, to hand the detail's result back. */
    private Intent rowIntent;

    /** Taps a row and starts the detail screen it asks for, as Android would. */
    private <T extends Activity> ActivityController<T> openRow(MyOrderActivity list, int position, Class<T> screen)
            throws Exception {
        ListView view = (ListView) list.findViewById(R.id.myOrderListView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performItemClick(null, position, 0);
        // Rows start their detail for a result with request code 3012. The intent is kept in
        // rowIntent, because receiveResult later needs it to route the detail's result back to the
        // list.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        rowIntent = started.intent;
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(3012, started.requestCode);
        // The controller is returned, not just the activity, so callers can use either. The detail
        // counts as loaded once its order number text is not empty.
        ActivityController<T> c = Robolectric.buildActivity(screen, started.intent).setup();
        final Activity detail = c.get();
        waitUntil(new Condition() {
            public boolean holds() {
                return text(detail, R.id.txtOrderNumber).length() > 0;
            }
        });
        return c;
    }

    /**
     * Starts a detail screen directly from a serial number. No list is involved and rowIntent is
     * not set.
     */
    private Activity openDetail(Class<? extends Activity> screen, String serialNumber) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("serialNumber", serialNumber);
        final Activity detail = Robolectric.buildActivity(screen, intent).setup().get();
        waitUntil(new Condition() {
            public boolean holds() {
                return text(detail, R.id.txtOrderNumber).length() > 0;
            }
        });
        return detail;
    }

    /** The server's order list of one kind, newest first, as the student sees it. */
    private JSONArray served(String path) throws Exception {
        // Always asks for page 1, so index 0 is the newest order. Orders beyond the first page
        // cannot be reached with this helper.
        return new JSONObject(HttpUtil.getRequest(server.url() + path + "?page=1")).getJSONObject("data")
                .getJSONArray("content");
    }

    private JSONObject served(String path, int index) throws Exception {
        return served(path).getJSONObject(index);
    }

    /**
     * Reads one order's info by its serial number. The tests check fields such as status, orderId,
     * courseCreditId and paymentGateway from this object.
     */
    private JSONObject order(String serialNumber) throws Exception {
        return new JSONObject(HttpUtil.getRequest(server.url() + "/api/v1/order/" + serialNumber + "/info"))
                .getJSONObject("data");
    }

    /**
     * The balance is compared before and after an action to check the money moved by repay and
     * refund.
     */
    private double balance() throws Exception {
        return new JSONObject(HttpUtil.getRequest(server.url() + "/api/v1/student/account")).getJSONObject("data")
                .getDouble("balance");
    }

    private void waitForToast(final String text) throws Exception {
        waitUntil(new Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * These paths also name the server's request counters. Unlike the course and activity lists,
     * the product list sits under /student/.
     */
    private static final String COURSE = "/api/v1/order/list/course";
    private static final String ACTIVITY = "/api/v1/order/list/activity";
    private static final String PRODUCT = "/api/v1/student/order/list/product";

    // ------------------------------------------------------------------ lists

    @Test
    public void myTabOpensCourseAndActivityOrdersCourseOnesWithLectureRowsAndStatus() throws Exception {
        logIn("13800000001", "123456");
        MainActivity main = startMainWithStudent();
        tap(main.findViewById(R.id.rdoBtnMy));
        // The intent from txtLectureOrder is kept and later shown titled 课程订单, which is the course
        // list.
        tap(main.findViewById(R.id.txtLectureOrder));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), started.getComponent().getClassName());
        // Only the activity row's orderType extra is checked here; its screen is never built.
        tap(main.findViewById(R.id.txtActivityOrder));
        Intent activities = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), activities.getComponent().getClassName());
        assertEquals(OrderType.ACTIVITY_ORDER, activities.getSerializableExtra("orderType"));
        final MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class, started).setup().get();
        final ListView view = (ListView) list.findViewById(R.id.myOrderListView);
        waitUntil(new Condition() {
            public boolean holds() {
                return view.getAdapter() != null;
            }
        });
        assertEquals("课程订单", text(list, R.id.txtTitle));
        // newest first: the unpaid lecture (its own row layout), the unpaid 2 lessons, the trial, the 10 lessons
        assertEquals(Arrays.asList("初二数学暑期班", null, null, null), column(view, R.id.txtClassLessonName));
        // Lecture rows have no txtClassName and ordinary rows have no txtClassLessonName, which
        // gives the nulls at matching positions in these two columns.
        assertEquals(Arrays.asList(null, "数学", "钢琴", "数学"), column(view, R.id.txtClassName));
        assertEquals(Arrays.asList("待支付", "待支付", "已支付", "已支付"), column(view, R.id.txtStatus));
        assertEquals(Arrays.asList("1 课时", "2 课时", "1 课时", "10 课时"), column(view, R.id.txtLessonNum));
        // The amount of the 10-lesson order, at index 3, is compared with ToolUtils.format applied
        // to the server's totalAmount. The list and the test must therefore format numbers the
        // same way.
        assertEquals(ToolUtils.format(served(COURSE, 3).getDouble("totalAmount")), column(view, R.id.txtAmount).get(3));
    }

    @Test
    public void activityOrdersListEachWithItsStatus() throws Exception {
        logIn("13800000001", "123456");
        MyOrderActivity list = openList(OrderType.ACTIVITY_ORDER);
        ListView view = (ListView) list.findViewById(R.id.myOrderListView);
        assertEquals("活动订单", text(list, R.id.txtTitle));
        // Activity rows use the id txtTitle, the same id as the screen title. column still reads
        // it from each row's own view.
        assertEquals(Arrays.asList("陶艺手工课", "西溪湿地亲子徒步"), column(view, R.id.txtTitle));
        // a paid activity reads "not started yet"
        assertEquals(Arrays.asList("待支付", "未开始"), column(view, R.id.txtStatus));
        // Both activity orders show 120.00. For the unpaid order, that total is its 20.00 from the
        // balance plus 100.00 through the gateway, as its detail shows.
        assertEquals(Arrays.asList("120.00", "120.00"), column(view, R.id.txtAmount));
    }

    @Test
    public void productOrdersListShowsThePayPrompt() throws Exception {
        logIn("13800000001", "123456");
        MyOrderActivity list = openList(OrderType.PRODUCT_ORDER);
        ListView view = (ListView) list.findViewById(R.id.myOrderListView);
        assertEquals("商品订单", text(list, R.id.txtTitle));
        assertEquals(Arrays.asList("数学练习册"), column(view, R.id.txtGoodsName));
        assertEquals(Arrays.asList("去付款"), column(view, R.id.txtState));
        // goodsPriceBig shows the order total, ¥70.00, which the detail also shows as its total,
        // for a quantity of 2.
        assertEquals(Arrays.asList("¥70.00"), column(view, R.id.goodsPriceBig));
        assertEquals(Arrays.asList("x2"), column(view, R.id.txtQty));
    }

    @Test
    public void lectureOrdersListAnswersFromTheCourseOrderList() throws Exception {
        logIn("13800000001", "123456");
        MyOrderActivity list = openList(OrderType.LECTURE_ORDER);
        // The lecture list is titled 班课订单 but loads from the course list endpoint. It makes
        // exactly one request there, and the lecture order comes first.
        assertEquals("班课订单", text(list, R.id.txtTitle));
        assertEquals("初二数学暑期班", column((ListView) list.findViewById(R.id.myOrderListView), R.id.txtClassLessonName).get(0));
        assertEquals(1, server.requests(COURSE));
    }

    @Test
    public void aLongListLoadsItsNextPageUntilTheLast() throws Exception {
        logIn("13800000001", "123456");
        // nine more unpaid course orders make 13, one page of 10 and one of 3
        for (int i = 0; i < 9; i++) {
            // Each place call adds one unpaid course order, and status 0 is treated as success.
            // The 4 seeded course orders plus these 9 make 13, so page 1 shows 10 rows.
            JSONObject body = new JSONObject("{coursePriceId:1011, quantity:1, addressId:8001, accountPay:false,"
                    + " paymentGateway:'WECHAT', tradeType:'APP'}");
            assertEquals(0, new JSONObject(HttpUtil.postRequestJson(server.url() + "/api/v1/order/course/place", body))
                    .getInt("status"));
        }
        final MyOrderActivity list = openList(OrderType.COURSE_ORDER);
        final ListView view = (ListView) list.findViewById(R.id.myOrderListView);
        assertEquals(10, rows(view).getCount());
        LoadMoreContainerBase more = (LoadMoreContainerBase) list.findViewById(R.id.load_more_list_view_container);
        // performLoadMore is private in the load-more container, so it is called by reflection,
        // the way reaching the end of the list would trigger it.
        Method loadMore = LoadMoreContainerBase.class.getDeclaredMethod("performLoadMore");
        loadMore.setAccessible(true);
        loadMore.invoke(more);
        waitUntil(new Condition() {
            public boolean holds() {
                // Page 2 adds the remaining 3 rows, making 10 + 3 = 13. The last row is the oldest
                // order, the paid 10-lesson order.
                return rows(view).getCount() == 13;
            }
        });
        assertEquals("已支付", column(view, R.id.txtStatus).get(12));
        // After page 2 the page object reports that it is the last page, so the next load must not
        // ask the server again.
        assertTrue(list.getPage().isLast());
        // the last page asks for no more
        loadMore.invoke(more);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Only the requests for page 1 and page 2 reached COURSE. The third load made no request.
        assertEquals(2, server.requests(COURSE));
    }

    @Test
    public void listWithoutLoginLeadsToLogin() throws Exception {
        // Without logIn there is no session, so the list's load leads to login with a toast.
        // openListNoWait is used because the adapter may never be set in this case.
        final MyOrderActivity list = openListNoWait(OrderType.COURSE_ORDER);
        waitUntil(new Condition() {
            public boolean holds() {
                return shadowOf(list).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theListSurvivesBeingRecreated() throws Exception {
        logIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
        intent.putExtra("orderType", OrderType.ACTIVITY_ORDER);
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class, intent).setup();
        final ListView first = (ListView) c.get().findViewById(R.id.myOrderListView);
        waitUntil(new Condition() {
            public boolean holds() {
                return first.getAdapter() != null;
            }
        });
        // recreate destroys the activity and builds a new one. The title and rows are then checked
        // on the new instance's freshly found views, not on the discarded ListView.
        c.recreate();
        final ListView view = (ListView) c.get().findViewById(R.id.myOrderListView);
        waitUntil(new Condition() {
            public boolean holds() {
                return view.getAdapter() != null;
            }
        });
        assertEquals("活动订单", text(c.get(), R.id.txtTitle));
        assertEquals(Arrays.asList("陶艺手工课", "西溪湿地亲子徒步"), column(view, R.id.txtTitle));
    }

    private MyOrderActivity openListNoWait(OrderType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
        intent.putExtra("orderType", type);
        return Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
    }

    // ------------------------------------------------------------------ details

    @Test
    public void courseOrderDetailShowsThePaidOrder() throws Exception {
        logIn("13800000001", "123456");
        MyOrderActivity list = openList(OrderType.COURSE_ORDER);
        // Index 3 is the oldest seeded course order, the paid 10-lesson order. Its server fields
        // are the values the detail must show.
        JSONObject o = served(COURSE, 3);
        Activity detail = openRow(list, 3, MyClassOrderDetailActivity.class).get();
        assertEquals(o.getString("serialNumber"), text(detail, R.id.txtOrderNumber));
        assertEquals("已支付", text(detail, R.id.txtStatus));
        assertEquals("数学", text(detail, R.id.txtClassName));
        assertEquals(o.getString("createdDate"), text(detail, R.id.txtCreatTime));
        assertEquals(o.getString("paidDate"), text(detail, R.id.txtPaytime));
        assertEquals("10课时", text(detail, R.id.txtNum));
        // A paid order shows no pay bar.
        assertEquals(View.GONE, detail.findViewById(R.id.bottomLayout).getVisibility());
        // paid from the balance alone: no gateway line
        assertEquals(View.GONE, detail.findViewById(R.id.payTypeAmountLayout).getVisibility());
        // the course opens its course credit
        tap(detail.findViewById(R.id.courseLayout));
        Intent credit = shadowOf(detail).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), credit.getComponent().getClassName());
        // The credit id passed on must match the order info's courseCreditId. The default of -1
        // makes a missing extra fail the comparison.
        assertEquals(order(o.getString("serialNumber")).getLong("courseCreditId"), credit.getLongExtra("courseCreditId", -1));
        // pulling reloads the order
        PtrFrameLayout ptr = (PtrFrameLayout) detail.findViewById(R.id.store_house_ptr_frame);
        // mPtrHandler is a private field of PtrFrameLayout. Calling its onRefreshBegin directly
        // runs the detail's refresh without a pull gesture.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        final String info = "/api/v1/order/" + o.getString("serialNumber") + "/info";
        // The info requests for this order are counted before the refresh, so the wait below
        // confirms exactly one more fetch of it.
        final int before = server.requests(info);
        ((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
        waitUntil(new Condition() {
            public boolean holds() {
                return server.requests(info) == before + 1;
            }
        });
    }

    @Test
    public void activityOrderDetailShowsTheUnpaidOrderWithItsPayBar() throws Exception {
        logIn("13800000001", "123456");
        MyOrderActivity list = openList(OrderType.ACTIVITY_ORDER);
        // Index 0 of the activity list is order 502, the unpaid order with 20 due from the
        // balance, as the facade id checked below confirms.
        JSONObject o = served(ACTIVITY, 0);
        Activity detail = openRow(list, 0, MyActivityOrderDetialActivity.class).get();
        assertEquals("待支付", text(detail, R.id.txtStatus));
        assertEquals("陶艺手工课", text(detail, R.id.txtActivityName));
        assertEquals("家长陪同", text(detail, R.id.txtRemark));
        assertEquals("20.00", text(detail, R.id.txtBalancePay));
        // The 120.00 total splits into 20.00 from the balance and 100.00 through the gateway.
        assertEquals("100.00", text(detail, R.id.txtAlipayPay));
        assertEquals(o.getString("createdDate"), text(detail, R.id.txtCreatTime));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottomLayout).getVisibility());
        // An unpaid order shows the pay bar and hides the refund bar.
        assertEquals(View.GONE, detail.findViewById(R.id.bottomReFundLayout).getVisibility());
        // the activity opens its web page
        tap(detail.findViewById(R.id.activityLayout));
        ToWebDetaialFacade page = (ToWebDetaialFacade) shadowOf(detail).getNextStartedActivity().getSerializableExtra("facade");
        assertEquals(WebBiz.WebType.activity.getValue(), page.getType());
        // The web facade carries the activity web type and the activity id 502 as a string.
        assertEquals("502", page.getId());
    }

    @Test
    public void lectureOrderDetailShowsTheLecture() throws Exception {
        logIn("13800000001", "123456");
        MyOrderActivity list = openList(OrderType.COURSE_ORDER);
        // Row 0 of the course list is the lecture order, so tapping it opens the lecture detail
        // instead of the class detail, still with request code 3012.
        Activity detail = openRow(list, 0, MyLectureOrderDetailActivity.class).get();
        assertEquals("待支付", text(detail, R.id.txtStatus));
        assertEquals("初二数学暑期班", text(detail, R.id.txtClassLessonName));
        assertEquals("王老师", text(detail, R.id.txtTeacher));
        assertEquals("1200.00", text(detail, R.id.txtPrice));
        assertEquals(served(COURSE, 0).getString("createdDate"), text(detail, R.id.txtCreatTime));
        // the lecture opens its web page
        tap(detail.findViewById(R.id.classLessonNameLayout));
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), web.getComponent().getClassName());
        ToWebDetaialFacade page = (ToWebDetaialFacade) web.getSerializableExtra("facade");
        assertEquals(WebBiz.WebType.lecture.getValue(), page.getType());
        // The lecture's id, 601, is passed as a string in the facade.
        assertEquals("601", page.getId());
    }

    @Test
    public void productOrderDetailShowsRecipientAndDates() throws Exception {
        logIn("13800000001", "123456");
        MyOrderActivity list = openList(OrderType.PRODUCT_ORDER);
        JSONObject o = served(PRODUCT, 0);
        Activity detail = openRow(list, 0, MyProductOrderActivity.class).get();
        // The product detail reads 待付款, while the product list row shows 去付款 for the same order.
        assertEquals("待付款", text(detail, R.id.txtState));
        assertEquals("数学练习册", text(detail, R.id.txtProductName));
        assertEquals("李小明", text(detail, R.id.txtUserName));
        assertEquals("13800000001", text(detail, R.id.txtUserPhone));
        assertEquals("70.00", text(detail, R.id.txtTotleAmout));
        // the order's dates are text: shown as the server wrote them
        assertEquals(o.getString("createdDate"), text(detail, R.id.txtCreatTime));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottomLayout).getVisibility());
    }

    // ------------------------------------------------------------------ cancel, pay again, refund

    @Test
    public void cancellingAnUnpaidOrderCancelsItOnTheServerAndInTheList() throws Exception {
        logIn("13800000001", "123456");
        MyOrderActivity list = openList(OrderType.COURSE_ORDER);
        // Index 1 is the unpaid 2-lesson course order. Its serial number confirms that the right
        // row was opened.
        String sn = served(COURSE, 1).getString("serialNumber");
        ActivityController<MyClassOrderDetailActivity> c = openRow(list, 1, MyClassOrderDetailActivity.class);
        final MyClassOrderDetailActivity detail = c.get();
        assertEquals(sn, text(detail, R.id.txtOrderNumber));
        // Cancel asks for no confirmation. The status text changes to 已取消 once the server has
        // answered.
        tap(detail.findViewById(R.id.txtCancel));
        waitUntil(new Condition() {
            public boolean holds() {
                return text(detail, R.id.txtStatus).equals("已取消");
            }
        });
        // The server's CANCELLED status confirms that the change was stored, and the pay bar is
        // hidden.
        assertEquals("CANCELLED", order(sn).getString("status"));
        assertEquals(View.GONE, detail.findViewById(R.id.bottomLayout).getVisibility());
        // back hands the cancelled order to the list, which replaces the row
        tap(detail.findViewById(R.id.imgReturn));
        assertTrue(detail.isFinishing());
        ShadowActivity shadow = shadowOf(detail);
        // Back from a changed order finishes the detail with result code 3013 and a result intent.
        assertEquals(3013, shadow.getResultCode());
        // rowIntent is the intent the list started for code 3012. Passing it routes the result to
        // the list, which replaces row 1 with the cancelled order.
        shadowOf(list).receiveResult(rowIntent, shadow.getResultCode(), shadow.getResultIntent());
        ListView view = (ListView) list.findViewById(R.id.myOrderListView);
        assertEquals("已取消", column(view, R.id.txtStatus).get(1));
    }

    @Test
    public void payingAgainWithTheGatewaySettlesTheOrderAndTakesTheBalancePart() throws Exception {
        logIn("13800000001", "123456");
        // served(ACTIVITY, 0) is the unpaid order 502, with 20 of its 120 due from the balance.
        String sn = served(ACTIVITY, 0).getString("serialNumber");
        final Activity detail = openDetail(MyActivityOrderDetialActivity.class, sn);
        double before = balance();
        tap(detail.findViewById(R.id.btnGotoPay));
        // Go-to-pay only shows the payment choices; nothing is sent yet.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.payTypeView).getVisibility());
        // setPaidForTest(true) makes PayTask report a payment. It is reset in finally, so other
        // tests keep the default unpaid answer even if an assertion fails.
        PayTask.setPaidForTest(true);
        try {
            // the gateway tells the server it was paid once the app has asked to pay, before the app
            // hears back (the main looper stays still until then)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            detail.findViewById(R.id.alipayLayout).performClick();
            // The repay path uses the numeric orderId from the order info, not the serial number.
            final String repay = "/api/v1/order/" + order(sn).getLong("orderId") + "/repay";
            // Waits up to 15 s of wall-clock time, in 20 ms steps, for the repay request to reach
            // the server. notifyPaid is called afterwards even if the request never arrives.
            long end = System.currentTimeMillis() + 15000;
            while (server.requests(repay) == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // notifyPaid settles the order on the server, and it must return true for the test to
            // go on.
            assertTrue(server.notifyPaid(sn));
            waitUntil(new Condition() {
                public boolean holds() {
                    // A paid activity order reads 未开始, not 已支付.
                    return text(detail, R.id.txtStatus).equals("未开始");
                }
            });
        } finally {
            PayTask.setPaidForTest(false);
        }
        assertEquals("PAID", order(sn).getString("status"));
        assertEquals("ALIPAY", order(sn).getString("paymentGateway"));
        // Only the balance part is taken from the account: the new balance equals before − 20,
        // within 0.001.
        assertEquals(before - 20, balance(), 0.001);
        assertEquals(View.GONE, detail.findViewById(R.id.bottomLayout).getVisibility());
        // After payment the pay bar is hidden and the pay time row appears.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.payTimeLayout).getVisibility());
    }

    @Test
    public void refundingAPaidActivityOrderReturnsTheMoneyAndShowsTheRefund() throws Exception {
        logIn("13800000001", "123456");
        // Index 1 is the paid activity order 501, so its status reads 未开始 and its refund bar is
        // visible.
        JSONObject o = served(ACTIVITY, 1);
        final Activity detail = openDetail(MyActivityOrderDetialActivity.class, o.getString("serialNumber"));
        double before = balance();
        assertEquals("未开始", text(detail, R.id.txtStatus));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottomReFundLayout).getVisibility());
        tap(detail.findViewById(R.id.btnReFund));
        waitUntil(new Condition() {
            public boolean holds() {
                return text(detail, R.id.txtStatus).equals("已退款");
            }
        });
        assertEquals("REFUND", order(o.getString("serialNumber")).getString("status"));
        // The refund returns the full 120 to the balance, not only the part paid from it.
        assertEquals(before + 120, balance(), 0.001);
        assertEquals(View.GONE, detail.findViewById(R.id.bottomReFundLayout).getVisibility());
    }

    @Test
    public void refundingAPaidLectureOrder() throws Exception {
        logIn("13800000001", "123456");
        String sn = served(COURSE, 0).getString("serialNumber");
        // The lecture order starts unpaid, so it is settled with notifyPaid first. The refund then
        // applies to a paid order.
        assertTrue(server.notifyPaid(sn));
        final Activity detail = openDetail(MyLectureOrderDetailActivity.class, sn);
        assertEquals("未开始", text(detail, R.id.txtStatus));
        tap(detail.findViewById(R.id.btnReFund));
        waitUntil(new Condition() {
            public boolean holds() {
                return text(detail, R.id.txtStatus).equals("已退款");
            }
        });
        assertEquals("REFUND", order(sn).getString("status"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void gatewayStandInAnswersUnpaidSoTheOrderStaysUnpaid() throws Exception {
        logIn("13800000001", "123456");
        String sn = served(PRODUCT, 0).getString("serialNumber");
        Activity detail = openDetail(MyProductOrderActivity.class, sn);
        tap(detail.findViewById(R.id.btnGotoPay));
        // Without setPaidForTest, PayTask reports no payment. The screen toasts 支付已取消 and the
        // order stays UNPAID on both the server and the screen.
        tap(detail.findViewById(R.id.alipayLayout));
        waitForToast("支付已取消");
        assertEquals("UNPAID", order(sn).getString("status"));
        assertEquals("待付款", text(detail, R.id.txtState));
    }

    @Test
    public void ordersThatDoNotAllowARefundShowNoRefundButton() throws Exception {
        logIn("13800000001", "123456");
        // a paid product (the server sells goods without refund) and a paid course order (refunds go
        // through its course credit)
        String product = served(PRODUCT, 0).getString("serialNumber");
        assertTrue(server.notifyPaid(product));
        Activity p = openDetail(MyProductOrderActivity.class, product);
        // Once paid, the product reads 待发货 and shows neither a pay bar nor a refund bar.
        assertEquals("待发货", text(p, R.id.txtState));
        assertEquals(View.GONE, p.findViewById(R.id.bottomReFundLayout).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.bottomLayout).getVisibility());
        Activity c = openDetail(MyClassOrderDetailActivity.class, served(COURSE, 3).getString("serialNumber"));
        // The class order detail has no refund button at all, so findViewById returns null.
        assertNull(c.findViewById(R.id.btnReFund));
    }

    @Test
    public void cancellingAnOrderPaidMeanwhileIsRefusedByTheServer() throws Exception {
        logIn("13800000001", "123456");
        String sn = served(ACTIVITY, 0).getString("serialNumber");
        Activity detail = openDetail(MyActivityOrderDetialActivity.class, sn);
        // The order is paid on the server after the detail has loaded, so the screen still shows
        // it as unpaid when cancel is tapped.
        assertTrue(server.notifyPaid(sn));
        tap(detail.findViewById(R.id.txtCancel));
        // The server refuses the cancel. The status stays PAID, and the screen keeps 待支付 after the
        // refusal.
        waitForToast("订单当前状态不能取消");
        assertEquals("PAID", order(sn).getString("status"));
        assertEquals("待支付", text(detail, R.id.txtStatus));
    }

    @Test
    public void detailWithoutOrderOrWithAnUnknownOneSaysSo() throws Exception {
        logIn("13800000001", "123456");
        // no extras: nothing to load
        Robolectric.buildActivity(MyLectureOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyLectureOrderDetailActivity.class)).setup();
        // With no serialNumber extra, the detail toasts 参数错误 during setup, so the toast can be
        // read at once.
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyProductOrderActivity.class);
        // A serial number the server does not know leads to the 订单不存在 toast once the load has
        // finished.
        intent.putExtra("serialNumber", "20990101000000999");
        Activity detail = Robolectric.buildActivity(MyProductOrderActivity.class, intent).setup().get();
        waitForToast("订单不存在");
        // with no order to warn about, back just leaves
        tap(detail.findViewById(R.id.imgReturn));
        assertTrue(detail.isFinishing());
        // The result intent holds no order under result, because none was loaded.
        assertNull(((Order) shadowOf(detail).getResultIntent().getSerializableExtra("result")));
    }

    @Test
    public void tappingTheActivityOfAnOrderThatFailedToLoadDoesNothing() throws Exception {
        logIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyActivityOrderDetialActivity.class);
        intent.putExtra("serialNumber", "20990101000000999");
        Activity detail = Robolectric.buildActivity(MyActivityOrderDetialActivity.class, intent).setup().get();
        waitForToast("订单不存在");
        // With no order loaded, tapping the activity row starts nothing.
        tap(detail.findViewById(R.id.activityLayout));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void leavingAnUnpaidOrderWarnsOnceThenReturnsIt() throws Exception {
        logIn("13800000001", "123456");
        String sn = served(COURSE, 1).getString("serialNumber");
        Activity detail = openDetail(MyClassOrderDetailActivity.class, sn);
        // Back on an unpaid order first shows a warning dialog instead of finishing.
        tap(detail.findViewById(R.id.imgReturn));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        assertEquals("订单还未付款，将在15分钟内自动取消",
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        assertTrue(!detail.isFinishing());
        // button1, the positive button, confirms leaving. The screen then finishes and returns the
        // still UNPAID order under result.
        warning.findViewById(android.R.id.button1).performClick();
        assertTrue(detail.isFinishing());
        Order result = (Order) shadowOf(detail).getResultIntent().getSerializableExtra("result");
        assertEquals(Order.OrderStatus.UNPAID, result.getStatus());
        assertEquals(sn, result.getSerialNumber());
    }
}
