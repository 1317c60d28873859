// Stand-in for Easemob IM 2.x's EMChatManager: login always succeeds, answering later as the SDK
// does once its server has answered (here: posted to the main thread), and messages sent stay in a
// local conversation per receiver; nothing is ever received.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private String currentUser;
    private final Map<String, List<EMMessage>> conversations = new HashMap<String, List<EMMessage>>();
    private final List<EMEventListener> listeners = new ArrayList<EMEventListener>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(final String user, String password, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                currentUser = user;
                callback.onSuccess();
            }
        });
    }

    public void logout() {
        currentUser = null;
    }

    public void loadAllConversations() {
    }

    /** Only received messages can be unread, and this stand-in receives none. */
    public int getUnreadMsgsCount() {
        return 0;
    }

    public synchronized void sendMessage(EMMessage message, EMCallBack callback) {
        message.setFrom(currentUser);
        getConversation(message.getTo()).add(message);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The messages exchanged with the user, oldest first. */
    public synchronized List<EMMessage> getConversation(String user) {
        List<EMMessage> messages = conversations.get(user);
        if (messages == null) {
            messages = new ArrayList<EMMessage>();
            conversations.put(user, messages);
        }
        return messages;
    }

    public void registerEventListener(EMEventListener listener) {
        listeners.add(listener);
    }
}
