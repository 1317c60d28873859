/*
 * Shows the detail screen for one activity order and lets the user pay, cancel or refund it.
 * onCreate takes the order and serial number from saved state or the launching Intent, binds views
 * in init and asks MyOrderPresenter to load the order. The IOrderView callbacks then replace or
 * update the order field and redraw everything through initData. The screen also serves the
 * presenter: getOrderId and getPaymentGateway expose the current order id and the chosen gateway.
 * finish is overridden so an unpaid order first shows a confirmation dialog, and each exit through
 * finish returns the order to the caller as a result.
 */
package com.evneno.skwy.my.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ActivityOrderInfo;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.MySelectPhotoDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.SelectPayTypeView;
import com.evneno.skwy.event.ClickMainActivityEvent;
import com.evneno.skwy.homepage.bean.ToMainViewFacade;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.order.presenter.MyOrderPresenter;
import com.evneno.skwy.my.order.view.IOrderView;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.evneno.skwy.web.WebDetailActivity;
import com.evneno.skwy.web.biz.WebBiz;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动订单详情
 */
public class MyActivityOrderDetialActivity extends BaseActivity implements IOrderView {
	private SimpleDraweeView imgTeacherIcon;
	private ImageView imgReturn;
	private LinearLayout payLayout;
	private TextView txtCouponAmount;
	private LinearLayout couponLayout;
	private LinearLayout activityLayout;
	private LinearLayout payTypeAmountLayout;
	private RelativeLayout payTimeLayout;
	private LinearLayout remarkLayout;
	private LinearLayout bottomLayout;
	private LinearLayout bottomReFundLayout;
	private TextView txtActivityName;
	private TextView txtSubtitle;
	private TextView txtCreatTime;
	private TextView txtPaytypeName;
	private TextView txtOrderNumber;
	private TextView txtActivityTime;
	private TextView txtAlipayPay;
	private TextView txtBalancePay;
	private TextView txtAddress;
	private TextView txtPrice;
	private TextView txtJoinNum;
	private TextView txtTotleAmout;
	private TextView txtPaytime;
	private TextView txtRemark;
	private TextView txtCancel;
	private Button btnGotoPay;
	private SelectPayTypeView payTypeView;
	private Context ctx;
	private Button btnReFund;
	private Order order;
	private LinearLayout statusLayout;
	private ImageView imgStatus;
	private TextView txtStatus;
	private String serialNumber;
	/**
	 * Built during construction with this as all three arguments, before onCreate has bound any
	 * view or loaded any order.
	 */
	private MyOrderPresenter myOrderPresenter = new MyOrderPresenter(this, this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myactivityorderdetial);
		ctx = this;
		// Saved state wins over the Intent, so a recreated screen keeps the order it last held,
		// including changes from callbacks; the Intent path casts to ActivityOrderInfo, which
		// initData also requires.
		if (savedInstanceState != null) {
			order = (Order) savedInstanceState.getSerializable("order");
			serialNumber = savedInstanceState.getString("serialNumber");
		} else {
			Intent intent = this.getIntent();
			order = (ActivityOrderInfo) intent.getSerializableExtra("order");
			serialNumber = intent.getStringExtra("serialNumber");
		}
		init();
		// init must run first, because initData, called from the IOrderView callbacks, writes into
		// the views bound there.
		myOrderPresenter.loadData(order, serialNumber);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// order can still be null here, so it is saved only when present; serialNumber is stored
		// even when null.
		if (order != null) {
			outState.putSerializable("order", order);
		}
		outState.putString("serialNumber", serialNumber);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		btnReFund = (Button) findViewById(R.id.btnReFund);
		imgTeacherIcon = (SimpleDraweeView) findViewById(R.id.imgTeacherIcon);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		payTypeView = (SelectPayTypeView) findViewById(R.id.payTypeView);
		payLayout = (LinearLayout) findViewById(R.id.payLayout);
		txtCouponAmount = (TextView) findViewById(R.id.txtCouponAmount);
		couponLayout = (LinearLayout) findViewById(R.id.couponLayout);
		activityLayout = (LinearLayout) findViewById(R.id.activityLayout);
		payTypeAmountLayout = (LinearLayout) findViewById(R.id.payTypeAmountLayout);
		payTimeLayout = (RelativeLayout) findViewById(R.id.payTimeLayout);
		remarkLayout = (LinearLayout) findViewById(R.id.remarkLayout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);

