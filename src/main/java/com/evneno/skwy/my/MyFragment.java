/*
 * Profile screen fragment that shows the signed-in student's name, avatar, id, balance and counts,
 * and opens the related screens when tapped. onCreateView inflates the layout, and init binds
 * every view and sets up the click and pull-to-refresh handlers; only then is MyViewPresenter
 * created and asked to load data. Data comes back through the IMyView callbacks (initMyView,
 * initMyOtherView, initShareInfo, pulltorefreshOver), which write into the bound views and fields.
 * Taps go through one shared listener that picks a target activity by view id, using ctx (the host
 * activity) and the stored share info.
 */
package com.evneno.skwy.my;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.Student;
import com.evneno.skwy.basedate.StudentOtherInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.basedate.baseenum.OrderType;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.commonview.AdjustDrawableTextView;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.homepage.bean.ToMyScheduleFacade;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.im.listener.ImMessageEvent;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.my.order.MyOrderActivity;
import com.evneno.skwy.my.other.MyOtherActivity;
import com.evneno.skwy.my.presenter.MyViewPresenter;
import com.evneno.skwy.my.view.IMyView;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.schedule.MyScheduleActivity;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.evneno.skwy.web.WebConstant;
import com.evneno.skwy.web.WebDetailActivity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 个人中心
 */
public class MyFragment extends Fragment implements IMyView {

    /**
     * Root of the inflated layout; every findViewById call in init searches inside it.
     */
    private View view = null;

    private SimpleDraweeView imgUser;
    private ImageView imgMsg;
    private TextView txtName, txtHashId;
    /**
     * Registered with the ImMessageEvent singleton in init and unregistered in onDestroy, so those
     * two calls must stay paired.
     */
    private View txtMsgNum;
    private AdjustDrawableTextView txtLecturing, txtLectured, txtActivityOrder, txtLectureOrder;
    private TextView txtAccount, txtNumCourse, txtNumDiscount;
    private LinearLayout myInfoLayout, myDiscountLayout, myInvitationCode, introductionLayout, myAccountLayout, myStudyLayout, myTeacherLayout, myOtherLayout, myCourseLayout;

    /**
     * Host activity taken from getActivity(). It is later cast to MainActivity and to Activity,
     * and all navigation starts from it.
     */
    private Context ctx;
    private MyViewPresenter myViewPresenter;
    /**
     * Stays null until initShareInfo runs; the invitation-code click checks for null and shows a
     * toast instead of opening the page.
     */
    private ShareInfo myShareInfo; // 分享信息

    /**
     * Pull-to-refresh checks this scroll view, not the frame's content argument, to decide whether
     * a pull-down may start.
     */
    private ScrollView refreshScroll;
    private PtrFrameLayout mPtrFrame;


