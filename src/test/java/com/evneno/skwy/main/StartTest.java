/*
 * Runs the start path as Android would: LoadingActivity decides between the guide video, an
 * advertisement countdown or going straight on, based on the "userInfo" preferences (isfrist_4.1,
 * city_code, city_name). MainActivity then loads the chosen city's home data. Each test presets
 * those preferences before building activities with Robolectric. Because a started activity is
 * only recorded, the tests take each Intent and build the next screen themselves; for the city
 * picker they also pass the activity result back by hand. Most waits poll until a view shows the
 * expected text or a server request count rises.
 */
package com.evneno.skwy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.City;
import com.evneno.skwy.homepage.SelectCityActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

/** The start path as Android runs it: LoadingActivity, city choice, MainActivity's home tab. */
public class StartTest extends AppTestBase {

    /**
     * The same preferences file the app reads, used both to preset the start state and to check
     * what the app wrote.
     */
    private SharedPreferences prefs;

    @Before
    public void guideVideo() {
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Registers the guide video's resource URI with ShadowMediaPlayer as media 500 ms long
        // with no preparation delay, so the player can prepare it under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.evneno.skwy/2131099648")),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Starts LoadingActivity and waits until it starts the next screen; returns that Intent. */
    private Intent startFromLoading(final Runnable whileWaiting) throws InterruptedException {
        // whileWaiting runs on every poll, which lets a caller act on the loading screen while
        // waiting. peek leaves the Intent for the final get.
        final Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitUntil(new Condition() {
            public boolean holds() {
                if (whileWaiting != null) whileWaiting.run();
                return shadowOf(loading).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(loading).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The home tab's second operation slot, whose title comes from the city's home data. */
    private static TextView operationTitle(Activity main) {
        return (TextView) main.findViewById(R.id.operationSecond).findViewById(R.id.txtTitle);
    }

    private void waitForText(final TextView view, final String text) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /**
     * Searches the view tree depth-first and is true as soon as any TextView's text equals the
     * given text exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Opens the city list from `from`, picks the city with this name and hands the result back. */
    private void chooseCity(Activity from, String name) throws InterruptedException {
        // The city list is started for a result, so the request is taken from the starting
        // activity.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), className(request.intent));
        final SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, request.intent).setup().get();
        final ListView list = (ListView) select.findViewById(R.id.listSelectCity);
        waitUntil(new Condition() {
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        int row = -1;
        // Matches the list rows by City name and keeps the last matching index.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((City) list.getAdapter().getItem(i)).getName())) row = i;
        }
        list.performItemClick(list.getChildAt(row), row, row);
        assertTrue(select.isFinishing());
        // Robolectric does not deliver results by itself, so the picker's result code and data are
        // handed back to the starting activity explicitly.
        shadowOf(from).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void firstStartWithoutCityChoosesOneAndHomeShowsItsData() throws Exception {
        // isfrist_4.1 false skips the guide, and with no city_code stored, MainActivity asks for a
        // city.
        prefs.edit().putBoolean("isfrist_4.1", false).commit();
        Intent next = startFromLoading(null);
        assertEquals(MainActivity.class.getName(), className(next));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        chooseCity(main, "上海");
        // Choosing 上海 stores its code 289, and the home tab then loads that city's data.
        assertEquals("289", prefs.getString("city_code", null));
        // Shanghai's home data: one banner and its own operation entry

        waitForText(operationTitle(main), "升学讲座");
        assertEquals("上海", ((TextView) main.findViewById(R.id.txtCity)).getText().toString());
        View banners = main.findViewById(R.id.bannerViewPager);
        assertEquals(1, ((ViewPager) banners.findViewById(R.id.viewPager)).getAdapter().getCount());
        View categories = main.findViewById(R.id.bannerCategoryViewPager);
        assertTrue(shows(categories, "数学") && shows(categories, "钢琴"));
    }

    @Test
    public void firstStartWithALocationTakesTheServersCityThere() throws Exception {
        prefs.edit().putBoolean("isfrist_4.1", false).commit();
        // The location is supplied through the skwy.location system property before
        // LoadingActivity starts. The finally block clears it so later tests start without one.
        System.setProperty("skwy.location", "上海,289,上海市,浦东新区,世纪大道,31.23,121.50");
        try {
            Intent next = startFromLoading(null);
            assertEquals(MainActivity.class.getName(), className(next));
            assertEquals("289", prefs.getString("city_code", null));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // With the city already set from the location, MainActivity does not open the city
            // picker.
            assertEquals(null, shadowOf(main).getNextStartedActivity());
            waitForText(operationTitle(main), "升学讲座");
        } finally {
            System.clearProperty("skwy.location");
        }
    }

    @Test
    public void laterStartShowsTheAdvertisementCountdownAndSkipGoesOn() throws Exception {
        // Not a first run and a city set, so LoadingActivity shows the advertisement.
        prefs.edit().putBoolean("isfrist_4.1", false).putString("city_code", "179").putString("city_name", "杭州").commit();
        final Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        final TextView skip = (TextView) loading.findViewById(R.id.txtNext);
        waitUntil(new Condition() {
            public boolean holds() {
                // The countdown text is 跳过 followed by a single digit.
                return skip.getText().toString().matches("跳过[0-9]");
            }
        });
        assertEquals(View.VISIBLE, loading.findViewById(R.id.titleLayout).getVisibility());
        assertEquals("ad_hangzhou", prefs.getString("advImgUrl", null));
        skip.performClick();
        assertEquals(MainActivity.class.getName(), className(shadowOf(loading).getNextStartedActivity()));
    }

    @Test
    public void firstRunShowsTheGuideVideoAndItsButtonGoesOn() throws Exception {
        // isfrist_4.1 is not set, so it reads as true and counts as a first run.
        prefs.edit().putString("city_code", "179").putString("city_name", "杭州").commit();
        final Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        final View guide = loading.findViewById(R.id.guideMediaView);
        waitUntil(new Condition() {
            public boolean holds() {
                View skip = loading.findViewById(R.id.titleLayout);
                // If the advertisement shows first, tapping its skip button moves on to the guide;
                // the poll repeats until the guide is visible.
                if (skip.getVisibility() == View.VISIBLE && guide.getVisibility() != View.VISIBLE) {
                    loading.findViewById(R.id.txtNext).performClick();
                }
                return guide.getVisibility() == View.VISIBLE;
            }
        });
        // The first-run flag is written false only when the guide's start button is tapped, not
        // when the guide is shown.
        assertTrue(prefs.getBoolean("isfrist_4.1", true));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        guide.findViewById(R.id.btnStart).performClick();
        assertFalse(prefs.getBoolean("isfrist_4.1", true));
        assertEquals(MainActivity.class.getName(), className(shadowOf(loading).getNextStartedActivity()));
    }

    @Test
    public void homeCitySwitchReloadsAndPullToRefreshAsksAgain() throws Exception {
        prefs.edit().putBoolean("isfrist_4.1", false).putString("city_code", "179").putString("city_name", "杭州").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 少儿美术 is the 杭州 home data's second operation title, so it marks the first city's data as
        // loaded.
        waitForText(operationTitle(main), "少儿美术");

        main.findViewById(R.id.txtCity).performClick();
        chooseCity(main, "上海");
        waitForText(operationTitle(main), "升学讲座");

        // The request count for city 289 before the pull is the baseline for the refresh check.
        final int before = server.requests("/api/v1/home/city/289");
        // the pull itself is the library's; what the pull starts is the fragment's PtrHandler
        PtrFrameLayout ptr = (PtrFrameLayout) main.findViewById(R.id.store_house_ptr_frame);
        // PtrFrameLayout keeps the handler in the private field mPtrHandler, so reflection fetches
        // it to start a refresh without simulating the drag.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        PtrHandler pull = (PtrHandler) handler.get(ptr);
        // The handler must allow a refresh at this point, or a real pull would do nothing.
        assertTrue(pull.checkCanDoRefresh(ptr, ptr.getContentView(), ptr.getHeaderView()));
        pull.onRefreshBegin(ptr);
        waitUntil(new Condition() {
            public boolean holds() {
                // A request count higher than the baseline shows the refresh asked the server
                // again.
                return server.requests("/api/v1/home/city/289") > before;
            }
        });
    }
}
