/*
 * Splash screen that decides where the app goes after launch. onCreate records the status bar
 * height, reads optional launch data (a "notice" extra and a deep-link data string parsed into a
 * WebJumpInfo), then asks the presenter to load. The presenter may pass an ad image URL to
 * getAdvertisementImage and later calls startMainActivity. If a URL is set by then, the image is
 * shown with a skip countdown; otherwise, or when the countdown ends or skip is tapped, toMainView
 * runs. toMainView shows the guide animation while the first-run flag in "userInfo" is still true,
 * and otherwise forwards the launch data to MainActivity and finishes.
 */
package com.evneno.skwy.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.Message;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.basedate.WebJumpInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.biz.RunCallback;
import com.evneno.skwy.main.presenter.LoadingPresenter;
import com.evneno.skwy.main.view.GuideMediaView;
import com.evneno.skwy.main.view.ILoadingView;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ToolUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 起始页
 */
public class LoadingActivity extends BaseActivity implements ILoadingView {
    private LoadingPresenter loadingPresenter = new LoadingPresenter(this, this);
    private Context ctx;
    private SimpleDraweeView imgBackground;
    private Message notice;
    private String advImgUrl;

    private RelativeLayout titleLayout;
    private GuideMediaView guideMediaView; // 指本动画
    private TextView txtNext;

    /**
     * Each timer tick lowers this by one. Starting at 4, the label reads 3, 2, 1, 0, and the jump
     * happens on the fourth tick, about four seconds after the ad appears.
     */
    private int recLen = 4; //跳过倒计时秒数

    private WebJumpInfo webJumpInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ctx = this;

        // Kept in the UserInfo singleton; init reads it back for the title layout padding.
        UserInfo.getInstance().setWindowTitleHeight(ToolUtils.getStatusBarHeight(ctx));
        setStatusBarTranslucent();

        init();
        viewJump();

        loadingPresenter.initData();
    }

    private void init() {
        guideMediaView = (GuideMediaView) findViewById(R.id.guideMediaView);
        imgBackground = (SimpleDraweeView) findViewById(R.id.imgBackground);
        txtNext = (TextView) findViewById(R.id.txtNext);

        // Runs when the guide view reports it is done. Clearing the first-run flag first makes the
        // following toMainView see false and start MainActivity instead of showing the guide
        // again.
        guideMediaView.setViewCallBack(new RunCallback() {
            @Override
            public void callBack() {
                hideGuideView();
                toMainView();
            }
        });

        txtNext.setOnClickListener(new NoFastOnClickListener() {
            @Override
            public void noFastOnClick(View v) {
                // Cancelling the task stops further ticks, so the countdown cannot call toMainView
                // again after this click has already navigated.
                task.cancel();
                titleLayout.setVisibility(View.GONE);
                toMainView();
            }
        });

        //设置标题栏高度
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout); //标题栏布局
        // Top padding equal to the status bar height keeps the skip button below the translucent
        // status bar.
        titleLayout.setPadding(0, UserInfo.getInstance().getWindowTitleHeight(), 0, 0);
    }

    private void viewJump() {
        notice = (Message) getIntent().getSerializableExtra("notice");

        if (!TextUtils.isEmpty(getIntent().getDataString())) {
            try {
                String decodeJson = URLDecoder.decode(getIntent().getDataString(), "UTF-8");
                Gson gson = new Gson();
                Type type = new TypeToken<WebJumpInfo>() {
                }.getType();
                webJumpInfo = gson.fromJson(decodeJson.split("//")[1], type);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    @Override
    public void startMainActivity() {
        // advImgUrl is null unless getAdvertisementImage ran first; in that case navigation is
        // immediate.
        if (!TextUtils.isEmpty(advImgUrl) && !isFinishing()) {
            titleLayout.setVisibility(View.VISIBLE);
            // The first tick comes one second after scheduling, then one every second. A TimerTask
            // can be scheduled only once, so this runs at most once per activity.
            timer.schedule(task, 1000, 1000);    //启动倒计时跳转图片动画
            imgBackground.setImageURI(Uri.parse(HttpUtil.getImageUrl(advImgUrl, ImageModel.fullScreen750)));
        } else {
            toMainView();
        }
    }

    private void toMainView() {
        // While the guide is visible no activity is started here; navigation resumes from the
        // guide view's callback.
        if (isShowGuideView()) {
            showGuideView();
        } else {
            if (!isFinishing()) {
                Intent intent = new Intent();
                intent.setClass(ctx, MainActivity.class);
                intent.putExtra("notice", notice);  //启动时可能携带notice
                intent.putExtra("webJumpInfo", webJumpInfo);  //启动时可能携带webJumpInfo
                intent.putExtra("toUserName", getIntent().getStringExtra("toUserName")); // im启动传递参数
                startActivity(intent);
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread, so no later tick touches views or starts MainActivity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void getAdvertisementImage(String url) {
        advImgUrl = url;
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public void showGuideView() {
        guideMediaView.setVisibility(View.VISIBLE);
    }

    /**
     * 记录已显示过本动画
     */
    public void hideGuideView() {
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isfrist_4.1", false); //更新
        // commit writes before returning, so the isShowGuideView check in the following toMainView
        // reads false.
        editor.commit();
    }

    /**
     * 判断是否显示本动画
     */
    public boolean isShowGuideView() {
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        boolean isfrist = sharedPreferences.getBoolean("isfrist_4.1", true); //判断是否是第一次进入
        return isfrist;
    }

    //TimerTask 任务启动
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            // Timer runs tasks on its own background thread, so view changes and navigation are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    txtNext.setText("跳过" + recLen);
                    if (recLen <= 0) {
                        timer.cancel();
                        if (!isFinishing()) {
                            titleLayout.setVisibility(View.GONE);
                            toMainView();
                        }
                    }
                }
            });
        }
    };
}