		bottomReFundLayout = (LinearLayout) findViewById(R.id.bottomReFundLayout);
		txtActivityName = (TextView) findViewById(R.id.txtActivityName);

		txtSubtitle = (TextView) findViewById(R.id.txtSubtitle);
		txtCreatTime = (TextView) findViewById(R.id.txtCreatTime);
		txtPaytypeName = (TextView) findViewById(R.id.txtPaytypeName);
		txtOrderNumber = (TextView) findViewById(R.id.txtOrderNumber);
		txtActivityTime = (TextView) findViewById(R.id.txtActivityTime);
		txtAlipayPay = (TextView) findViewById(R.id.txtAlipayPay);
		txtBalancePay = (TextView) findViewById(R.id.txtBalancePay);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtPrice = (TextView) findViewById(R.id.txtPrice);
		txtJoinNum = (TextView) findViewById(R.id.txtJoinNum);
		txtTotleAmout = (TextView) findViewById(R.id.txtTotleAmout);
		txtPaytime = (TextView) findViewById(R.id.txtPaytime);
		txtRemark = (TextView) findViewById(R.id.txtRemark);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		btnGotoPay = (Button) findViewById(R.id.btnGotoPay);
		statusLayout = (LinearLayout) findViewById(R.id.statusLayout);
		imgStatus = (ImageView) findViewById(R.id.imgStatus);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		MyOnClickListener myOnClickListener = new MyOnClickListener();

		imgReturn.setOnClickListener(myOnClickListener);
		txtCancel.setOnClickListener(myOnClickListener);
		btnGotoPay.setOnClickListener(myOnClickListener);
		btnReFund.setOnClickListener(myOnClickListener);
		activityLayout.setOnClickListener(myOnClickListener);
		// Picking a gateway records it and, when one is chosen, asks the presenter to repay; the
		// presenter can read the choice through getPaymentGateway.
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

	private void initData() {
		// The cast means order must be an ActivityOrderInfo and must already be set; this method
		// redraws the whole screen from it and is rerun after every status change.
		ActivityOrderInfo activityOrderInfo = (ActivityOrderInfo) order;
		txtStatus.setText(order.getStatus().getDisplayName());
		// Three visual states: UNPAID shows the pay bar and hides paid time and refund; PAID or
		// FINISHED show payment details and the refund bar only when refundable; any other status
		// hides all action and payment areas.
		if (order.getStatus().equals(Order.OrderStatus.UNPAID)) {
			bottomLayout.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.VISIBLE);
			txtPaytypeName.setText("还需支付：");
			payTimeLayout.setVisibility(View.GONE);
			bottomReFundLayout.setVisibility(View.GONE);
			statusLayout.setBackgroundColor(getResources().getColor(R.color.btn_bg_general));
			imgStatus.setImageResource(R.drawable.icon_state_white);
			txtStatus.setTextColor(getResources().getColor(R.color.white));

		} else if (order.getStatus().equals(Order.OrderStatus.PAID)
				|| order.getStatus().equals(Order.OrderStatus.FINISHED)) {// 已完成
			payLayout.setVisibility(View.VISIBLE);
			payTimeLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			if (activityOrderInfo.isRefundable()) {
				bottomReFundLayout.setVisibility(View.VISIBLE);
			} else {
				bottomReFundLayout.setVisibility(View.GONE);
			}
			statusLayout.setBackgroundColor(getResources().getColor(R.color.line));
			imgStatus.setImageResource(R.drawable.icon_state_gray);
			txtStatus.setTextColor(getResources().getColor(R.color.textColor_general_assist));
			// An exact 0.0 real payment hides the gateway line; otherwise the label follows
			// ALIPAY, WECHAT or CMBPAY, and any other gateway leaves the label's previous text.
			if (activityOrderInfo.getRealPayAmount() == 0.0) {
				payTypeAmountLayout.setVisibility(View.GONE);
			} else {
				payTypeAmountLayout.setVisibility(View.VISIBLE);
				if (activityOrderInfo.getPaymentGateway().equals(Order.PaymentGateway.ALIPAY)) {
					txtPaytypeName.setText("支付宝支付：");
				} else if (activityOrderInfo.getPaymentGateway().equals(Order.PaymentGateway.WECHAT)) {
					txtPaytypeName.setText("微信支付：");
				} else if (activityOrderInfo.getPaymentGateway().equals(Order.PaymentGateway.CMBPAY)) {
					txtPaytypeName.setText("银行卡支付：");
				}
			}
		} else {
			bottomReFundLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			payTimeLayout.setVisibility(View.GONE);
			statusLayout.setBackgroundColor(getResources().getColor(R.color.line));
			imgStatus.setImageResource(R.drawable.icon_state_gray);
			txtStatus.setTextColor(getResources().getColor(R.color.textColor_general_assist));
		}
		// Runs after the branch above, so a PAID order keeps the gray paid styling but its status
		// text is replaced by a fixed label.
		if (order.getStatus().equals(Order.OrderStatus.PAID)) {
			txtStatus.setText("未开始");
		}
		imgTeacherIcon.setImageURI(Uri.parse(HttpUtil.getImageUrl(activityOrderInfo.getImageUrl(), null)));
		txtActivityName.setText(activityOrderInfo.getName());
		if (!TextUtils.isEmpty(activityOrderInfo.getSummary())) {
			txtSubtitle.setVisibility(View.VISIBLE);
			txtSubtitle.setText(activityOrderInfo.getSummary());
		} else {
			txtSubtitle.setVisibility(View.GONE);
		}

