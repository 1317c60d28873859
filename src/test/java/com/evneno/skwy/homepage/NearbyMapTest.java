/*
 * Checks NearbyMapActivity as the home tab opens it, and BaiduMapActivity opened for one Address.
 * Map state is read by reflection from the BaiduMap object's private fields markers, mapStatus and
 * onMarkerClickListener, so the assertions depend on those field names. The user's location is set
 * through UserInfo before the home screen starts. Without a location, the nearby entry shows a
 * toast and starts nothing. The first test follows the location, the server's points, marker
 * order, the pager's cards, a teacher tap and a marker click that swaps the cards.
 */
package com.evneno.skwy.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.net.facade.SearchNearbyFacade;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The nearby map from the home tab, and one address on the map, over the Baidu stand-in. */
public class NearbyMapTest extends AppTestBase {

    /**
     * Builds an Address holding only coordinates.
     */
    private static Address at(double lat, double lon) {
        Address a = new Address();
        a.setLat(lat);
        a.setLon(lon);
        return a;
    }

    /**
     * getDeclaredField searches only the runtime class, not its superclasses, so the field must be
     * declared on that class itself.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(BaiduMap map) throws Exception {
        return (List<Marker>) field(map, "markers");
    }

    /**
     * The location pin has no extra info and yields null. Place markers carry their
     * SearchNearbyFacade under "info".
     */
    private static String title(Marker m) {
        return m.getExtraInfo() == null ? null : ((SearchNearbyFacade) m.getExtraInfo().get("info")).getTitle();
    }

    /** The pager's cards that show this name. */
    private static List<View> cards(View pager, String name) {
        List<View> l = new ArrayList<View>();
        ViewGroup pages = (ViewGroup) pager.findViewById(R.id.viewPager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View card = pages.getChildAt(i);
            if (name.equals(((TextView) card.findViewById(R.id.txtName)).getText().toString())) l.add(card);
        }
        return l;
    }

    private MainActivity home() {
        return startMain();
    }

    @Test
    public void nearbyShowsTheServersPointsAroundTheLocationAndOpensATeacher() throws Exception {
        // located beside 王老师's address in 杭州
        UserInfo.getInstance().setLocAddress(at(30.28, 120.13));
        MainActivity main = home();
        tap(main.findViewById(R.id.findnearLayout));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NearbyMapActivity.class.getName(), next.getComponent().getClassName());

        NearbyMapActivity nearby = Robolectric.buildActivity(NearbyMapActivity.class, next).setup().get();
        final BaiduMap map = ((MapView) nearby.findViewById(R.id.bmapView)).getMap();
        // The location pin alone makes one marker, so more than one means the server's points have
        // arrived.
        waitUntil(new Condition() {
            public boolean holds() {
                try {
                    // holds() cannot throw checked exceptions, so reflection failures are rethrown
                    // as AssertionError.
                    return markers(map).size() > 1;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        // the location pin, then one marker per place within 10 km, nearest first (张老师 is 11 km away)
        List<String> titles = new ArrayList<String>();
        for (Marker m : markers(map)) titles.add(title(m));
        // The leading null is the location pin; the rest follow nearest first.
        assertEquals(java.util.Arrays.asList(null, "王老师", "李老师", "陶艺手工课", "西溪湿地亲子徒步"), titles);
        assertEquals(18f, ((MapStatus) field(map, "mapStatus")).zoom, 0f);

        // the nearest place's cards: 王老师 and the lecture at the same address
        View pager = nearby.findViewById(R.id.itemViewPager);
        assertFalse(cards(pager, "初二数学暑期班").isEmpty());
        tap(cards(pager, "王老师").get(0));
        Intent teacher = shadowOf(nearby).getNextStartedActivity();
        assertEquals(TeacherDetialActivity.class.getName(), teacher.getComponent().getClassName());
        // The tapped card passes its teacher's hashId in the facade.
        assertEquals("t1wang", ((ToTeacherDetialFacade) teacher.getSerializableExtra("facade")).getHashId());

        // another marker shows its own cards
        ((BaiduMap.OnMarkerClickListener) field(map, "onMarkerClickListener")).onMarkerClick(markers(map).get(2));
        assertTrue(cards(pager, "王老师").isEmpty());
        assertFalse(cards(pager, "李老师").isEmpty());
    }

    @Test
    public void nearbyNeedsALocation() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.findnearLayout));
        // Without a location set here, the tap starts nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("无法定位到当前地址，请打开定位后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddressShowsOnTheMapAndTheRouteButtonStays() throws Exception {
        // The location differs from the address, so the camera checks below show the map centres
        // on the address.
        UserInfo.getInstance().setLocAddress(at(30.27, 120.16));
        Address address = at(30.29, 120.15);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity.class).putExtra("address", address);
        BaiduMapActivity page = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();
        BaiduMap map = ((MapView) page.findViewById(R.id.bmapView)).getMap();
        // Only the address gets a marker; the user's location is not pinned.
        assertEquals(1, markers(map).size());
        MapStatus status = (MapStatus) field(map, "mapStatus");
        assertEquals(18f, status.zoom, 0f);
        assertEquals(30.29, status.target.latitude, 0);
        assertEquals(120.15, status.target.longitude, 0);

        tap(page.findViewById(R.id.txtGotoplace));
        // The route button leaves this page open.
        assertFalse(page.isFinishing());
        tap(page.findViewById(R.id.imgReturn));
        assertTrue(page.isFinishing());
    }
}
