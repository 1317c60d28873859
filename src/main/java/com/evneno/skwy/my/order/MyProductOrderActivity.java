/*
 * Shows one product order and lets the user cancel, pay for or refund it through MyOrderPresenter.
 * The order and its serial number come from saved state or the intent and are passed to loadData.
 * Each success callback either replaces order or changes its status and then calls initData, which
 * redraws every section from it. The chosen payment gateway is kept in selectPaymentGateway and
 * exposed by getPaymentGateway. finish() warns once about an unpaid order, then returns the
 * current order with Result_OrderDetail, which MyOrderActivity uses to update its list.
 */
package com.evneno.skwy.my.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.MySelectPhotoDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.ProductOrderInfo;
import com.evneno.skwy.common.SelectPayTypeView;
import com.evneno.skwy.event.ClickMainActivityEvent;
import com.evneno.skwy.homepage.bean.ToMainViewFacade;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.order.presenter.MyOrderPresenter;
import com.evneno.skwy.my.order.view.IOrderView;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：商品订单详情
 */
public class MyProductOrderActivity extends BaseActivity implements IOrderView {

    private Context ctx;
    private ImageView imgReturn;
    private TextView txtState;
    private TextView txtUserName;
    private TextView txtUserPhone;
    private TextView txtUserAddress;
    private TextView txtProductName;
    private TextView txtSubtitle;
    private TextView txtProductPrice;
    private RelativeLayout payTimeLayout;
    private LinearLayout payTypeAmountLayout;
    private LinearLayout addresseeLayout;
    private TextView txtPrice;
    private TextView txtJoinNum;
    private TextView txtTotleAmout;
    private TextView txtBalancePay;
    private TextView txtPaytypeName;
    private TextView txtAlipayPay;
    private TextView txtOrderNumber;
    private TextView txtCreatTime;
    private TextView txtPaytime;
    private TextView txtExpress;
    private Button btnGotoPay;
    private Button btnReFund;
    private TextView txtCancel;
    private ImageView imgTitleIcon;
    private ImageView imgProduct;
    private LinearLayout layoutState;
    private LinearLayout bottomLayout;
    private LinearLayout payLayout;
    private LinearLayout bottomReFundLayout;

    /**
     * initData casts this to ProductOrderInfo, so it must be one whenever initData runs.
     */
    private Order order;//订单实体
    private String serialNumber;
    /**
     * Holds the gateway the user picked in payTypeView, or the order's own gateway after initData
     * has run.
     */
    private Order.PaymentGateway selectPaymentGateway;
    private SelectPayTypeView payTypeView;
    private MyOrderPresenter myOrderPresenter = new MyOrderPresenter(this, this, this);

    /**
     * Set once the unpaid warning has been confirmed, so the next finish() call closes the screen
     * directly.
     */
    private boolean isShowDialog = false;//是否已提示过未付款对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myproductdetail);
        ctx = this;
        // Saved state wins over the intent. MyOrderActivity passes only "serialNumber", so order
        // starts null on that path and getOrderId returns 0 until a callback supplies an order.
        if (savedInstanceState != null) {
            order = (Order) savedInstanceState.getSerializable("order");
            serialNumber = savedInstanceState.getString("serialNumber");
        } else {
            Intent intent = getIntent();
            order = (ProductOrderInfo) intent.getSerializableExtra("order");
            serialNumber = intent.getStringExtra("serialNumber");
        }
        init();

