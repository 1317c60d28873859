/*
 * Shows one course order's details and lets the user cancel, pay for, or refresh it. onCreate
 * takes the order and serial number from saved state or the launching intent, binds the views, and
 * asks MyOrderPresenter to load the order. The presenter's IOrderView callbacks replace or update
 * the order field and call initData, which redraws every section from it. Pull-to-refresh and the
 * pay-type picker also go through the presenter. finish stops once on an unpaid order with a
 * warning dialog, then hands the current order back to the caller as the result.
 */
package com.evneno.skwy.my.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.CourseOrderInfo;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.MySelectPhotoDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.SelectPayTypeView;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.event.ClickMainActivityEvent;
import com.evneno.skwy.homepage.bean.ToMainViewFacade;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.order.presenter.MyOrderPresenter;
import com.evneno.skwy.my.order.view.IOrderView;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.schedule.CourseDetailActivity;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取课程订单详情
 */
public class MyClassOrderDetailActivity extends BaseActivity implements IOrderView {
    /**
     * Current order shown on screen, replaced by load and repay callbacks. initData casts it to
     * CourseOrderInfo, so it must hold that subtype whenever it is non-null.
     */
    private Order order;
    private String serialNumber;//订单号
    private LinearLayout statusLayout; //状态外层布局
    private ImageView imgStatus; //状态图标
    private TextView txtStatus;   //状态文字
    private TextView txtCancel;  //取消订单
    private Button btnGotoPay; //去支付
    private LinearLayout payLayout; //实付金额
    private LinearLayout payTypeAmountLayout;//支付方式实付款
    private RelativeLayout payTimeLayout; //支付时间
    private TextView txtPaytypeName; //支付方式
    private TextView txtPayAmount; //支付方式实付
    private TextView txtPaytime;  //支付时间
    private TextView txtTotleAmout; //商品总价
    private TextView txtBalancePay; //余额支付
    private LinearLayout couponLayout; //优惠券布局
    private TextView txtCoupon; //优惠
    private TextView txtCouponAmount; //优惠金额
    private TextView txtOrderNumber; //订单编号
    private TextView txtCreatTime;  //提交时间
    private LinearLayout bottomLayout; //底部支付布局
    private Context ctx;
    /**
     * Built in a field initializer with this activity passed three times. The IOrderView methods
     * below are this activity's side of the presenter's contract.
     */
    private MyOrderPresenter myOrderPresenter = new MyOrderPresenter(this,this,this);
    private CourseOrderInfo courseOrderInfo; //课程订单
    private LinearLayout courseLayout; //课程布局
    private SimpleDraweeView imgTeacherIcon;  //老师头像
    private ImageView imgStar; //满意程度
    private ImageView imgVideo; //是否视频上课
    private ImageView imgRefund; //是否退款
    private ImageView imgReturn;  //返回按钮
    private ImageView imgTryLesson; //是否是试听课程标识
    private TextView txtTeacher; //老师名字
    private TextView txtClassName; //课程名字
    private LinearLayout videoGoneLayout; //显示在线上课的时候，影藏布局
    private TextView txtLoctiontype; //上课地点
    private TextView txtAddress; //上课点
    private TextView txtOldPrice; //老价格
    private TextView txtNum; //数量
    private SelectPayTypeView payTypeView;
    /**
     * Gateway the presenter reads through getPaymentGateway. It is set by the pay-type picker and
     * reset to the loaded order's gateway on every initData.
     */
    private Order.PaymentGateway selectPaymentGateway ;
    private ScrollView refreshScroll;  //可滑动的布局
    private PtrFrameLayout mPtrFrame; //刷新
    /**
     * Set only after the user confirms the unpaid warning, so the finish call made from the dialog
     * takes the closing branch instead of showing the dialog again.
     */
    private boolean isShowDialog = false; //是否展示dialog

