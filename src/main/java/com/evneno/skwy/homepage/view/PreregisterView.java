/*
 * Phone pre-registration panel: the user types a phone number, asks for a verification code, then
 * submits phone and code. Every button forwards to one host-supplied OnClickListener, which does
 * the real work and displays messages. The view itself only checks input and runs a 60-second
 * countdown on the get-code button. The host should call cleanCount when the panel is dismissed so
 * the timer stops updating the button.
 */
package com.evneno.skwy.homepage.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evneno.skwy.R;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.utils.ToolUtils;

public class PreregisterView extends LinearLayout {
    private Context ctx;
    private PreregisterView.OnClickListener onClickListener;
    /**
     * Created once in init, started on each accepted code request, and cancelled by cleanCount.
     */
    private MyCount myCount;
    private Button txtGetVCode;
    private EditText txtPhone, txtVCode;

    public PreregisterView(Context context) {
        super(context);
        this.ctx = context;
        init();
    }

    private void init() {
        // 60000 ms total with 1000 ms ticks, so the button counts down for about 60 seconds, once
        // per second.
        myCount = new MyCount(60000, 1000);
        LayoutInflater.from(ctx).inflate(R.layout.view_preregister, this);
        ImageView imgClean = (ImageView) findViewById(R.id.imgClean);
        txtGetVCode = (Button) findViewById(R.id.txtGetVCode);
        txtPhone = (EditText) findViewById(R.id.txtPhone);
        txtVCode = (EditText) findViewById(R.id.txtVCode);
        Button btnRegister = (Button) findViewById(R.id.btnRegister);
        Button btnHasId = (Button) findViewById(R.id.btnHasId);


        imgClean.setOnClickListener(new NoFastOnClickListener() {
            @Override
            public void noFastOnClick(View v) {
                if (onClickListener != null) {
                    onClickListener.clickClean();
                }
            }
        });
        // Only a number accepted by ToolUtils.isMobileNO leads to a request; any other input makes
        // the host show a format error instead.
        txtGetVCode.setOnClickListener(new NoFastOnClickListener() {
            @Override
            public void noFastOnClick(View v) {
                String inputPhone = txtPhone.getText().toString();
                if (ToolUtils.isMobileNO(inputPhone)) {
                    if (onClickListener != null) {
                        // The countdown starts before the host is called, and only when a listener
                        // exists. Without a listener, the button neither counts down nor sends
                        // anything.
                        myCount.start();
                        onClickListener.clickGetVCode(inputPhone);

                    }
                } else {
                    if (onClickListener != null) {
                        onClickListener.showMsg("手机格式有误");
                    }
                }
            }
        });

        // Register checks only that the code is non-empty; the phone goes to the host as typed,
        // without the mobile check used for code requests.
        btnRegister.setOnClickListener(new NoFastOnClickListener() {
            @Override
            public void noFastOnClick(View v) {
                String inputCode = txtVCode.getText().toString();
                String inputPhone = txtPhone.getText().toString();
                if (TextUtils.isEmpty(inputCode)) {
                    if (onClickListener != null) {
                        onClickListener.showMsg("请输入验证码");
                    }
                    // Stops here so clickRegist is never called with an empty code.
                    return;
                }
                if (onClickListener != null) {
                    onClickListener.clickRegist(inputPhone, inputCode);
                }
            }
        });

        btnHasId.setOnClickListener(new NoFastOnClickListener() {
            @Override
            public void noFastOnClick(View v) {
                if (onClickListener != null) {
                    onClickListener.clickHasId();
                }
            }
        });

    }

    /**
     * Stops a running countdown. CountDownTimer.cancel does not call onFinish, so the button keeps
     * its disabled state and last countdown text.
     */
    public void cleanCount() {
        if (myCount != null) {
            myCount.cancel();
        }
    }

    /**
     * Inner, non-static timer, so its callbacks can reach txtGetVCode and the enclosing view's
     * resources.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs only when the full period elapses, restoring the label, clickability and
            // unselected look.
            txtGetVCode.setText(R.string.register_button_getcode);
            txtGetVCode.setClickable(true);
            txtGetVCode.setSelected(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            txtGetVCode.setClickable(false);
            txtGetVCode.setSelected(true);
            // Integer division truncates the remaining time; for example, 59400 ms shows 59
            // followed by the hint string.
            txtGetVCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.register_button_hint));
        }
    }

    /**
     * Replaces the single host listener; with null, every button does nothing.
     */
    public void setOnClickListener(PreregisterView.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Host side of the panel; showMsg receives the view's own validation messages.
     */
    public interface OnClickListener {
        void clickClean();

        void clickRegist(String phone, String code);

        void clickGetVCode(String phone);

        void clickHasId();

        void showMsg(String msg);

    }
}
