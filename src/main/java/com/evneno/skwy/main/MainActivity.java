/*
 * Main screen with four bottom tabs, each backed by a fragment in content_frame. Every switch goes
 * through turnToFragment. It finds fragments by their class's simple name used as a tag, adds a
 * fragment on first use and afterwards only hides and shows, and records the visible class in
 * thisFragment, which is saved in the instance state. The presenter drives the screen through the
 * IMainView callbacks. An EventBus subscription, registered in onCreate and removed in onDestroy,
 * lets other screens open the activities tab or refresh the "my" tab. The back key exits only when
 * pressed twice within two seconds.
 */
package com.evneno.skwy.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.City;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.MyRadioButton;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.RadioButtonManage;
import com.evneno.skwy.event.ClickMainActivityEvent;
import com.evneno.skwy.homepage.FindFragment;
import com.evneno.skwy.homepage.HomePageFragment;
import com.evneno.skwy.homepage.HotActivityFragment;
import com.evneno.skwy.homepage.SelectCityActivity;
import com.evneno.skwy.homepage.bean.ToMainViewFacade;
import com.evneno.skwy.im.listener.ImMessageEvent;
import com.evneno.skwy.main.presenter.MainPresenter;
import com.evneno.skwy.main.view.IMainView;
import com.evneno.skwy.my.MyFragment;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements IMainView {

    /**
     * Static, so all MainActivity instances share it. The first back press sets it, and a timer
     * thread resets it two seconds later.
     */
    private static Boolean isExit = false;

    private Context ctx;
    private RadioButtonManage radioButtonManage;
    private MyRadioButton rdoBtnHomepage;
    private MyRadioButton rdoBtnFind;
    private MyRadioButton rdoBtnActivity;
    private MyRadioButton rdoBtnMy;
    private ImageView txtRedPoint;

    private MainPresenter mainPresenter = new MainPresenter(this, this);

    /**
     * Class of the fragment now shown; it starts as the home page and is the "from" fragment
     * hidden on the next switch.
     */
    private Class<? extends Fragment> thisFragment = HomePageFragment.class;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 注册事件
        EventBus.getDefault().register(this);
        //获取设备宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Width in pixels is kept in the UserInfo singleton.
        UserInfo.getInstance().setScreenWidth(width);

        if (savedInstanceState != null) {
            // After recreation the fragment manager brings back the fragments itself. Restoring
            // the class lets initData hide the fragment that was visible before it shows the home
            // page.
            thisFragment = (Class<? extends Fragment>) savedInstanceState.get("class");
        }

        // Must be set before init, which passes ctx to ImMessageEvent and RadioButtonManage.
        ctx = this;
        init();
        mainPresenter.initView(ctx);
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Class objects are Serializable, so the current tab's class survives recreation.
        outState.putSerializable("class", thisFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is the view id that startSelectCity() passes. Returning from city
        // selection rebuilds the tabs and shows the home page again, which loads the chosen city.
        if (requestCode == R.id.txtCity) {
            init();
            mainPresenter.initView(ctx);
            initData();
            Fragment home = getFragmentManager().findFragmentByTag(HomePageFragment.class.getSimpleName());
            if (home != null) home.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initData() {
        // Always switches to the home page, hiding whatever class thisFragment holds.
        turnToFragment(thisFragment, HomePageFragment.class, null);
    }

    @Override
    protected void onDestroy() {
        // Undoes the putAllMsgView registration made in init.
        ImMessageEvent.getInstance(ctx).removeAllMsgView(txtRedPoint);
        EventBus.getDefault().unregister(this);//反注册EventBus
        super.onDestroy();
    }

    private void init() {
        txtRedPoint = (ImageView) findViewById(R.id.txtRedPoint);
        // Registers the red dot view with the IM message event singleton; onDestroy removes it
        // again.
        ImMessageEvent.getInstance(ctx).putAllMsgView(txtRedPoint);
        rdoBtnHomepage = (MyRadioButton) findViewById(R.id.rdoBtnHomepage);
        rdoBtnFind = (MyRadioButton) findViewById(R.id.rdoBtnFind);
        rdoBtnActivity = (MyRadioButton) findViewById(R.id.rdoBtnActivity);
        rdoBtnMy = (MyRadioButton) findViewById(R.id.rdoBtnMy);

        MainActivity.ItemOnclickListener itemOnclickListener = new MainActivity.ItemOnclickListener();
        rdoBtnHomepage.setOnClickListener(itemOnclickListener);
        rdoBtnFind.setOnClickListener(itemOnclickListener);
        rdoBtnActivity.setOnClickListener(itemOnclickListener);
        rdoBtnMy.setOnClickListener(itemOnclickListener);

        // Buttons are keyed by view id, so the presenter's checkRadioButton(int, boolean) can
        // select a tab by id. The home tab starts checked to match initData.
        radioButtonManage = new RadioButtonManage(ctx);
        radioButtonManage.addRadioButton(rdoBtnHomepage.getId(), rdoBtnHomepage);
        radioButtonManage.addRadioButton(rdoBtnFind.getId(), rdoBtnFind);
        radioButtonManage.addRadioButton(rdoBtnActivity.getId(), rdoBtnActivity);
        radioButtonManage.addRadioButton(rdoBtnMy.getId(), rdoBtnMy);
        radioButtonManage.checkRadioButton(rdoBtnHomepage, true);
    }

    //退出
    private void exitBy2Click() {
        Timer tExit = null;
        // First press at 0 s sets the flag and shows the toast. A second press at 1.5 s finishes
        // and ends the process with System.exit; a press at 2.5 s finds the flag reset and only
        // shows the toast again.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后重置退出标记

        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }
        return false;
    }

    @Override
    public void checkRadioButton(int id, boolean isCheck) {
        radioButtonManage.checkRadioButton(id, isCheck);
    }

    @Override
    public void startSelectCity() {
        CountUtils.onEvent(ctx, "no_location_service");
        //启动无法定位界面
        Intent intent = new Intent(ctx, SelectCityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // R.id.txtCity serves as the request code; onActivityResult matches the same id to rebuild
        // the tabs.
        startActivityForResult(intent, R.id.txtCity);
    }

    @Override
    public City getDefaultCity() {
        return UserInfo.getInstance().getDeftCity(ctx);
    }

    @Override
    public Intent getActivityIntent() {
        return getIntent();
    }

    @Override
    public void startNewActivity(Intent intent) {
        startActivity(intent);
    }


    @Override
    public void showHotActivityFragment(Bundle bundle) {
        turnToFragment(thisFragment, HotActivityFragment.class, bundle);
        radioButtonManage.checkRadioButton(rdoBtnActivity, true);
    }

    @Override
    public void showMyFragment() {
        turnToFragment(thisFragment, MyFragment.class, null);
        radioButtonManage.checkRadioButton(rdoBtnMy, true);
    }

    //logout
    @Override
    public void logout() {
        turnToFragment(thisFragment, HomePageFragment.class, null);
        radioButtonManage.checkRadioButton(rdoBtnHomepage, true);
    }

    @Override
    public void refreshMy() {
        FragmentManager fm = getFragmentManager();
        String fromTag = MyFragment.class.getSimpleName();

        Fragment fromFragment = fm.findFragmentByTag(fromTag);   //从那个fragment跳转

        // Only a MyFragment that has already been added is refreshed; if that tab was never
        // opened, nothing happens.
        if (fromFragment != null) {
            ((MyFragment) fromFragment).refreshView();
        }
    }

    private class ItemOnclickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.rdoBtnHomepage:
                    turnToFragment(thisFragment, HomePageFragment.class, null);
                    checkRadioButton(v.getId(), true);
                    break;
                case R.id.rdoBtnActivity:
                    turnToFragment(thisFragment, HotActivityFragment.class, null);
                    checkRadioButton(v.getId(), true);
                    break;
                case R.id.rdoBtnFind:
                    turnToFragment(thisFragment, FindFragment.class, null);
                    checkRadioButton(v.getId(), true);
                    break;
                case R.id.rdoBtnMy:
                    if (UserInfo.getInstance().getStudent() == null) {
                        // No student is loaded yet, so the presenter fetches it and receives the
                        // tab id; this click does not switch tabs itself.
                        mainPresenter.getStudentInfo(R.id.rdoBtnMy);
                    } else {
                        turnToFragment(thisFragment, MyFragment.class, null);
                        checkRadioButton(v.getId(), true);
                    }
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ClickMainActivityEvent clickMainActivityEvent) {
        ToMainViewFacade toMainViewFacade = clickMainActivityEvent.getToMainViewFacade();
        // bottomIndex 1 opens the activities tab, passing the event's reference id as
        // "categoryId". Index 3 refreshes the "my" tab. Any other value is ignored.
        if (toMainViewFacade.getBottomIndex() == 1) {   //1是活动 3是我的
            Bundle bundle = new Bundle();
            bundle.putString("categoryId", toMainViewFacade.getReferenceId());
            showHotActivityFragment(bundle);
            radioButtonManage.checkRadioButton(rdoBtnActivity, true);
        } else if (toMainViewFacade.getBottomIndex() == 3) {
            refreshMy();
        }
    }

    /**
     * Tags are class simple names, so each fragment class has at most one instance in this
     * manager, reused on every later switch to it.
     */
    public void turnToFragment(Class<? extends Fragment> fromFragmentClass,
                               Class<? extends Fragment> toFragmentClass, Bundle args) {

        FragmentManager fm = getFragmentManager();

        String fromTag = fromFragmentClass.getSimpleName(); //From fragment Tag
        String toTag = toFragmentClass.getSimpleName();     //To fragment Tag

        Fragment fromFragment = fm.findFragmentByTag(fromTag);   //从那个fragment跳转
        Fragment toFragment = fm.findFragmentByTag(toTag);       //准备找的fragment

        if (toFragment == null) {
            try {
                toFragment = toFragmentClass.newInstance();      //没有table,实例化fragment
                // A new fragment takes args as its own bundle, even when args is null.
                toFragment.setArguments(args);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (null != args && !args.isEmpty()) {
            // For a fragment that already exists, non-empty args are merged into its current
            // arguments, overriding equal keys. For example, a second jump to the activities tab
            // with another "categoryId" replaces the old value.
            toFragment.getArguments().putAll(args);        //每次有新参数,都更新
        }


        FragmentTransaction ft = fm.beginTransaction();
        // If the fragment is not yet in the manager, the previous one (if any) is hidden and the
        // new one is added with its tag. If it is already added, the previous one is hidden and
        // this one shown, keeping both instances alive.
        if (!toFragment.isAdded()) {                            //判断在fragmentManager下是否add 该tofragment
            if (fromFragment != null) {
                ft.hide(fromFragment);
            }
            ft.add(R.id.content_frame, toFragment, toTag);
        } else {
            ft.hide(fromFragment).show(toFragment);
        }

        // commitAllowingStateLoss lets a switch happen after onSaveInstanceState, such as from
        // onActivityResult or an event, without throwing. The change may be lost if the activity
        // is then restored.
        ft.commitAllowingStateLoss();
        // Updated after the commit, so the next call hides the fragment just shown.
        thisFragment = toFragmentClass;
    }
}