    /**
     * Saved state is read before the intent, so a recreated activity shows the last order it held
     * rather than the original extra. Either value may be null, and both go to loadData unchanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorderdetail);
        ctx = this;
        CountUtils.onEvent(ctx,"order_detail_course_credit");
        if(savedInstanceState != null){
            order = (Order) savedInstanceState.getSerializable("order");
            serialNumber = savedInstanceState.getString("serialNumber");
        }else{
            Intent intent = getIntent();
            order = (CourseOrderInfo) intent.getSerializableExtra("order");
            serialNumber = intent.getStringExtra("serialNumber");
        }
        // Views must be bound before loadData, because its callbacks reach initData, which writes
        // to these fields.
        init();
        myOrderPresenter.loadData(order,serialNumber);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The order is stored only when one was loaded. The serial number is always stored, even
        // if it is null.
        if(order != null){
            outState.putSerializable("order",order);
        }
        outState.putString("serialNumber",serialNumber);
        super.onSaveInstanceState(outState);
    }

    /**
     * Finds every view, wires the click, refresh and pay-type listeners, and installs the refresh
     * header. It draws no order data; that is left to initData.
     */
    private void init() {
        mPtrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        imgTeacherIcon = (SimpleDraweeView) findViewById(R.id.imgTeacherIcon);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        payTypeView = (SelectPayTypeView) findViewById(R.id.payTypeView);
        refreshScroll = (ScrollView) findViewById(R.id.refreshScroll);
        courseLayout = (LinearLayout) findViewById(R.id.courseLayout);
        bottomLayout =(LinearLayout) findViewById(R.id.bottomLayout);
        payTypeAmountLayout = (LinearLayout) findViewById(R.id.payTypeAmountLayout);
        videoGoneLayout = (LinearLayout) findViewById(R.id.videoGoneLayout);
        couponLayout = (LinearLayout) findViewById(R.id.couponLayout);
        payTimeLayout = (RelativeLayout) findViewById(R.id.payTimeLayout);
        payLayout = (LinearLayout) findViewById(R.id.payLayout);
        txtCouponAmount = (TextView) findViewById(R.id.txtCouponAmount);
        txtPaytypeName = (TextView) findViewById(R.id.txtPaytypeName);
        txtClassName = (TextView) findViewById(R.id.txtClassName);
        txtOldPrice = (TextView) findViewById(R.id.txtOldPrice); //老价格
        imgStar = (ImageView) findViewById(R.id.imgStar);
        imgVideo = (ImageView) findViewById(R.id.imgVideo);
        imgRefund = (ImageView) findViewById(R.id.imgRefund);
        imgTryLesson = (ImageView) findViewById(R.id.imgTryLesson);
        txtTeacher = (TextView) findViewById(R.id.txtTeacher);
        txtNum = (TextView) findViewById(R.id.txtNum); //数量
        txtLoctiontype = (TextView) findViewById(R.id.txtLoctiontype); //上课地点
        txtCreatTime = (TextView) findViewById(R.id.txtCreatTime);
        txtAddress = (TextView) findViewById(R.id.txtAddress); //上课点
        txtPayAmount = (TextView) findViewById(R.id.txtPayAmount); //支付金额
        txtPaytime = (TextView) findViewById(R.id.txtPaytime); //支付时间
        txtOrderNumber = (TextView) findViewById(R.id.txtOrderNumber);
        txtTotleAmout = (TextView) findViewById(R.id.txtTotleAmout);  //总计
        txtBalancePay = (TextView) findViewById(R.id.txtBalancePay);  //余额支付
        txtCoupon = (TextView) findViewById(R.id.txtCoupon);  //优惠券
        txtCancel = (TextView) findViewById(R.id.txtCancel); //取消订单
        btnGotoPay = (Button) findViewById(R.id.btnGotoPay);  //去支付
        statusLayout = (LinearLayout) findViewById(R.id.statusLayout);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        txtCancel.setOnClickListener(myOnClickListener);
        btnGotoPay.setOnClickListener(myOnClickListener);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // Tests the scroll view rather than the content argument, so a pull starts a
                // refresh only when the scroll view is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, refreshScroll,
                        header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Uses the loaded order's serial number when there is one and falls back to the
                // value passed in, so a refresh works even before the first load succeeds.
                // pulltorefreshOver ends the animation.
                myOrderPresenter.pullToRefresh(order != null ? order.getSerialNumber() : serialNumber);
            }
        });
        // The same header view is set as the header and added as a UI handler, so it both draws
        // the header and receives the pull progress events.
        RefreshHeadView mh = new RefreshHeadView(ctx);
        mPtrFrame.setHeaderView(mh);
        mPtrFrame.addPtrUIHandler(mh);
        payTypeView.setOnClickListener(new SelectPayTypeView.GetPayTypeListener() {
            @Override
            public void returnPayType(Order.PaymentGateway paymentGateway) {
                selectPaymentGateway = paymentGateway;
                // Repay is requested only when the picker returned a gateway. A null choice is
                // stored but starts nothing.
                if(selectPaymentGateway != null){
                    myOrderPresenter.repayOrder();
                }
            }
        });
    }

    /**
     * Does nothing when order is null. Otherwise it sorts the status into three groups: UNPAID
     * shows the pay bar in highlight colours; PAID and FINISHED show the amount paid and the pay
     * time in grey; every other status hides all payment sections. It can run many times on the
     * same views, so any view a branch does not set keeps its earlier state.
     */
    private void initData() {
        if(order != null){
            courseOrderInfo = (CourseOrderInfo) order;
            txtStatus.setText(order.getStatus().getDisplayName());
            if(order.getStatus().equals(Order.OrderStatus.UNPAID)){
                bottomLayout.setVisibility(View.VISIBLE);
                txtPaytypeName.setText("还需支付：");
                payLayout.setVisibility(View.VISIBLE);
                payTimeLayout.setVisibility(View.GONE);
                statusLayout.setBackgroundColor(getResources().getColor(R.color.btn_bg_general));
                imgStatus.setImageResource(R.drawable.icon_state_white);
                txtStatus.setTextColor(getResources().getColor(R.color.white));
            }else if(order.getStatus().equals(Order.OrderStatus.PAID)
                    ||order.getStatus().equals(Order.OrderStatus.FINISHED)
                    ){
                bottomLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);
                payTimeLayout.setVisibility(View.VISIBLE);
                statusLayout.setBackgroundColor(getResources().getColor(R.color.line));
                imgStatus.setImageResource(R.drawable.icon_state_gray);
                txtStatus.setTextColor(getResources().getColor(R.color.textColor_general_assist));
                // A zero real payment, for example an order settled fully from the balance or a
                // coupon, hides the gateway line. A gateway other than the three checked leaves
                // the label text as it already was.
                if(courseOrderInfo.getRealPayAmount() == 0){
                    payTypeAmountLayout.setVisibility(View.GONE);
                }else{
                    payTypeAmountLayout.setVisibility(View.VISIBLE);
                    if(courseOrderInfo.getPaymentGateway().equals(Order.PaymentGateway.ALIPAY)){
                        txtPaytypeName.setText("支付宝支付：");
                    }else if(courseOrderInfo.getPaymentGateway().equals(Order.PaymentGateway.WECHAT)){
                        txtPaytypeName.setText("微信支付：");
                    }else if(courseOrderInfo.getPaymentGateway().equals(Order.PaymentGateway.CMBPAY)){
                        txtPaytypeName.setText("银行卡支付：");
                    }
                }
            }else {
                bottomLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                payTimeLayout.setVisibility(View.GONE);
                statusLayout.setBackgroundColor(getResources().getColor(R.color.line));
                imgStatus.setImageResource(R.drawable.icon_state_gray);
                txtStatus.setTextColor(getResources().getColor(R.color.textColor_general_assist));
            }

            if(order instanceof CourseOrderInfo){
                // Only ranks "3", "4" and "5" set a star image. Any other value keeps whatever
                // image is already there.
                if(courseOrderInfo.getRank().equals("3")){
                    imgStar.setImageResource(R.drawable.icon_three_star);
                }else if(courseOrderInfo.getRank().equals("4")){
                    imgStar.setImageResource(R.drawable.icon_four_star);
                }else if(courseOrderInfo.getRank().equals("5")){
                    imgStar.setImageResource(R.drawable.icon_five_star);
                }
                if(courseOrderInfo.isTrial()){
                    imgTryLesson.setVisibility(View.VISIBLE);
                }else{
                    imgTryLesson.setVisibility(View.GONE);
                }
                // A video course hides both the location row and its address block and shows the
                // video badge instead.
                if(courseOrderInfo.isVideo()){
                    imgVideo.setVisibility(View.VISIBLE); //上方显示视频
                    videoGoneLayout.setVisibility(View.GONE);
                    txtLoctiontype.setVisibility(View.GONE);
                }else{
                    imgVideo.setVisibility(View.GONE);
                    videoGoneLayout.setVisibility(View.VISIBLE);
                    txtLoctiontype.setVisibility(View.VISIBLE);
                }
                imgTeacherIcon.setImageURI(Uri.parse(HttpUtil.getImageUrl(courseOrderInfo.getImageUrl(), null)));
                txtTeacher.setText(courseOrderInfo.getTeacherName());
                txtClassName.setText(courseOrderInfo.getLessonName());
                txtLoctiontype.setText(courseOrderInfo.getLocationType().getDisplayName());
                txtAddress.setText(courseOrderInfo.getAddress());
                txtOldPrice.setText(ToolUtils.format(courseOrderInfo.getUnitPrice()));
                txtNum.setText(courseOrderInfo.getQuantityTitle());
                // Total is unit price times quantity before any discount. For example, 50 × 4
                // gives 200, which ToolUtils.format then turns into text.
                txtTotleAmout.setText(ToolUtils.format(courseOrderInfo.getUnitPrice()*courseOrderInfo.getQuantity()));
                // A couponUsed of 0 hides the whole discount row. Otherwise the discount amount is
                // shown.
                if(courseOrderInfo.getCouponUsed() == 0){
                    couponLayout.setVisibility(View.GONE);
                }else{
                    couponLayout.setVisibility(View.VISIBLE);
                    txtCouponAmount.setText(""+ ToolUtils.format(courseOrderInfo.getDiscount()));
                }
                txtBalancePay.setText(""+ ToolUtils.format(courseOrderInfo.getAccountPayAmount()));
                txtPayAmount.setText(""+ ToolUtils.format(courseOrderInfo.getRealPayAmount())) ;
                // Each date is written only when present, so a missing date keeps the text the
                // view already had.
                if(courseOrderInfo.getPaidDate() != null){
                    txtPaytime.setText(courseOrderInfo.getPaidDate());
                }
                if(courseOrderInfo.getCreatedDate() != null){
                    txtCreatTime.setText(courseOrderInfo.getCreatedDate());
                }
                txtOrderNumber.setText(courseOrderInfo.getSerialNumber());
                // Tapping the course opens CourseDetailActivity, passing the course credit id,
                // only for PAID or REFUND orders. Once the listener is attached it stays on the
                // layout.
                if(courseOrderInfo.getStatus().equals(Order.OrderStatus.PAID) || courseOrderInfo.getStatus().equals(Order.OrderStatus.REFUND)){
                    courseLayout.setOnClickListener(new NoFastOnClickListener() {
                        @Override
                        public void noFastOnClick(View v) {
                            Intent intent = new Intent(ctx, CourseDetailActivity.class);
                            intent.putExtra("courseCreditId",courseOrderInfo.getCourseCreditId());
                            startActivity(intent);
                        }
                    });
                }
                // Keeps the repay gateway in step with the order, so a later repay uses this value
                // unless the picker changes it.
                selectPaymentGateway = courseOrderInfo.getPaymentGateway();
            }
        }
    }

    /**
     * Sends the three clickable views to their actions by view id. Go to pay only reveals the
     * picker; the payment itself starts from the picker's callback set up in init.
     */
    class MyOnClickListener extends NoFastOnClickListener {

        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()){
                case R.id.imgReturn:
                    finish();
                    break;
                case R.id.txtCancel:
                    // The analytics event is logged before the cancel request, so it is counted
                    // whether or not the cancel succeeds.
                    CountUtils.onEvent(ctx,"cancel_order_course_credit");
                    myOrderPresenter.cancelOrder();
                    break;
                case R.id.btnGotoPay:
                    payTypeView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // For an unpaid order not yet confirmed, a dialog is shown instead of closing. Its first
        // button sets the flag and calls finish again, which then takes the else branch. The
        // second button does nothing in this handler.
        if(order != null && order.getStatus().equals(Order.OrderStatus.UNPAID) && !isShowDialog){
            MySelectPhotoDialog builder = new MySelectPhotoDialog(ctx,"订单还未付款，将在15分钟内自动取消","确定",
                    new MySelectPhotoDialog.OnCustomDialogListener() {
                        @Override
                        public void button1(Dialog dialog) {
                            dialog.dismiss();
                            isShowDialog = true;
                            finish();
                        }

                        @Override
                        public void button2( Dialog dialog) {
                        }
                    });
            builder.show();
        }else{
            // The current order goes back under "result" with Result_OrderDetail, so the caller
            // receives the updated status, for example after a cancel or a repay.
            Intent intent = new Intent();
            intent.putExtra("result",order);
            setResult(ConstantUtils.Result_OrderDetail, intent);
            super.finish();
        }

    }

    @Override
    protected void onDestroy() {
        // The presenter's receiver is unregistered before the superclass tears the activity down.
        myOrderPresenter.unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public void orderCancelSuccess() {
        // Sets CANCELLED locally and redraws without a reload, so the other-status branch hides
        // the pay bar and finish no longer shows the dialog.
        order.setStatus(Order.OrderStatus.CANCELLED);
        initData();
    }

    @Override
    public void orderCancelFail(String msg) {
        Toast.makeText(ctx,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderRepaySuccess(Order order) {
        // Takes the presenter's returned order in place of the old one, redraws it, and asks the
        // main screen to refresh.
        this.order = order;
        initData();
        refreshMyFragment();
    }

    @Override
    public void orderRepayFail(String msg) {
        Toast.makeText(ctx,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getInfoSuccess(Order order) {
        // Whole-order replacement used by both the first load and pull-to-refresh results.
        this.order = order;
        initData();
    }

    @Override
    public void pulltorefreshOver() {
        // Guards against being called before init has bound the refresh frame.
        if(mPtrFrame != null){
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public void getInfoFail(String msg) {
        Toast.makeText(ctx,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取订单的编号
     */
    @Override
    public long getOrderId() {
        // Returns 0 while no order is loaded, for example when the screen was opened with only a
        // serial number.
        return order != null?order.getOrderId():0;
    }

    @Override
    public void orderRefundFail(String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderRefundSuccess() {
        // Sets REFUND locally and redraws, which falls into the grey other-status branch, then
        // notifies the main screen.
        order.setStatus(Order.OrderStatus.REFUND);
        initData();
        refreshMyFragment();
    }

    /**
     * 通知主界面刷新“我的”页面的数据
     */
    private void refreshMyFragment() {
        ToMainViewFacade toMainViewFacade = new ToMainViewFacade();
        toMainViewFacade.setBottomIndex(3);
        EventBus.getDefault().post(new ClickMainActivityEvent(toMainViewFacade));
    }

    @Override
    public Order.PaymentGateway getPaymentGateway() {
        // Returns null until either the picker or an initData run on a loaded order has set a
        // gateway.
        return selectPaymentGateway;
    }
}
