/*
 * Tests the shipping address screens the way a product page's web client opens them. Helpers log
 * in a student with no addresses, open the list with the same extras and flags the web client
 * uses, and fill and save the add screen. After each save they hand the child's result back to the
 * list and wait for the reload. Checks are made both on freshly built row views and on the
 * server's stored list, fetched over HTTP. A second test shows that a blank name or an empty phone
 * is refused before any save request goes out.
 */
package com.evneno.skwy.commerce.address;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.net.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Shipping addressees as a product page's "selectAddress" opens them: list, add, edit, delete, choose. */
public class ShippingAddressTest extends AppTestBase {

    /** Seed student 2 (小红) has no addresses, so no default lesson address either. */
    private void loginAndLoad() throws Exception {
        logIn("13800000002", "654321");
        loadStudent();
    }

    /** The intent MyWebViewClient sends for the page action view "selectAddress". */
    private ShoppingAddressListActivity openList() throws Exception {
        // functionname names the page callback; CLEAR_TOP with SINGLE_TOP matches the flags the
        // web client sets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingAddressListActivity.class)
                .putExtra("functionname", "onAddressSelected")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final ShoppingAddressListActivity list = Robolectric.buildActivity(ShoppingAddressListActivity.class, intent).setup().get();
        // The adapter is set only once the addressee request answers, so reading the count earlier
        // would hit a null adapter.
        waitUntil(new Condition() {
            public boolean holds() {
                return ((AdapterView<?>) list.findViewById(R.id.listView)).getAdapter() != null;
            }
        });
        return list;
    }

    private static View row(Activity list, int position) {
        AdapterView<?> view = (AdapterView<?>) list.findViewById(R.id.listView);
        // A fresh row is built from the adapter with no view to recycle, so it always reflects the
        // adapter's current data even though the list is never laid out in the test.
        return ((ListAdapter) view.getAdapter()).getView(position, null, (ViewGroup) view);
    }

    private static int rows(Activity list) {
        return ((AdapterView<?>) list.findViewById(R.id.listView)).getAdapter().getCount();
    }

    private JSONArray served() throws Exception {
        // Reads the server's own list, so the assertions do not depend on what the screen shows.
        return new JSONObject(HttpUtil.getRequest(server.url() + "/api/v1/student/addressee")).getJSONArray("data");
    }

