/*
 * Runs the whole app under Robolectric with native graphics and saves a screenshot of each main
 * tab. It seeds the userInfo preferences with a city and isfrist_4.1 set to false. It registers
 * media info for one packaged resource and logs a seed student in through the app's own login
 * thread. It then builds LoadingActivity, waits for the intent it starts, and builds MainActivity
 * from that intent. Each tab is clicked, given real time to load, drawn into an ARGB bitmap and
 * written as a PNG.
 */
package com.evneno.skwy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.evneno.skwy.main.LoadingActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.LoginThread;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app in its host (README: mvn test -Dtest=StartApp): starts the backend replacement,
 * launches LoadingActivity as Android does, goes on to MainActivity and writes a PNG of each main
 * tab to target/screens/. The seed student is logged in first, so the My tab shows an account.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("isfrist_4.1", false).putString("city_code", "179").putString("city_name", "杭州").commit();
        // Robolectric's media player shadow rejects a data source it holds no info for; here the
        // source gets a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.evneno.skwy/2131099648")),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        final RecordingHandler login = new RecordingHandler();
        ThreadPoolManager.getInstance().addAsyncTask(new LoginThread(login, "13800000001", "123456"));
        // Login has to finish before the screens are built, so MainActivity sees the session on
        // its first load.
        awaitHint(login);

        final Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // LoadingActivity starts its successor some time after setup, so the test polls for a
        // recorded start instead of reading it at once.
        waitUntil(new Condition() {
            public boolean holds() {
                return shadowOf(loading).peekNextStartedActivity() != null;
            }
        });
        // Reusing the very intent LoadingActivity sent keeps whatever extras it put on it for
        // MainActivity.
        Intent next = shadowOf(loading).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        // tabs and names are parallel arrays; index i of each belongs to the same tab and file.
        int[] tabs = {R.id.rdoBtnHomepage, R.id.rdoBtnFind, R.id.rdoBtnActivity, R.id.rdoBtnMy};
        String[] names = {"home", "find", "activity", "my"};
        for (int i = 0; i < tabs.length; i++) {
            // Each click happens one second later on the shadow SystemClock than the one before.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            main.findViewById(tabs[i]).performClick();
            settle();
            View root = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; native graphics mode is what makes
            // draw() put real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream(new File(dir, names[i] + ".png"));
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("wrote " + new File(dir, names[i] + ".png").getAbsolutePath());
        }
    }

    /** Lets the tab's requests answer and the main looper handle them. */
    private void settle() throws InterruptedException {
        // The deadline uses wall-clock time, not the shadow clock, so requests on background
        // threads get a real 1.5 s to answer.
        final long until = System.currentTimeMillis() + 1500;
        waitUntil(new Condition() {
            public boolean holds() {
                return System.currentTimeMillis() > until;
            }
        });
    }
}
