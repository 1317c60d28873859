/*
 * Starts MainActivity and switches to the My tab. It waits until the balance field shows the seed
 * account's amount, which means the student's data has loaded. It then taps six rows in turn and
 * checks that each row starts its screen with a plain intent that has no extras.
 */
package com.evneno.skwy.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evneno.skwy.R;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.my.other.MyOtherActivity;

import org.junit.Test;

/** The My tab of MainActivity, as the app starts it, opens each screen of balance, coupons, courses, teachers, study and settings. */
public class MyTabRowsTest extends MyTestBase {

    @Test
    public void myTabRowsOpenTheirScreens() throws Exception {
        final MainActivity main = start(MainActivity.class);
        tap(main.findViewById(R.id.rdoBtnMy));
        // The fragment is found by the simple name of its class used as its tag. If no fragment
        // has that tag, getView fails on null.
        final View my = main.getFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName()).getView();
        waitUntil(new Condition() {
            public boolean holds() {
                return text(my, R.id.txtAccount).equals("¥1290.00");
            }
        });
        // rows and screens are parallel arrays, so the row at index i must open the screen at
        // index i.
        int[] rows = {R.id.myAccountLayout, R.id.myDiscountLayout, R.id.myCourseLayout, R.id.myTeacherLayout,
                R.id.myStudyLayout, R.id.myOtherLayout};
        Class<?>[] screens = {MyAccountActivity.class, MyCouponActivity.class, MyCourseActivity.class,
                MyTeacherActivity.class, MyStudyActivity.class, MyOtherActivity.class};
        // Starts queued before the loop, such as during the tab switch, are cleared. Each
        // getNextStartedActivity call then returns the start caused by the row just tapped.
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < rows.length; i++) {
            tap(my.findViewById(rows[i]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(null, next.getExtras());
        }
    }
}
