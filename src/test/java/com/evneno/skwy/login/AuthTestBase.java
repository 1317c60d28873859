package com.evneno.skwy.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Drives the sign-in screens: the main screen as the app starts it, taps, typing, the next screen started. */
public abstract class AuthTestBase extends AppTestBase {

    /** A tap; taps closer than 500 ms are dropped by NoFastOnClickListener. */
    protected void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits until the activity starts another screen, and returns its Intent. */
    protected Intent awaitStarted(final Activity activity) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void awaitFinishing(final Activity activity) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    /** Starts the screen an Intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    protected static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