		txtBalancePay.setText("" + ToolUtils.format(activityOrderInfo.getAccountPayAmount()));
		txtAlipayPay.setText("" + ToolUtils.format(activityOrderInfo.getRealPayAmount()));
		// Dates are shown as the strings the order holds; a null leaves whatever text the view
		// already had.
		if (activityOrderInfo.getPaidDate() != null) {
			txtPaytime.setText(activityOrderInfo.getPaidDate());
		}
		if (activityOrderInfo.getCreatedDate() != null) {
			txtCreatTime.setText(activityOrderInfo.getCreatedDate());
		}
		txtOrderNumber.setText(activityOrderInfo.getSerialNumber());
		// couponUsed of 0 means no coupon line; any other value shows the discount.
		if (activityOrderInfo.getCouponUsed() == 0) {
			couponLayout.setVisibility(View.GONE);
		} else {
			couponLayout.setVisibility(View.VISIBLE);
			txtCouponAmount.setText("" + ToolUtils.format(activityOrderInfo.getDiscount()));
		}
		txtAddress.setText(activityOrderInfo.getAddress());
		txtPrice.setText(ToolUtils.format(activityOrderInfo.getUnitPrice()));

		// Times are parsed with the full timestamp pattern and shown again as a date only; with an
		// end time the text becomes start - end, without one just the start. A parse failure is
		// printed and leaves the text as last set, so a bad end time still shows the start alone.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			SimpleDateFormat sf1 = new SimpleDateFormat("yyyy年MM月dd日");
			if (activityOrderInfo.getStartTime() != null) {
				Date startDate = sf.parse(activityOrderInfo.getStartTime());
				txtActivityTime.setText(sf1.format(startDate));
				if (activityOrderInfo.getEndTime() != null) {
					Date endDate = sf.parse(activityOrderInfo.getEndTime());
					txtActivityTime.setText(sf1.format(startDate) + " - " + sf1.format(endDate));
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The shown total adds the discount back to totalAmount, then rounds to two places with
		// mode 4, half-up; for example a totalAmount of 0.1 and a discount of 0.2 give
		// 0.30000000000000004, which becomes 0.30 and then 0.3.
		double totalAmountDouble = new BigDecimal(activityOrderInfo.getTotalAmount() + activityOrderInfo.getDiscount()).setScale(2, 4)
				.doubleValue();
		txtTotleAmout.setText(ToolUtils.format(totalAmountDouble));
		txtJoinNum.setText(activityOrderInfo.getQuantity() + "");
		if (TextUtils.isEmpty(activityOrderInfo.getExtInfo())) {
			remarkLayout.setVisibility(View.GONE);
		} else {
			remarkLayout.setVisibility(View.VISIBLE);
			txtRemark.setText(activityOrderInfo.getExtInfo());
		}
		// Resets the pending gateway to the order's own on every redraw, so a choice made in
		// payTypeView lasts only until the next redraw.
		selectPaymentGateway = activityOrderInfo.getPaymentGateway();
	}

	/**
	 * Set once the unpaid warning has been confirmed; it is never reset, so later finish calls
	 * close at once.
	 */
	private boolean isShowDialog = false;

	@Override
	public void finish() {
		// An unpaid order first gets a dialog; only its button1 goes on, setting isShowDialog and
		// calling finish again, which then takes the else branch. button2 does nothing here.
		if (order != null && order.getStatus().equals(Order.OrderStatus.UNPAID) && !isShowDialog) {
			MySelectPhotoDialog builder = new MySelectPhotoDialog(ctx, "订单还未付款，将在15分钟内自动取消", "确定", new MySelectPhotoDialog.OnCustomDialogListener() {

				@Override
				public void button2(Dialog dialog) {

				}

				@Override
				public void button1(Dialog dialog) {
					dialog.dismiss();
					isShowDialog = true;
					finish();
				}
			});
			builder.show();
		} else {
			// The order, possibly changed by callbacks, is handed back under result with
			// Result_OrderDetail to the screen that started this one; when order is null the extra
			// is null.
			Intent intent = new Intent();
			intent.putExtra("result", order);
			setResult(ConstantUtils.Result_OrderDetail, intent);
			super.finish();
		}
	}

	/**
	 * Routes taps on the five views registered in init.
	 */
	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.activityLayout:
				// Without a loaded order there is no item id, so the tap is ignored; otherwise the
				// activity page opens in WebDetailActivity with title and sharing on and CLEAR_TOP
				// set.
				if (order == null) {
					break;
				}
				Intent intent = new Intent(ctx, WebDetailActivity.class);
				ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
				toWebDetaialFacade.setId(String.valueOf(((ActivityOrderInfo) order).getItemId()));
				toWebDetaialFacade.setShowTitle(true);
				toWebDetaialFacade.setShareable(true);
				toWebDetaialFacade.setType(WebBiz.WebType.activity.getValue());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("facade", toWebDetaialFacade);
				startActivity(intent);
				break;
			case R.id.txtCancel:
				CountUtils.onEvent(ctx, "cancel_order_activity");
				myOrderPresenter.cancelOrder();
				break;
			// Only reveals the gateway picker; paying starts from its returnPayType callback set
			// in init.
			case R.id.btnGotoPay:
				payTypeView.setVisibility(View.VISIBLE);
				break;
			case R.id.btnReFund:
				CountUtils.onEvent(ctx, "refund_order_activity");
				myOrderPresenter.refundOrder();
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the presenter's receiver before the activity is torn down.
		myOrderPresenter.unregisterReceiver();
		super.onDestroy();
	}

