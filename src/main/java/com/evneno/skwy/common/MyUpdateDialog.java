/*
 * Message dialog built on an update-prompt layout: it hides the layout's wifi indicator and
 * checkbox, relabels the cancel button "关闭应用" and shows the supplied message. Both buttons share
 * one click listener that routes by view id to the comfirm or cancel callback. The dialog does not
 * dismiss itself, so closing it or the app is left to the callback.
 */
package com.evneno.skwy.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwy.R;

/**
 * 提示对话框，取消按钮为关闭应用
 * 
 */

public class MyUpdateDialog extends Dialog {
    ImageView umeng_update_wifi_indicator;
    TextView umeng_update_content;
    CheckBox umeng_update_id_check;
    Button umeng_update_id_ok;
    Button umeng_update_id_cancel;
    private String msg;
    private OnCustomDialogListener customDialogListener;

    /**
     * The listener must be non-null, because both button clicks call it without a check.
     */
    public MyUpdateDialog(Context context, String msg, OnCustomDialogListener customDialogListener) {
        super(context);
        this.customDialogListener = customDialogListener;
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.umeng_update_dialog);

        umeng_update_wifi_indicator = (ImageView) findViewById(R.id.umeng_update_wifi_indicator);
        umeng_update_wifi_indicator.setVisibility(View.GONE);
        umeng_update_id_check = (CheckBox) findViewById(R.id.umeng_update_id_check);
        umeng_update_id_check.setVisibility(View.GONE);
        umeng_update_id_ok = (Button) findViewById(R.id.umeng_update_id_ok);
        umeng_update_id_cancel = (Button) findViewById(R.id.umeng_update_id_cancel);
        umeng_update_id_cancel.setText("关闭应用");
        umeng_update_content = (TextView) findViewById(R.id.umeng_update_content);
        umeng_update_id_ok.setOnClickListener(clickListener);
        umeng_update_id_cancel.setOnClickListener(clickListener);
        umeng_update_content.setText(msg);

    }

    public interface OnCustomDialogListener {
        void comfirm();

        void cancel();
    }

    /**
     * As a field initializer this runs during construction, so it already exists when onCreate
     * attaches it to both buttons.
     */
    private android.view.View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks from any other view id fall through the switch and do nothing.
            switch (v.getId()) {
            case R.id.umeng_update_id_ok:
                customDialogListener.comfirm();
                break;
            case R.id.umeng_update_id_cancel:
                customDialogListener.cancel();
                break;
            }
        }
    };

}
