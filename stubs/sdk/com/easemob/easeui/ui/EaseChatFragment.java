// Stand-in for EaseUI's EaseChatFragment: shows the local conversation with the "userId" argument
// (one line per message) above a text box and a send button, all built in code.
package com.easemob.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseChatFragment extends Fragment {
    private EaseChatFragmentListener listener;
    private String toChatUsername;
    private ArrayAdapter<String> adapter;
    private EditText input;

    public interface EaseChatFragmentListener {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = getActivity();
        toChatUsername = getArguments().getString("userId");
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(ctx);
        adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(ctx);
        input = new EditText(ctx);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(ctx);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        bar.addView(send);
        root.addView(bar);
        refresh();
        return root;
    }

    private void sendText() {
        String text = input.getText().toString();
        if (text.trim().length() == 0) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(toChatUsername);
        if (listener != null) {
            listener.onSetMessageAttributes(message);
        }
        EMChatManager.getInstance().sendMessage(message, null);
        input.setText("");
        refresh();
    }

    private void refresh() {
        adapter.clear();
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        for (EMMessage message : EMChatManager.getInstance().getConversation(toChatUsername)) {
            String name = message.getFrom();
            EaseUser user = provider == null || name == null ? null : provider.getUser(name);
            if (user != null && user.getNick() != null) {
                name = user.getNick();
            }
            adapter.add(name + ": " + message.getBody().getMessage());
        }
    }

    public void onBackPressed() {
        getActivity().finish();
    }
}
