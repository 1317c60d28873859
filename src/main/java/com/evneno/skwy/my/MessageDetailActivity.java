/*
 * Displays one Message passed in the intent under the "Info" key, filling the title, type, time
 * and content views, with a back arrow that closes the screen. The message is read before init and
 * initData, and initData needs both the bound views and the message.
 */
package com.evneno.skwy.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Message;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;

public class MessageDetailActivity extends BaseActivity {
    private ImageView imgReturn;

    /**
     * 消息标题
     */
    private TextView txtMsgTitle;

    /**
     * 消息类型
     */
    private TextView txtMsgType;

    /**
     * 消息时间
     */
    private TextView txtMsgTime;

    /**
     * 消息内容
     */
    private TextView txtMsgContent;

    private Message message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagedetail);
        // initData dereferences this without a null check, so the starter must put a Message under
        // "Info".
        message = (Message) getIntent().getSerializableExtra("Info");
        init();
        initData();
    }

    private void init() {
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        txtMsgTitle = (TextView) findViewById(R.id.txtMsgTitle);
        txtMsgType = (TextView) findViewById(R.id.txtMsgType);
        txtMsgTime = (TextView) findViewById(R.id.txtMsgTime);
        txtMsgContent = (TextView) findViewById(R.id.txtMsgContent);

        imgReturn.setOnClickListener(new NoFastOnClickListener() {
            @Override
            public void noFastOnClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Title and body both show getContent; no separate title field is read.
        txtMsgTitle.setText(message.getContent());
        // getType must return non-null, since its display name is read directly.
        txtMsgType.setText(message.getType().getDisplayName());
        txtMsgTime.setText(message.getCreatedDate());
        txtMsgContent.setText(message.getContent());
    }
}
