/*
 * Tests the lesson address list and the add/edit screen against the test backend, starting from
 * the profile editor. Each screen is built by hand from the intent the previous screen started,
 * and results are passed back with receiveResult. The request and result codes asserted here
 * therefore form the contract between the screens. After each change the server's data is read
 * again over HTTP to check ids, fields and geocoded coordinates.
 */
package com.evneno.skwy.my.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.homepage.bean.ToAddNewAddressFacade;
import com.evneno.skwy.my.MyInfoEditActivity;
import com.evneno.skwy.net.HttpUtil;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Lesson addresses from the profile: the list, add and edit on the region wheels, swipe-menu delete, the default. */
public class LessonAddressTest extends AppTestBase {

    /**
     * Logs in as the seed student and loads the profile, so UserInfo holds the student and its
     * default address before any screen starts.
     */
    private void loginAndLoad() throws Exception {
        logIn("13800000001", "123456");
        loadStudent();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter to draw a new row view instead of reading a child the list has laid out, so
     * it works before layout. Taps on that view's children still reach the listeners the adapter
     * set on them.
     */
    private static View row(Activity list, int position) {
        AdapterView<?> view = (AdapterView<?>) list.findViewById(R.id.listView);
        return ((ListAdapter) view.getAdapter()).getView(position, null, (ViewGroup) view);
    }

    private static int rows(Activity list) {
        return ((AdapterView<?>) list.findViewById(R.id.listView)).getAdapter().getCount();
    }

    /** The swipe menu's button (0 edit, 1 delete) behind a row. */
    private void menu(Activity list, int position, int index) {
        // The row view must hold its content at child 0 and its swipe menu at child 1. A change to
        // that layout breaks this helper.
        ViewGroup menu = (ViewGroup) ((ViewGroup) row(list, position)).getChildAt(1);
        tap(menu.getChildAt(index));
    }

    private JSONObject student() throws Exception {
        return new JSONObject(HttpUtil.getRequest(server.url() + "/api/v1/student/info")).getJSONObject("data");
    }

    /** Saves the edit screen and waits until it finishes with its result. */
    private void save(final AddNewAddressActivity edit) throws Exception {
        tap(edit.findViewById(R.id.btnSave));
        waitUntil(new Condition() {
            public boolean holds() {
                return edit.isFinishing();
            }
        });
    }

    @Test
    public void lessonAddressesAreListedAddedEditedDeletedAndOneBecomesTheDefault() throws Exception {
        loginAndLoad();
        MyInfoEditActivity profile = Robolectric.buildActivity(MyInfoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoEditActivity.class)).setup().get();
        // Tapping the address opens the list for a result with request code 3001. The captured
        // intent is used later to deliver the list's result back to the profile.
        tap(profile.findViewById(R.id.txtAddress));
        ShadowActivity.IntentForResult toList = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(3001, toList.requestCode);
        final MyAddressListActivity list = Robolectric.buildActivity(MyAddressListActivity.class, toList.intent).setup().get();
        // The seed student has one address. Its row shows province, city, county and street joined
        // together, and its radio button is checked as the default.
        assertEquals(1, rows(list));
        assertEquals("浙江省杭州市西湖区天目山路88号", ((TextView) row(list, 0).findViewById(R.id.txtAddress)).getText().toString());
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.rdoBtnItem)).isChecked());

        // add: 上海市 > 上海市 > 徐汇区 on the wheels, a street the geocoder knows
        tap(list.findViewById(R.id.addNewLayout));
        ShadowActivity.IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(3003, toAdd.requestCode);
        final AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class, toAdd.intent).setup().get();
        tap(add.findViewById(R.id.txtDomain));
        // Tapping the region text shows the wheel panel. Confirm writes the choice as
        // province>city>county and hides the panel again.
        assertEquals(View.VISIBLE, add.findViewById(R.id.wvLayout).getVisibility());
        ((WheelView) add.findViewById(R.id.wvProvince)).setCurrentItem(1);
        ((WheelView) add.findViewById(R.id.wvArea)).setCurrentItem(1);
        // Province index 1, with the city wheel left unmoved and area index 1, gives 上海市>上海市>徐汇区.
        // These indices depend on the order of the wheels' data.
        tap(add.findViewById(R.id.btnConfirm));
        assertEquals("上海市>上海市>徐汇区", text(add, R.id.txtDomain));
        assertEquals(View.GONE, add.findViewById(R.id.wvLayout).getVisibility());
        ((EditText) add.findViewById(R.id.txtInputAddr)).setText("人民广场1号");
        // Runs any tasks still pending on the main looper before saving.
        shadowOf(Looper.getMainLooper()).idle();
        save(add);
        // 3004 is the result code the edit screen finishes with after a save. It is the same for
        // adding and for editing.
        assertEquals(3004, shadowOf(add).getResultCode());
        Address added = (Address) shadowOf(add).getResultIntent().getSerializableExtra("address");
        // The Address returned to the list carries the latitude found for the new street, 31.2317.
        assertEquals(31.2317, added.getLat(), 1e-6);
        JSONArray served = student().getJSONArray("addressList");
        assertEquals(2, served.length());
        assertEquals("徐汇区", served.getJSONObject(1).getString("county"));
        // The returned id must equal the server's id for the new, second entry, so the list and
        // the server agree on which address this is.
        assertEquals(added.getId().longValue(), served.getJSONObject(1).getLong("id"));
        // The list receives the add screen's result through the intent it started for code 3003,
        // and grows to two rows.
        shadowOf(list).receiveResult(toAdd.intent, 3004, shadowOf(add).getResultIntent());
        assertEquals(2, rows(list));

        // edit it from the swipe menu: the street changes, the id stays
        menu(list, 1, 0);
        // Button 0 of row 1's swipe menu starts the edit screen for a result with code 3005, with
        // a facade in the EDIT state.
        ShadowActivity.IntentForResult toEdit = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(3005, toEdit.requestCode);
        assertEquals(ToAddNewAddressFacade.AddressStatus.EDIT,
                ((ToAddNewAddressFacade) toEdit.intent.getSerializableExtra("facade")).getStatus());
        AddNewAddressActivity edit = Robolectric.buildActivity(AddNewAddressActivity.class, toEdit.intent).setup().get();
        // The edit screen fills in both the region text and the street from the address it was
        // given.
        assertEquals("上海市>上海市>徐汇区", text(edit, R.id.txtDomain));
        assertEquals("人民广场1号", text(edit, R.id.txtInputAddr));
        ((EditText) edit.findViewById(R.id.txtInputAddr)).setText("南京东路2号");
        save(edit);
        // The edit also returns code 3004. The list replaces row 1 instead of adding a row, so the
        // count stays at two.
        shadowOf(list).receiveResult(toEdit.intent, 3004, shadowOf(edit).getResultIntent());
        assertEquals("上海市上海市徐汇区南京东路2号", ((TextView) row(list, 1).findViewById(R.id.txtAddress)).getText().toString());
        served = student().getJSONArray("addressList");
        assertEquals(2, served.length());
        // The server keeps the same entry but now holds the new street and a new latitude,
        // 31.2380, so the edit geocodes the address again.
        assertEquals("南京东路2号", served.getJSONObject(1).getString("street"));
        assertEquals(31.2380, served.getJSONObject(1).getDouble("lat"), 1e-6);

        // delete the default one from the swipe menu
        menu(list, 0, 1);
        // Button 1 on row 0 deletes the default address. The row disappears only after the server
        // answers, and the student in UserInfo is left with no default address.
        waitUntil(new Condition() {
            public boolean holds() {
                return rows(list) == 1;
            }
        });
        assertEquals(1, student().getJSONArray("addressList").length());
        assertNull(UserInfo.getInstance().getStudent().getDefaultAddress());

        // a tap on the remaining one makes it the default and returns it to the profile
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AdapterView<?> listView = (AdapterView<?>) list.findViewById(R.id.listView);
        // performItemClick with a null view runs the list's item listener for position 0. Opened
        // from the profile, this makes the address the default on the server and finishes the list
        // with code 3002.
        listView.performItemClick(null, 0, 0);
        waitUntil(new Condition() {
            public boolean holds() {
                return list.isFinishing();
            }
        });
        assertEquals(3002, shadowOf(list).getResultCode());
        // The new default appears both in UserInfo and in the server's defaultAddress.
        assertEquals(added.getId(), UserInfo.getInstance().getStudent().getDefaultAddress().getId());
        assertEquals(added.getId().longValue(), student().getJSONObject("defaultAddress").getLong("id"));
        // The profile receives the list's result through the 3001 intent and shows the joined text
        // of the new default address.
        shadowOf(profile).receiveResult(toList.intent, 3002, shadowOf(list).getResultIntent());
        assertEquals("上海市上海市徐汇区南京东路2号", text(profile, R.id.txtAddress));
    }

    @Test
    public void anIncompleteOrUnknownAddressIsNotSavedAndAGuestsAddressIsOnlyReturned() throws Exception {
        loginAndLoad();
        ToAddNewAddressFacade facade = new ToAddNewAddressFacade();
        facade.setStatus(ToAddNewAddressFacade.AddressStatus.ADDNEW);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewAddressActivity.class).putExtra("facade", facade);
        final AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class, intent).setup().get();
        // no region picked yet (no location), then an empty street
        ((EditText) add.findViewById(R.id.txtInputAddr)).setText("文三路1号");
        // With a street but no region, the save is refused at once with a toast, because no
        // location has filled in the region.
        tap(add.findViewById(R.id.btnSave));
        assertEquals("请选择所在地区并填写详细地址", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.txtDomain));
        // Confirming without moving the wheels picks their first entries, which gives 浙江省>杭州市>上城区.
        tap(add.findViewById(R.id.btnConfirm));
        assertEquals("浙江省>杭州市>上城区", text(add, R.id.txtDomain));
        ((EditText) add.findViewById(R.id.txtInputAddr)).setText(" ");
        // A street of a single space counts as empty and gives the same toast.
        tap(add.findViewById(R.id.btnSave));
        assertEquals("请选择所在地区并填写详细地址", ShadowToast.getTextOfLatestToast());
        // a street the geocoder does not know
        ((EditText) add.findViewById(R.id.txtInputAddr)).setText("无名小巷");
        tap(add.findViewById(R.id.btnSave));
        // The unknown street is rejected at geocoding. The looper is idled before its toast is
        // read, and no save request is made.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有找到'无名小巷'的具体坐标,请输入更具体的地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/api/v1/student/address/save"));

        // a visitor (registration) gets the geocoded address back without a save
        UserInfo.getInstance().setStudent(null);
        facade.setStatus(ToAddNewAddressFacade.AddressStatus.ADDNEW_ADDDEF);
        // The same facade object is changed and put on a copy of the first intent, so only the
        // status differs from the first screen.
        final AddNewAddressActivity guest = Robolectric.buildActivity(AddNewAddressActivity.class,
                new Intent(intent).putExtra("facade", facade)).setup().get();
        tap(guest.findViewById(R.id.txtDomain));
        tap(guest.findViewById(R.id.btnConfirm));
        ((EditText) guest.findViewById(R.id.txtInputAddr)).setText("文三路1号");
        tap(guest.findViewById(R.id.btnSave));
        waitUntil(new Condition() {
            public boolean holds() {
                return guest.isFinishing();
            }
        });
        Address back = (Address) shadowOf(guest).getResultIntent().getSerializableExtra("address");
        assertEquals(3004, shadowOf(guest).getResultCode());
        // Address.toString joins province, city, county and street with no separators, in the same
        // form as the list rows.
        assertEquals("浙江省杭州市上城区文三路1号", back.toString());
        // The longitude 120.14 comes from geocoding, and the save endpoint still has zero
        // requests.
        assertEquals(120.14, back.getLon(), 1e-6);
        assertEquals(0, server.requests("/api/v1/student/address/save"));
    }

    @Test
    public void aBookingScreenGetsTheTappedAddressWithoutChangingTheDefault() throws Exception {
        loginAndLoad();
        // as TeacherListActivity opens it: the current choice, no "from"
        Address current = UserInfo.getInstance().getStudent().getDefaultAddress();
        // Opened with a selectItem extra and no "from" extra, as a booking screen opens it, a tap
        // only returns the tapped address.
        MyAddressListActivity list = Robolectric.buildActivity(MyAddressListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAddressListActivity.class).putExtra("selectItem", current))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((AdapterView<?>) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // The list is already finishing right after the click, so this path returns without
        // waiting for a server reply.
        assertTrue(list.isFinishing());
        assertEquals(3002, shadowOf(list).getResultCode());
        assertEquals(current.getId(), ((Address) shadowOf(list).getResultIntent().getSerializableExtra("address")).getId());
        // No request reached the default-address endpoint for this id, so the student's default
        // stays the same.
        assertEquals(0, server.requests("/api/v1/student/address/default/" + current.getId()));
    }
}