        // Hands both values to the presenter. The page is filled only when a callback such as
        // getInfoSuccess calls initData.
        myOrderPresenter.loadData(order, serialNumber);
    }

    /**
     * * 储存必要数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (order != null) {
            outState.putSerializable("order", order);
        }
        // Written even when null, which matches the getString read in onCreate.
        outState.putString("serialNumber", serialNumber);
        super.onSaveInstanceState(outState);
    }


    private void init() {
        txtState = (TextView) findViewById(R.id.txtState);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        txtUserPhone = (TextView) findViewById(R.id.txtUserPhone);
        txtUserAddress = (TextView) findViewById(R.id.txtUserAddress);
        txtProductName = (TextView) findViewById(R.id.txtProductName);
        txtSubtitle = (TextView) findViewById(R.id.txtSubtitle);
        txtProductPrice = (TextView) findViewById(R.id.txtProductPrice);
        payTimeLayout = (RelativeLayout) findViewById(R.id.payTimeLayout);
        payTypeAmountLayout = (LinearLayout) findViewById(R.id.payTypeAmountLayout);
        addresseeLayout = (LinearLayout) findViewById(R.id.addresseeLayout);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtJoinNum = (TextView) findViewById(R.id.txtJoinNum);
        txtTotleAmout = (TextView) findViewById(R.id.txtTotleAmout);
        txtBalancePay = (TextView) findViewById(R.id.txtBalancePay);
        txtPaytypeName = (TextView) findViewById(R.id.txtPaytypeName);
        txtAlipayPay = (TextView) findViewById(R.id.txtAlipayPay);
        txtOrderNumber = (TextView) findViewById(R.id.txtOrderNumber);
        txtCreatTime = (TextView) findViewById(R.id.txtCreatTime);
        txtPaytime = (TextView) findViewById(R.id.txtPaytime);
        txtExpress = (TextView) findViewById(R.id.txtExpress);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        imgTitleIcon = (ImageView) findViewById(R.id.imgTitleIcon);
        imgProduct = (ImageView) findViewById(R.id.imgProduct);
        layoutState = (LinearLayout) findViewById(R.id.layoutState);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        btnGotoPay = (Button) findViewById(R.id.btnGotoPay);
        btnReFund = (Button) findViewById(R.id.btnReFund);
        payTypeView = (SelectPayTypeView) findViewById(R.id.payTypeView);
        bottomReFundLayout = (LinearLayout) findViewById(R.id.bottomReFundLayout);
        payLayout = (LinearLayout) findViewById(R.id.payLayout);

        MyOnclickListener myOnclickListener = new MyOnclickListener();

        imgReturn.setOnClickListener(myOnclickListener);
        txtCancel.setOnClickListener(myOnclickListener);
        btnGotoPay.setOnClickListener(myOnclickListener);
        btnReFund.setOnClickListener(myOnclickListener);
        // A picked gateway is stored before repayOrder runs, so getPaymentGateway returns it. A
        // null pick starts no payment.
        payTypeView.setOnClickListener(new SelectPayTypeView.GetPayTypeListener() {
            @Override
            public void returnPayType(Order.PaymentGateway paymentGateway) {
                selectPaymentGateway = paymentGateway;
                if (selectPaymentGateway != null) {
                    myOrderPresenter.repayOrder();
                }
            }
        });
    }

    /**
     * Redraws the whole page from order. It runs again after every callback, so each status branch
     * sets the bottom bar, refund bar, pay area and pay time visibility itself.
     */
    private void initData() {
        ProductOrderInfo productOrderInfo = (ProductOrderInfo) order;
        // Unpaid: shows the bottom action bar and the amount still due, and hides the pay time,
        // the express line and the refund bar.
        if (productOrderInfo.getStatus().equals(Order.OrderStatus.UNPAID)) {//未付款
            bottomLayout.setVisibility(View.VISIBLE);
            bottomReFundLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);
            txtPaytypeName.setText("还需支付：");
            payTimeLayout.setVisibility(View.GONE);
            imgTitleIcon.setImageResource(R.drawable.icon_state_white);
            txtState.setText("待付款");
            txtExpress.setVisibility(View.GONE);
            layoutState.setBackgroundResource(R.color.order_state_yellow);
        } else if (productOrderInfo.getStatus().equals(Order.OrderStatus.PAID)) {//已付款
            bottomLayout.setVisibility(View.GONE);

            // The refund bar follows isRefundable here, but an ABOARD logistics status further
            // down hides it again.
            if (productOrderInfo.isRefundable()) {
                bottomReFundLayout.setVisibility(View.VISIBLE);
            } else {
                bottomReFundLayout.setVisibility(View.GONE);
            }
            payLayout.setVisibility(View.VISIBLE);
            payTimeLayout.setVisibility(View.VISIBLE);
            imgTitleIcon.setImageResource(R.drawable.icon_state_white);
            // A real-pay amount of zero hides the gateway row. Otherwise the row's label names the
            // gateway, and a gateway other than these three keeps the label's previous text.
            if (productOrderInfo.getRealPayAmount() == 0) {
                payTypeAmountLayout.setVisibility(View.GONE);
            } else {
                payTypeAmountLayout.setVisibility(View.VISIBLE);
                if (productOrderInfo.getPaymentGateway().equals(Order.PaymentGateway.ALIPAY)) {
                    txtPaytypeName.setText("支付宝支付：");
                } else if (productOrderInfo.getPaymentGateway().equals(Order.PaymentGateway.WECHAT)) {
                    txtPaytypeName.setText("微信支付：");
                } else if (productOrderInfo.getPaymentGateway().equals(Order.PaymentGateway.CMBPAY)) {
                    txtPaytypeName.setText("银行卡支付：");
                }
            }
            txtState.setText("已完成");
            layoutState.setBackgroundResource(R.color.line);
            txtExpress.setVisibility(View.GONE);
            // When a logistics status is present, its display name replaces "已完成". WAIT turns the
            // banner red and ABOARD turns it green. The express line appears only when both the
            // shipper and the logistics code are non-null, shown as "shipper: code".
            if (productOrderInfo.getLogisticsStatus() != null) {
                txtState.setText(productOrderInfo.getLogisticsStatus().getDisplayName());
                if (productOrderInfo.getLogisticsStatus().equals(ProductOrderInfo.LogisticsStatus.WAIT)) {
                    layoutState.setBackgroundResource(R.color.order_state_red);
                } else if (productOrderInfo.getLogisticsStatus().equals(ProductOrderInfo.LogisticsStatus.ABOARD)) {
                    layoutState.setBackgroundResource(R.color.order_state_green);
                    bottomReFundLayout.setVisibility(View.GONE);
                }
                if (productOrderInfo.getFromShipper() != null && productOrderInfo.getFromLogisticsCode() != null) {
                    txtExpress.setVisibility(View.VISIBLE);
                    txtExpress.setText(productOrderInfo.getFromShipper() + ": " + productOrderInfo.getFromLogisticsCode());
                }
            }
        } else {//其他状态只是样式稍有变化
            // Any status other than unpaid or paid, including CANCELLED and REFUND as set below,
            // hides every action and payment area and shows the status' display name next to a
            // gray icon.
            bottomLayout.setVisibility(View.GONE);
            bottomReFundLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            payTimeLayout.setVisibility(View.GONE);
            imgTitleIcon.setImageResource(R.drawable.icon_state_gray);
            txtState.setText(productOrderInfo.getStatus().getDisplayName());
            txtExpress.setVisibility(View.GONE);
            layoutState.setBackgroundResource(R.color.line);
        }

        // Without an addressee, both the name and phone block and the address line are hidden.
        if (productOrderInfo.getAddressee() != null) {//收件人信息
            addresseeLayout.setVisibility(View.VISIBLE);
            txtUserAddress.setVisibility(View.VISIBLE);
            txtUserName.setText(productOrderInfo.getAddressee().getName());
            txtUserPhone.setText(productOrderInfo.getAddressee().getPhone());
            txtUserAddress.setText(productOrderInfo.getAddressee().toString());
        } else {
            txtUserAddress.setVisibility(View.GONE);
            addresseeLayout.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(productOrderInfo.getCoverImageUrl(), imgProduct);//商品封面
        txtProductName.setText(productOrderInfo.getTitle());
        txtProductPrice.setText("¥" + ToolUtils.format(productOrderInfo.getPrice()));
        txtSubtitle.setText(productOrderInfo.getSubTitle());
        // The account and real-pay amounts are both shown even when zero.
        txtBalancePay.setText("" + ToolUtils.format(productOrderInfo.getAccountPayAmount()));
        txtAlipayPay.setText("" + ToolUtils.format(productOrderInfo.getRealPayAmount()));
        // The order's dates are already "yyyy-MM-dd HH:mm:ss" text. A null date leaves the
        // previous text in place.
        if (productOrderInfo.getPaidDate() != null) {
            txtPaytime.setText(productOrderInfo.getPaidDate());
        }
        if (productOrderInfo.getCreatedDate() != null) {
            txtCreatTime.setText(productOrderInfo.getCreatedDate());
        }
        txtOrderNumber.setText(productOrderInfo.getSerialNumber());
        txtPrice.setText(ToolUtils.format(productOrderInfo.getPrice()));
        txtTotleAmout.setText("" + ToolUtils.format(productOrderInfo.getTotalAmount()));
        txtJoinNum.setText("" + productOrderInfo.getQuantity());
        // Resets the selection to the order's own gateway, so a redraw drops any earlier pick.
        selectPaymentGateway = productOrderInfo.getPaymentGateway();
    }

    /**
     * Shared click handler for the back, cancel, pay and refund controls.
     */
    class MyOnclickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
                case R.id.txtCancel:
                    CountUtils.onEvent(ctx, "cancel_order_product");//取消商品订单的次数
                    myOrderPresenter.cancelOrder();
                    break;
                case R.id.btnGotoPay:
                    // Only reveals the gateway picker; the payment itself starts from the picker's
                    // listener set in init().
                    payTypeView.setVisibility(View.VISIBLE);
                    break;
                case R.id.btnReFund:
                    // The progress indicator is raised before the refund request is sent.
                    setIsRunningPD(true);
                    CountUtils.onEvent(ctx, "refund_order_product");//商品退款次数
                    myOrderPresenter.refundOrder();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // The first close of an unpaid order shows a warning instead of closing. Confirming the
        // warning sets isShowDialog and calls finish() again, which then takes the else branch.
        if (order != null && order.getStatus().equals(Order.OrderStatus.UNPAID) && !isShowDialog) {
            MySelectPhotoDialog builder = new MySelectPhotoDialog(ctx, "订单还未付款，将在15分钟内自动取消", "确定", new MySelectPhotoDialog.OnCustomDialogListener() {
                @Override
                public void button1(Dialog dialog) {
                    dialog.dismiss();
                    isShowDialog = true;
                    finish();
                }

                @Override
                public void button2(Dialog dialog) {
                }
            });
            builder.show();
        } else {
            // The result carries the order as it is now. For example, after a cancel its status is
            // CANCELLED, and MyOrderActivity puts it back into the tapped row.
            Intent intent = new Intent();
            intent.putExtra("result", order);
            setResult(ConstantUtils.Result_OrderDetail, intent);
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter's cleanup runs before super.onDestroy().
        myOrderPresenter.unregisterReceiver();
        super.onDestroy();
    }

    /**
     * The status is changed locally rather than reloaded, so initData then takes the other-status
     * branch.
     */
    @Override
    public void orderCancelSuccess() {
        order.setStatus(Order.OrderStatus.CANCELLED);
        initData();
    }

    @Override
    public void orderCancelFail(String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The returned order replaces the local one before the redraw, and the main screen is then
     * notified through refreshMyFragment.
     */
    @Override
    public void orderRepaySuccess(Order order) {
        this.order = order;
        initData();
        //刷新我的界面
        refreshMyFragment();
    }

    @Override
    public void orderRepayFail(String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getInfoSuccess(Order order) {
        this.order = order;
        initData();
    }

    @Override
    public void getInfoFail(String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns 0 while order is still null.
     */
    @Override
    public long getOrderId() {
        return order != null ? order.getOrderId() : 0;
    }

    @Override
    public void orderRefundFail(String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The order is marked REFUND locally, so initData hides every action; the main screen is then
     * told to refresh.
     */
    @Override
    public void orderRefundSuccess() {
        order.setStatus(Order.OrderStatus.REFUND);
        initData();
        refreshMyFragment();
    }

    /**
     * 刷新我的Fragment
     */
    private void refreshMyFragment() {
        ToMainViewFacade toMainViewFacade = new ToMainViewFacade();
        // Posts a ClickMainActivityEvent carrying bottom index 3 on the default EventBus, where
        // any subscriber to that event receives it.
        toMainViewFacade.setBottomIndex(3);
        EventBus.getDefault().post(new ClickMainActivityEvent(toMainViewFacade));
    }

    /**
     * Nothing needs ending here, because this screen has no pull-to-refresh view.
     */
    @Override
    public void pulltorefreshOver() {

    }

    /**
     * Returns the user's pick, or after a redraw the order's own gateway; it stays null until one
     * of these is set.
     */
    @Override
    public Order.PaymentGateway getPaymentGateway() {
        return selectPaymentGateway;
    }
}