	@Override
	public void orderCancelSuccess() {
		// Updates the local copy to CANCELLED and redraws, which lands in the hide-everything
		// branch of initData; no reload is requested.
		order.setStatus(Order.OrderStatus.CANCELLED);
		initData();
	}

	@Override
	public void orderCancelFail(String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void orderRepaySuccess(Order order) {
		// Takes the order returned after repaying, redraws, then posts the main-screen event.
		this.order = order;
		initData();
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

	@Override
	public long getOrderId() {
		// 0 stands for no order, either before loading finishes or when none was passed.
		return order != null ? order.getOrderId() : 0;
	}

	@Override
	public void pulltorefreshOver() {
	}

	@Override
	public void orderRefundFail(String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void orderRefundSuccess() {
		// Marks the local order REFUND, redraws into the hidden-actions state and posts the
		// main-screen event.
		order.setStatus(Order.OrderStatus.REFUND);
		initData();
		refreshMyFragment();
	}

	private void refreshMyFragment() {
		// Posts ClickMainActivityEvent with bottom index 3 on the default EventBus; what follows
		// is up to its subscribers.
		ToMainViewFacade toMainViewFacade = new ToMainViewFacade();
		toMainViewFacade.setBottomIndex(3);
		EventBus.getDefault().post(new ClickMainActivityEvent(toMainViewFacade));
	}

	/**
	 * Gateway chosen for repaying; set by the picker, reset by initData and read back through
	 * getPaymentGateway.
	 */
	private Order.PaymentGateway selectPaymentGateway;

	@Override
	public Order.PaymentGateway getPaymentGateway() {
		return selectPaymentGateway;
	}
}