    public MyFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_my, container, false);
        ctx = getActivity();
        // Logs the analytics event "me" each time the view is created, not only the first time.
        CountUtils.onEvent(ctx, "me");
        // Must run before the presenter is built, so the views already exist when its callbacks
        // write into them.
        init();

        // 加载主页面的
        myViewPresenter = new MyViewPresenter(this, (MainActivity) ctx);
        // The cast throws ClassCastException unless the fragment sits in MainActivity. loadMyInfo
        // starts the first load, and refreshes go through refreshMyInfo instead.
        myViewPresenter.loadMyInfo();
        return view;
    }

    /**
     * 刷新整个View
     */
    public void refreshView() {
        // Same refresh the pull gesture triggers, for callers outside the fragment; valid only
        // after onCreateView has created the presenter.
        myViewPresenter.refreshMyInfo();
    }

    @Override
    public void onDestroy() {
        // Removes the badge view from the singleton before the fragment goes away.
        ImMessageEvent.getInstance(ctx).removeAllMsgView(txtMsgNum);
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void init() {
        refreshScroll = (ScrollView) view.findViewById(R.id.refreshScroll);
        mPtrFrame = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        imgMsg = (ImageView) view.findViewById(R.id.imgMsg);
        txtName = (TextView) view.findViewById(R.id.txtName);

        // 消息
        txtMsgNum = view.findViewById(R.id.txtMsgNum);
        // Hands the badge view to the ImMessageEvent singleton; removeAllMsgView in onDestroy
        // releases it.
        ImMessageEvent.getInstance(ctx).putAllMsgView(txtMsgNum);

        imgUser = (SimpleDraweeView) view.findViewById(R.id.imgUser);
        // 上课订单
        txtLectureOrder = (AdjustDrawableTextView) view.findViewById(R.id.txtLectureOrder);
        // 活动订单
        txtActivityOrder = (AdjustDrawableTextView) view.findViewById(R.id.txtActivityOrder);
        // 已经上课
        txtLectured = (AdjustDrawableTextView) view.findViewById(R.id.txtLectured);
        // 正在上课
        txtLecturing = (AdjustDrawableTextView) view.findViewById(R.id.txtLecturing);

        // 个人信息
        myInfoLayout = (LinearLayout) view.findViewById(R.id.myInfoLayout);
        // 我的优惠券
        myDiscountLayout = (LinearLayout) view.findViewById(R.id.myDiscountLayout);
        // 邀请码
        myInvitationCode = (LinearLayout) view.findViewById(R.id.myInvitationCode);
        // 机构介绍
        introductionLayout = (LinearLayout) view.findViewById(R.id.introductionLayout);
        // 我的账户
        myAccountLayout = (LinearLayout) view.findViewById(R.id.myAccountLayout);
        // 其他设置
        myOtherLayout = (LinearLayout) view.findViewById(R.id.myOtherLayout);
        // 我的课表
        myCourseLayout = (LinearLayout) view.findViewById(R.id.myCourseLayout);

        txtHashId = (TextView) view.findViewById(R.id.txtHashId);
        txtAccount = (TextView) view.findViewById(R.id.txtAccount);
        txtNumCourse = (TextView) view.findViewById(R.id.txtNumCourse);
        txtNumDiscount = (TextView) view.findViewById(R.id.txtNumDiscount);
        myStudyLayout = (LinearLayout) view.findViewById(R.id.myStudyLayout);
        myTeacherLayout = (LinearLayout) view.findViewById(R.id.myTeacherLayout);

        // One listener instance serves all 16 clickable views, and noFastOnClick tells them apart
        // by view id, so a new clickable view also needs a case there.
        MyOnclickListenner myOnclickListenner = new MyOnclickListenner();
        imgMsg.setOnClickListener(myOnclickListenner);
        imgUser.setOnClickListener(myOnclickListenner);
        txtName.setOnClickListener(myOnclickListenner);
        txtLectureOrder.setOnClickListener(myOnclickListenner);
        txtLecturing.setOnClickListener(myOnclickListenner);
        txtLectured.setOnClickListener(myOnclickListenner);
        myInfoLayout.setOnClickListener(myOnclickListenner);
        txtActivityOrder.setOnClickListener(myOnclickListenner);
        myDiscountLayout.setOnClickListener(myOnclickListenner);
        myAccountLayout.setOnClickListener(myOnclickListenner);
        myStudyLayout.setOnClickListener(myOnclickListenner);
        myTeacherLayout.setOnClickListener(myOnclickListenner);
        myOtherLayout.setOnClickListener(myOnclickListenner);
        myCourseLayout.setOnClickListener(myOnclickListenner);
        myInvitationCode.setOnClickListener(myOnclickListenner);
        introductionLayout.setOnClickListener(myOnclickListenner);

        //下拉刷新
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a refresh only when the scroll view can no longer scroll up, so pulling
                // down mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, refreshScroll, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header keeps showing until pulltorefreshOver calls refreshComplete.
                myViewPresenter.refreshMyInfo();
            }
        });

        // The header is both the frame's header view and a UI handler, so it gets the pull-state
        // callbacks. Horizontal moves are ignored so sideways swipes don't start a refresh.
        final RefreshHeadView mh = new RefreshHeadView(ctx);
        mPtrFrame.setHeaderView(mh);
        mPtrFrame.addPtrUIHandler(mh);
        mPtrFrame.disableWhenHorizontalMove(true);
    }

    /**
     * 初始化显示
     */
    @Override
    public void initMyView(Student student) {

        txtName.setText(student.getName());

        // 显示图片
        if (!TextUtils.isEmpty(student.imageUrl)) {
            // Requests the 160-size avatar variant. With no image URL, the else branch only sets a
            // placeholder chosen by gender.
            imgUser.setImageURI(Uri.parse(HttpUtil.getImageUrl(student.imageUrl, ImageModel.s_avatar_160)));
        } else {
            GenericDraweeHierarchy hierarchy = imgUser.getHierarchy();
            //性别  男孩，女孩头像
            if (null != student.getGender() && !student.getGender().equals("男")) {
                hierarchy.setPlaceholderImage(R.drawable.head_portrait_girl);
            } else {
                hierarchy.setPlaceholderImage(R.drawable.head_portrait_boy);
            }
        }

        txtHashId.setText(student.getHashid());
    }

    /**
     * 初始化显示另外的
     */
    @Override
    public void initMyOtherView(StudentOtherInfo studentOtherInfo) {

        // With no account object the balance text is left unchanged. Otherwise it shows "¥"
        // followed by ToolUtils.format of the balance.
        if (studentOtherInfo.getAccount() != null) {
            txtAccount.setText("¥" + ToolUtils.format(studentOtherInfo.getAccount().getBalance()));
        }
        // Joining with "" hands setText a CharSequence, so a number shows as its digits instead of
        // being read as a string resource id.
        txtNumCourse.setText("" + studentOtherInfo.getRemainClassTable());
        txtNumDiscount.setText("" + studentOtherInfo.getCouponAvailable());

    }

    @Override
    public void pulltorefreshOver() {
        // Guards against a call made before init has bound the pull-to-refresh frame.
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    /**
     * 保存分享信息
     */
    @Override
    public void initShareInfo(ShareInfo shareInfo) {
        // Stored for later. The invitation-code click reads this object and overwrites its
        // url_view each time.
        this.myShareInfo = shareInfo;
    }

    /**
     * A non-static inner class, so each click reads the fragment's current ctx and myShareInfo.
     */
    class MyOnclickListenner extends NoFastOnClickListener {

        @Override
        public void noFastOnClick(View v) {
            // A new Intent per click; most cases only set the target class and start it from ctx.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.txtName://姓名
                    intent.setClass(ctx, MyInfoEditActivity.class);
                    ctx.startActivity(intent);
                    break;
                case R.id.imgMsg://消息
                    // Started through the host activity with Request_MSG, so the result goes to
                    // the activity's onActivityResult, not to this fragment.
                    intent.setClass(ctx, MyMessageListActivity.class);
                    ((Activity) ctx).startActivityForResult(intent, ConstantUtils.Request_MSG);
                    break;
                case R.id.imgUser://图片
                    intent.setClass(ctx, MyInfoEditActivity.class);
                    ctx.startActivity(intent);
                    break;
                case R.id.myAccountLayout://我的账户
                    intent.setClass(ctx, MyAccountActivity.class);
                    ctx.startActivity(intent);
                    break;
                case R.id.myCourseLayout: //我的课表
                    intent.setClass(ctx, MyCourseActivity.class);
                    ctx.startActivity(intent);
                    break;
                case R.id.myDiscountLayout: //我的优惠券
                    CountUtils.onEvent(ctx, "my_coupon");
                    intent.setClass(ctx, MyCouponActivity.class);
                    ctx.startActivity(intent);
                    break;
                case R.id.txtLectureOrder:  //我的订单
                    intent.setClass(ctx, MyOrderActivity.class);
                    // The orderType extra tells MyOrderActivity whether to list course orders or
                    // activity orders; the next case passes ACTIVITY_ORDER to the same screen.
                    intent.putExtra("orderType", OrderType.COURSE_ORDER);
                    ctx.startActivity(intent);
                    break;
                case R.id.txtActivityOrder:  //活动订单
                    intent.setClass(ctx, MyOrderActivity.class);
                    intent.putExtra("orderType", OrderType.ACTIVITY_ORDER);
                    ctx.startActivity(intent);
                    break;
                case R.id.txtLecturing: //正在上课
                    intent.setClass(ctx, MyScheduleActivity.class);
                    // MyScheduleActivity gets the same screen with facade 0 here and facade 1 for
                    // the already-taken case below.
                    ToMyScheduleFacade toMyScheduleFacade = new ToMyScheduleFacade(0);
                    intent.putExtra("facade", toMyScheduleFacade);
                    ctx.startActivity(intent);
                    break;
                case R.id.txtLectured://已经上课
                    intent.setClass(ctx, MyScheduleActivity.class);
                    ToMyScheduleFacade toMyScheduleFacade2 = new ToMyScheduleFacade(1);
                    intent.putExtra("facade", toMyScheduleFacade2);
                    ctx.startActivity(intent);
                    break;
                case R.id.myTeacherLayout: //我的老师
                    intent.setClass(ctx, MyTeacherActivity.class);
                    ctx.startActivity(intent);
                    break;
                case R.id.myStudyLayout: //我的学习
                    intent.setClass(ctx, MyStudyActivity.class);
                    ctx.startActivity(intent);
                    break;
                case R.id.myInfoLayout: //我的个人信息
                    intent.setClass(ctx, MyInfoEditActivity.class);
                    ctx.startActivity(intent);
                    break;
                case R.id.myInvitationCode:
                    // 邀请码
                    if (myShareInfo == null) {
                        // return leaves the listener at once, so nothing opens until share info
                        // has arrived.
                        Toast.makeText(ctx, "正在获取邀请码内容请稍后", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Intent intent1 = new Intent(ctx, WebDetailActivity.class);
                        ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
                        toWebDetaialFacade.setShareable(true);
                        toWebDetaialFacade.setShowTitle(true);
                        toWebDetaialFacade.setTitle(WebConstant.TITLE_INVITED);
                        // Builds the invite URL from URL_INVITED plus the hashid of the student in
                        // the UserInfo singleton at click time, and writes it into the stored
                        // share info object.
                        myShareInfo.setUrl_view( WebConstant.URL_INVITED + UserInfo.getInstance().getStudent().getHashid());
                        toWebDetaialFacade.setShareInfo(myShareInfo);
                        intent1.putExtra("facade", toWebDetaialFacade);
                        // Opens the invite page with sharing and a title bar enabled.
                        startActivity(intent1);
                    }
                    break;
                case R.id.introductionLayout: // 机构介绍
                    // Swaps in a new Intent aimed at the web page. It gets its own ShareInfo
                    // holding only the view URL, and sharing is switched off.
                    intent = new Intent(ctx, WebDetailActivity.class);
                    ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
                    toWebDetaialFacade.setShareable(false);
                    toWebDetaialFacade.setShowTitle(true);
                    toWebDetaialFacade.setTitle(WebConstant.TITLE_INTRODUCTION);
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setUrl_view(WebConstant.URL_INTRODUCTION);
                    toWebDetaialFacade.setShareInfo(shareInfo);
                    intent.putExtra("facade", toWebDetaialFacade);
                    startActivity(intent);
                    break;
                case R.id.myOtherLayout:    //其他设置
                    // Logs the "more_page" event before opening the settings screen.
                    CountUtils.onEvent(ctx, "more_page");
                    intent.setClass(ctx, MyOtherActivity.class);
                    ctx.startActivity(intent);
                    break;
            }
        }
    }
}