    /** Fills the form (region: the wheels' first entries) and saves; returns the screen, finished. */
    private AddShoppingAddressActivity fillAndSave(Intent intent, String name, String phone, String street) throws Exception {
        final AddShoppingAddressActivity add = Robolectric.buildActivity(AddShoppingAddressActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.txtName)).setText(name);
        ((EditText) add.findViewById(R.id.txtPhone)).setText(phone);
        tap(add.findViewById(R.id.txtDomain));
        // The region wheels must be confirmed before saving; the street text is then set on its
        // own field.
        tap(add.findViewById(R.id.btnConfirm));
        ((EditText) add.findViewById(R.id.txtInputAddr)).setText(street);
        tap(add.findViewById(R.id.btnSave));
        waitUntil(new Condition() {
            public boolean holds() {
                return add.isFinishing();
            }
        });
        // 3004 is the result code the list expects from a finished add or edit.
        assertEquals(3004, shadowOf(add).getResultCode());
        return add;
    }

    private void reloadAfter(final ShoppingAddressListActivity list, ShadowActivity.IntentForResult started,
            Activity child, final int rows, final String first) throws Exception {
        // Delivers the child's result as onActivityResult for the original request. The list
        // reloads asynchronously, so the test waits for both the row count and the first row's
        // name.
        shadowOf(list).receiveResult(started.intent, 3004, shadowOf(child).getResultIntent());
        waitUntil(new Condition() {
            public boolean holds() {
                return rows(list) == rows && text(row(list, 0), R.id.txtName).equals(first);
            }
        });
    }

    @Test
    public void addresseesAreAddedEditedDeletedAndOneIsChosenForTheOrderPage() throws Exception {
        loginAndLoad();
        final ShoppingAddressListActivity list = openList();
        // The seed student starts with an empty list.
        assertEquals(0, rows(list));

        tap(list.findViewById(R.id.addNewLayout));
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // Adding uses request code 3003 and state addNew; editing, below, uses 3005 and state
        // edit.
        assertEquals(3003, add.requestCode);
        assertEquals("addNew", add.intent.getStringExtra("state"));
        reloadAfter(list, add, fillAndSave(add.intent, "李妈妈", "13900000000", "延安路5号"), 1, "李妈妈");
        tap(list.findViewById(R.id.addNewLayout));
        add = shadowOf(list).getNextStartedActivityForResult();
        reloadAfter(list, add, fillAndSave(add.intent, "王爸爸", "13900000001", "西湖大道9号"), 2, "王爸爸");
        // without a default lesson address each new addressee is sent as the default: it comes first
        assertEquals("王爸爸", text(row(list, 0), R.id.txtName));
        assertEquals("13900000001", text(row(list, 0), R.id.txtPhone));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.layoutShopping).getVisibility());
        // The shown address joins province, city, county and street: 浙江省 + 杭州市 + 上城区 + 西湖大道9号.
        assertEquals("浙江省杭州市上城区西湖大道9号", text(row(list, 0), R.id.txtAddress));
        // The newer addressee sits at index 0 on the server, so index 1 is the first one added,
        // the one edited next.
        long id = served().getJSONObject(1).getLong("id");

        // edit 李妈妈's phone from the swipe menu
        tap(((ViewGroup) ((ViewGroup) row(list, 1)).getChildAt(1)).getChildAt(0));
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(3005, edit.requestCode);
        assertEquals("edit", edit.intent.getStringExtra("state"));
        AddShoppingAddressActivity editing = fillAndSave(edit.intent, "李妈妈", "13900000009", "延安路5号");
        reloadAfter(list, edit, editing, 2, "李妈妈");
        // saved again as the default, the edited one comes first
        JSONObject changed = served().getJSONObject(0);
        // Editing updates the same record instead of creating a new one: the id is unchanged.
        assertEquals(id, changed.getLong("id"));
        assertEquals("13900000009", changed.getString("phone"));
        assertEquals(30.2595, changed.getDouble("lat"), 1e-6);

        // delete 王爸爸 from the swipe menu
        tap(((ViewGroup) ((ViewGroup) row(list, 1)).getChildAt(1)).getChildAt(1));
        waitUntil(new Condition() {
            public boolean holds() {
                return rows(list) == 1;
            }
        });
        assertEquals(1, served().length());

        // a tap chooses 李妈妈 for the order page, as JSON under "addressee"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((AdapterView<?>) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        assertEquals(3004, shadowOf(list).getResultCode());
        // The extra is a JSON string whose object nests the chosen record again under addressee.
        JSONObject chosen = new JSONObject(shadowOf(list).getResultIntent().getStringExtra("addressee")).getJSONObject("addressee");
        assertEquals(id, chosen.getLong("id"));
        assertEquals("李妈妈", chosen.getString("name"));
        assertEquals("13900000009", chosen.getString("phone"));
        assertEquals("上城区", chosen.getString("county"));
        assertEquals("延安路5号", chosen.getString("street"));
    }

    @Test
    public void anAddresseeNeedsANameAndAPhone() throws Exception {
        loginAndLoad();
        AddShoppingAddressActivity add = Robolectric.buildActivity(AddShoppingAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddShoppingAddressActivity.class).putExtra("state", "addNew"))
                .setup().get();
        tap(add.findViewById(R.id.txtDomain));
        tap(add.findViewById(R.id.btnConfirm));
        ((EditText) add.findViewById(R.id.txtInputAddr)).setText("延安路5号");
        ((EditText) add.findViewById(R.id.txtName)).setText(" ");
        ((EditText) add.findViewById(R.id.txtPhone)).setText("13900000000");
        tap(add.findViewById(R.id.btnSave));
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.txtName)).setText("李妈妈");
        ((EditText) add.findViewById(R.id.txtPhone)).setText("");
        tap(add.findViewById(R.id.btnSave));
        assertEquals("请输入收货人的联系方式", ShadowToast.getTextOfLatestToast());
        // Both refusals happen on the screen, so the save endpoint is never called.
        assertEquals(0, server.requests("/api/v1/student/addressee/save"));
    }
}
