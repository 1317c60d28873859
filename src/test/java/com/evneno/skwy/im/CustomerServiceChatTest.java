/*
 * Checks that both entry points into customer service start ChatActivity aimed at the service's
 * user id. It also checks that a text sent in the chat lands in the IM conversation and in the
 * chat list. loginAndStart logs in and brings up the main screen with the student loaded. find
 * searches the chat fragment's id-less views. awaitStarted waits for the next started activity and
 * consumes it.
 */
package com.evneno.skwy.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.my.MyMessageListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Customer service from the home tab and from the message hub: IM login, the service's queue, the chat. */
public class CustomerServiceChatTest extends AppTestBase {

    private MainActivity loginAndStart() throws Exception {
        logIn("13800000001", "123456");
        return startMainWithStudent();
    }

    /** The first view of the type in the chat fragment (its views are built in code, without ids). */
    private static View find(View v, Class<?> type) {
        // The search is depth-first with children in order, and the first match wins. So the first
        // EditText, Button or ListView in layout order is the one the tests use.
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent awaitStarted(final android.app.Activity from) throws Exception {
        waitUntil(new Condition() {
            public boolean holds() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void theHomeTabOpensTheServiceChatAndASentTextStaysInIt() throws Exception {
        MainActivity main = loginAndStart();
        // The home tab is found by its tag on the framework fragment manager, not a support one.
        View home = main.getFragmentManager().findFragmentByTag("HomePageFragment").getView();
        tap(home.findViewById(R.id.txtImCustomer));
        Intent open = awaitStarted(main);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("kefu_skwy", open.getStringExtra("userId"));
        assertEquals("学员服务", open.getStringExtra("queueName"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // Idling after setup lets the chat fragment build its views before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View container = chat.findViewById(R.id.container);
        ((EditText) find(container, EditText.class)).setText("你好，想咨询数学课");
        tap(find(container, Button.class));
        // The sent text must be the last message in the conversation with the service user, sent
        // from the student's IM account.
        List<EMMessage> conversation = EMChatManager.getInstance().getConversation("kefu_skwy");
        EMMessage sent = conversation.get(conversation.size() - 1);
        assertEquals("你好，想咨询数学课", sent.getBody().getMessage());
        assertEquals("stu_1", sent.getFrom());
        ListView lines = (ListView) find(container, ListView.class);
        // Each chat line reads sender, colon, text, and the newest line is the last adapter item.
        assertEquals("stu_1: 你好，想咨询数学课", lines.getAdapter().getItem(lines.getAdapter().getCount() - 1));
    }

    @Test
    public void theMessageHubOpensTheChatToo() throws Exception {
        MainActivity main = loginAndStart();
        MyMessageListActivity hub = Robolectric.buildActivity(MyMessageListActivity.class,
                new Intent(main, MyMessageListActivity.class)).setup().get();
        // The message hub's online-service row leads to the same ChatActivity and service user.
        tap(hub.findViewById(R.id.layoutOnline));
        Intent open = awaitStarted(hub);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("kefu_skwy", open.getStringExtra("userId"));
    }
}
