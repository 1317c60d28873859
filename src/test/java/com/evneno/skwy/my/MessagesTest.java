/*
 * Drives the message screens end to end against the mock server. Orders placed over HTTP create
 * system messages. The main activity, the message hub and the message list are then built one
 * after another from the intent each screen fires. waitUntil polls a Condition because the screens
 * load over the network asynchronously. The page helper reads the server's own copy of the
 * messages so the rows can be compared with it. The second test builds the detail screen straight
 * from a message parsed with Gson.
 */
package com.evneno.skwy.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Message;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.net.HttpUtil;
import com.google.gson.Gson;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** The message hub from the home tab: system messages paged and marked read, the red dots, one message's detail. */
public class MessagesTest extends AppTestBase {

    /** The list's rows, without the load-more footer. */
    private static int rows(ListView list) {
        // The load-more list wraps its adapter in a HeaderViewListAdapter for the footer, so
        // counting the wrapped adapter gives only message rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private JSONObject page(int n) throws Exception {
        // Reads page n straight from the server as the logged-in user, giving the data object with
        // content and totalElements.
        return new JSONObject(HttpUtil.getRequest(server.url() + "/api/v1/student/message/list?page=" + n)).getJSONObject("data");
    }

    @Test
    public void systemMessagesArePagedMarkedReadAndTheRedDotsClear() throws Exception {
        logIn("13800000001", "123456");
        // nine free activity sign-ups: with the seed's three paid orders, twelve messages (two pages)
        for (int i = 0; i < 9; i++) {
            // Item 503 is ordered with no payment gateway, and each order answered with status 0
            // adds one message.
            JSONObject order = new JSONObject().put("itemId", 503).put("quantity", 1);
            assertEquals(0, new JSONObject(HttpUtil.postRequestJson(server.url() + "/api/v1/order/place", order)).getInt("status"));
        }
        assertEquals(12, page(1).getInt("totalElements"));
        final MainActivity main = startMain();
        // unread system messages light the main screen's dot
        waitUntil(new Condition() {
            public boolean holds() {
                return main.findViewById(R.id.txtRedPoint).getVisibility() == View.VISIBLE;
            }
        });

        // The home fragment is found by its tag, and its view is kept so the message icon's own
        // dot can be checked at the end.
        final View home = main.getFragmentManager().findFragmentByTag("HomePageFragment").getView();
        tap(home.findViewById(R.id.imgMsg));
        Intent toHub = shadowOf(main).getNextStartedActivity();
        assertEquals(MyMessageListActivity.class.getName(), toHub.getComponent().getClassName());
        // getNextStartedActivity only records the intent, so the hub is built from it here to
        // follow the navigation.
        final MyMessageListActivity hub = Robolectric.buildActivity(MyMessageListActivity.class, toHub).setup().get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.imgSysRedPoint).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.imgImRedPoint).getVisibility());

        tap(hub.findViewById(R.id.layoutMessage));
        Intent toList = shadowOf(hub).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), toList.getComponent().getClassName());
        final MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, toList).setup().get();
        final ListView list = (ListView) messages.findViewById(R.id.myMsgListView);
        waitUntil(new Condition() {
            public boolean holds() {
                // The adapter is null until the first page arrives, and ten rows is one full page
                // of the twelve.
                return list.getAdapter() != null && rows(list) == 10;
            }
        });
        JSONArray first = page(1).getJSONArray("content");
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(first.getJSONObject(0).getString("content"), ((TextView) row.findViewById(R.id.txtMsgTitle)).getText().toString());
        assertEquals("订单消息", ((TextView) row.findViewById(R.id.txtMsgType)).getText().toString());

        // the list's bottom asks for page two
        Method more = LoadMoreContainerBase.class.getDeclaredMethod("performLoadMore");
        // performLoadMore is not public, so it is called by reflection on the container, in place
        // of a scroll to the list's end.
        more.setAccessible(true);
        more.invoke(messages.findViewById(R.id.load_more_list_view_container));
        waitUntil(new Condition() {
            public boolean holds() {
                return rows(list) == 12;
            }
        });
        JSONArray second = page(2).getJSONArray("content");
        // Row 11 is index 1 of the second page: ten rows come from page one, then page two's two.
        row = list.getAdapter().getView(11, null, list);
        assertEquals(second.getJSONObject(1).getString("content"), ((TextView) row.findViewById(R.id.txtMsgTitle)).getText().toString());

        // all read on the server; the hub's and the main screen's dots are gone
        waitUntil(new Condition() {
            public boolean holds() {
                return main.findViewById(R.id.txtRedPoint).getVisibility() == View.GONE;
            }
        });
        // Opening the list is expected to have marked the messages read on the server, which also
        // cleared the main screen's dot awaited above; the hub's dot follows.
        assertEquals(View.GONE, hub.findViewById(R.id.imgSysRedPoint).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.imgMsgPoint).getVisibility());
        JSONArray all = page(1).getJSONArray("content");
        for (int i = 0; i < all.length(); i++) {
            assertTrue(all.getJSONObject(i).getBoolean("viewed"));
        }
    }

    @Test
    public void oneMessageShowsInFull() throws Exception {
        logIn("13800000001", "123456");
        JSONObject json = page(1).getJSONArray("content").getJSONObject(0);
        Message message = new Gson().fromJson(json.toString(), Message.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class).putExtra("Info", message);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        assertEquals(json.getString("content"), ((TextView) detail.findViewById(R.id.txtMsgContent)).getText().toString());
        assertEquals("订单消息", ((TextView) detail.findViewById(R.id.txtMsgType)).getText().toString());
        assertEquals(json.getString("createdDate"), ((TextView) detail.findViewById(R.id.txtMsgTime)).getText().toString());
        tap(detail.findViewById(R.id.imgReturn));
        assertTrue(detail.isFinishing());
        // json was read before the detail opened, so this shows the message was unread when
        // fetched; the server is not asked again.
        assertFalse(json.getBoolean("viewed"));
    }
}
