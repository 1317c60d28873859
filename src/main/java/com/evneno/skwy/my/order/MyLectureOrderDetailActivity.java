/*
 * Shows one course order's details and lets the user cancel it, pay for it again or ask for a
 * refund. The order comes from saved state or the launching intent, and the presenter is then
 * asked to load it. Each presenter callback updates the stored order and calls initData, which
 * redraws every view from it. The chosen payment gateway is a field set by the pay-type picker and
 * by initData, and is handed back through getPaymentGateway. Leaving while the order is unpaid
 * first shows a warning dialog, once, before the activity closes.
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
import com.evneno.skwy.basedate.MixedCourseOrderInfo;
import com.evneno.skwy.basedate.Order;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the IOrderView for its own presenter, so cancel, repay, refund and load results all
 * arrive as the callbacks below.
 */
public class MyLectureOrderDetailActivity extends BaseActivity implements IOrderView {
	private Context ctx;

	private TextView txtTeacher;

	private SimpleDraweeView imgTeacherIcon;
	/** 课程名称 */
	private TextView txtClassLessonName;
	/** 地点 */
	private TextView txtAddress;
	/** 价格 */
	private TextView txtPrice, txtStatus, txtLessonNum;
	/** 订单编号 */
	private TextView txtOrderNumber;

	/** 付款方式 */
	private TextView txtPaytypeName;
	/** 订单状态 */
	private ImageView imgStatus;
	/** 创建时间 */
	private TextView txtCreatTime;
	/** 支付时间 */
	private TextView txtPaytime;

	/** 取消订单 */
	private TextView txtCancel;
	/** 余额支付 */
	private TextView txtBalancePay;
	/** 其他支付 */
	private TextView txtAlipayPay;
	/** 优惠券金额 */
	private TextView txtCouponAmount;

	private ImageView imgReturn, imgExperience;
	private LinearLayout couponLayout;
	private LinearLayout statusLayout;
	private LinearLayout payLayout;
	private LinearLayout subtitleLayout;
	private TextView txtSubtitle;
	private LinearLayout classLessonNameLayout;
	private RelativeLayout payTimeLayout;
	private LinearLayout payTypeAmountLayout;
	private LinearLayout bottomLayout, bottomReFundLayout;
	private Button btnGotoPay, btnReFund;
	private SelectPayTypeView payTypeView;

	private Order order;
	private String serialNumber;

	/**
	 * Built during instance creation, before onCreate runs, with this activity passed as every
	 * argument.
	 */
	private MyOrderPresenter myOrderPresenter = new MyOrderPresenter(this, this, this);

	// 记录选择的支付方式
	private Order.PaymentGateway selectPaymentGateway;
	/**
	 * Set to true once the user confirms the unpaid-order warning, so the next finish call closes
	 * the activity instead of showing the dialog again.
	 */
	private boolean isShowDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylectureorderdetail);
		ctx = this;

		// Restored state wins over the intent, so the key names must match those written in
		// onSaveInstanceState. With neither source, order and serialNumber stay null and loadData
		// gets nulls.
		if (savedInstanceState != null) {
			order = (Order) savedInstanceState.getSerializable("order");
			serialNumber = savedInstanceState.getString("serialNumber");
		} else {
			Intent intent = getIntent();
			order = (MixedCourseOrderInfo) intent.getSerializableExtra("order");
			serialNumber = intent.getStringExtra("serialNumber");
		}
		// init must come before loadData, because the presenter callbacks render into the views
		// that init binds.
		init();
		myOrderPresenter.loadData(order, serialNumber);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// A null order is not stored, while serialNumber is always stored, even when it is null.
		if (order != null) {
			outState.putSerializable("order", order);
		}
		outState.putString("serialNumber", serialNumber);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		btnReFund = (Button) findViewById(R.id.btnReFund);
		payTypeView = (SelectPayTypeView) findViewById(R.id.payTypeView);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);

		imgTeacherIcon = (SimpleDraweeView) findViewById(R.id.imgTeacherIcon);
		imgStatus = (ImageView) findViewById(R.id.imgStatus);
		imgExperience = (ImageView) findViewById(R.id.imgExperience);

		couponLayout = (LinearLayout) findViewById(R.id.couponLayout);
		statusLayout = (LinearLayout) findViewById(R.id.statusLayout);
		txtCouponAmount = (TextView) findViewById(R.id.txtCouponAmount);
		payTypeAmountLayout = (LinearLayout) findViewById(R.id.payTypeAmountLayout);
		payLayout = (LinearLayout) findViewById(R.id.payLayout);
		classLessonNameLayout = (LinearLayout) findViewById(R.id.classLessonNameLayout);
		payTimeLayout = (RelativeLayout) findViewById(R.id.payTimeLayout);
		subtitleLayout = (LinearLayout) findViewById(R.id.subtitleLayout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		bottomReFundLayout = (LinearLayout) findViewById(R.id.bottomReFundLayout);
		txtTeacher = (TextView) findViewById(R.id.txtTeacher);
		txtPaytypeName = (TextView) findViewById(R.id.txtPaytypeName);
		txtClassLessonName = (TextView) findViewById(R.id.txtClassLessonName);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtSubtitle = (TextView) findViewById(R.id.txtSubtitle);
		txtPrice = (TextView) findViewById(R.id.txtPrice);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		txtLessonNum = (TextView) findViewById(R.id.txtLessonNum);

		txtBalancePay = (TextView) findViewById(R.id.txtBalancePay);
		txtOrderNumber = (TextView) findViewById(R.id.txtOrderNumber);
		txtCreatTime = (TextView) findViewById(R.id.txtCreatTime);
		txtPaytime = (TextView) findViewById(R.id.txtPaytime);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtAlipayPay = (TextView) findViewById(R.id.txtAlipayPay);
		btnGotoPay = (Button) findViewById(R.id.btnGotoPay);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		classLessonNameLayout.setOnClickListener(myOnClickListener);
		txtCancel.setOnClickListener(myOnClickListener);
		btnGotoPay.setOnClickListener(myOnClickListener);
		btnReFund.setOnClickListener(myOnClickListener);
		// Closing the picker with a null gateway does nothing; a non-null choice is stored first
		// and then starts repayOrder.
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
	 * Renders only when order is a MixedCourseOrderInfo; a null order or another Order type leaves
	 * every view untouched. Layout visibility depends on status: unpaid, paid or finished, or
	 * anything else.
	 */
	private void initData() {
		if (order instanceof MixedCourseOrderInfo) {
			MixedCourseOrderInfo mixedCourseOrderInfo = (MixedCourseOrderInfo) order;
			txtStatus.setText(order.getStatus().getDisplayName());
			// Unpaid shows the pay and cancel bar and hides the payment time and refund bar.
			if (order.getStatus().equals(Order.OrderStatus.UNPAID)) {
				bottomLayout.setVisibility(View.VISIBLE);
				bottomReFundLayout.setVisibility(View.GONE);
				txtPaytypeName.setText("还需支付：");
				payLayout.setVisibility(View.VISIBLE);
				payTimeLayout.setVisibility(View.GONE);
				statusLayout.setBackgroundColor(getResources().getColor(R.color.btn_bg_general));
				imgStatus.setImageResource(R.drawable.icon_state_white);
				txtStatus.setTextColor(getResources().getColor(R.color.white));
			} else if (order.getStatus().equals(Order.OrderStatus.PAID) ||
					order.getStatus().equals(Order.OrderStatus.FINISHED)) {
				// Paid and finished orders show payment details; the refund bar appears only when
				// the order says it is refundable.
				bottomLayout.setVisibility(View.GONE);
				payLayout.setVisibility(View.VISIBLE);
				payTimeLayout.setVisibility(View.VISIBLE);
				if (mixedCourseOrderInfo.isRefundable()) {
					bottomReFundLayout.setVisibility(View.VISIBLE);
				} else {
					bottomReFundLayout.setVisibility(View.GONE);
				}
				statusLayout.setBackgroundColor(getResources().getColor(R.color.line));
				imgStatus.setImageResource(R.drawable.icon_state_gray);
				txtStatus.setTextColor(getResources().getColor(R.color.textColor_general_assist));
				// A zero real-pay amount hides the gateway row. Any gateway other than the three
				// checked leaves the label text it already had.
				if (mixedCourseOrderInfo.getRealPayAmount() == 0) {
					payTypeAmountLayout.setVisibility(View.GONE);
				} else {
					payTypeAmountLayout.setVisibility(View.VISIBLE);
					if (mixedCourseOrderInfo.getPaymentGateway().equals(Order.PaymentGateway.ALIPAY)) {
						txtPaytypeName.setText("支付宝支付：");
					} else if (mixedCourseOrderInfo.getPaymentGateway().equals(Order.PaymentGateway.WECHAT)) {
						txtPaytypeName.setText("微信支付：");
					} else if (mixedCourseOrderInfo.getPaymentGateway().equals(Order.PaymentGateway.CMBPAY)) {
						txtPaytypeName.setText("银行卡支付：");
					}
				}
			} else {
				// All other statuses, including those set by the cancel and refund callbacks, hide
				// every action bar and payment row.
				bottomReFundLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				payLayout.setVisibility(View.GONE);
				payTimeLayout.setVisibility(View.GONE);
				statusLayout.setBackgroundColor(getResources().getColor(R.color.line));
				imgStatus.setImageResource(R.drawable.icon_state_gray);
				txtStatus.setTextColor(getResources().getColor(R.color.textColor_general_assist));
			}

			if (order.getStatus().equals(Order.OrderStatus.PAID)) {
				// For PAID orders this replaces the status display name set above with a "not
				// started" label.
				txtStatus.setText("未开始");
			}

			// A zero couponUsed hides the coupon row, whatever the discount value is.
			if (mixedCourseOrderInfo.getCouponUsed() == 0) {
				couponLayout.setVisibility(View.GONE);
			} else {
				couponLayout.setVisibility(View.VISIBLE);
				txtCouponAmount.setText("" + ToolUtils.format(mixedCourseOrderInfo.getDiscount()));
			}

			imgTeacherIcon.setImageURI(Uri.parse(HttpUtil.getImageUrl(mixedCourseOrderInfo.getImageUrl(), null)));
			txtClassLessonName.setText(mixedCourseOrderInfo.getName());
			txtTeacher.setText(mixedCourseOrderInfo.getOwner());
			txtAddress.setText(mixedCourseOrderInfo.getAddress());
			// The shown price is the original price, total plus discount, rounded half-up to two
			// places. Example: 89.99 + 10.0 gives 99.99; BigDecimal built from a double keeps its
			// exact binary value, so the rounding drops any floating-point tail.
			double totalAmountDouble = new BigDecimal(mixedCourseOrderInfo.getTotalAmount() + mixedCourseOrderInfo.getDiscount()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			txtPrice.setText(ToolUtils.format((totalAmountDouble)));
			txtLessonNum.setText("/" + mixedCourseOrderInfo.getQuantity() + "课时");
			txtBalancePay.setText("" + ToolUtils.format(mixedCourseOrderInfo.getAccountPayAmount()));
			txtAlipayPay.setText("" + ToolUtils.format(mixedCourseOrderInfo.getRealPayAmount()));
			txtOrderNumber.setText(mixedCourseOrderInfo.getSerialNumber());
			// The subtitle row shows when there is a summary, when the order is a trial, or both;
			// a trial with no summary shows only the trial badge.
			if (TextUtils.isEmpty(mixedCourseOrderInfo.getSummary()) && !mixedCourseOrderInfo.isTrial()) {
				subtitleLayout.setVisibility(View.GONE);
			} else {
				subtitleLayout.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(mixedCourseOrderInfo.getSummary())) {
				txtSubtitle.setText(mixedCourseOrderInfo.getSummary() + "  ");
			}
			if (mixedCourseOrderInfo.isTrial()) {
				imgExperience.setVisibility(View.VISIBLE);
			} else {
				imgExperience.setVisibility(View.GONE);
			}
			// Null dates leave whatever text the view already had.
			if (mixedCourseOrderInfo.getCreatedDate() != null) {
				txtCreatTime.setText(mixedCourseOrderInfo.getCreatedDate());
			}
			if (mixedCourseOrderInfo.getPaidDate() != null) {
				txtPaytime.setText(mixedCourseOrderInfo.getPaidDate());
			}

			// Re-rendering resets any earlier picker choice to the order's own gateway.
			selectPaymentGateway = mixedCourseOrderInfo.getPaymentGateway();
		}
	}

	/**
	 * Overrides finish so that every path that calls finish() shows the warning for an unpaid
	 * order. Confirming sets isShowDialog and calls finish again, which then takes the else
	 * branch; button2 is empty and does not close the activity.
	 */
	@Override
	public void finish() {
		//返回时弹出15分钟自动取消
		if (order != null && order.getStatus().equals(Order.OrderStatus.UNPAID) && !isShowDialog) {
			MySelectPhotoDialog selectPhotoDialog = new MySelectPhotoDialog(ctx, "订单还未付款，将在15分钟内自动取消", "确定", new MySelectPhotoDialog.OnCustomDialogListener() {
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
			selectPhotoDialog.show();
		} else {
			// The caller gets the current order back under "result", including any status changed
			// here.
			Intent intent = new Intent();
			intent.putExtra("result", order);
			setResult(ConstantUtils.Result_OrderDetail, intent);
			super.finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the presenter's receiver before the activity is torn down.
		myOrderPresenter.unregisterReceiver();
		super.onDestroy();
	}

	@Override
	public void orderCancelSuccess() {
		// Only the local status changes; initData then falls into its last status branch and hides
		// all actions.
		order.setStatus(Order.OrderStatus.CANCELLED);
		initData();
	}

	@Override
	public void orderCancelFail(String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void orderRepaySuccess(Order order) {
		// Uses the order object the presenter returns in place of the old one, then posts the
		// main-page event.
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
		// Returns 0 when no order has been set yet.
		return order != null ? order.getOrderId() : 0;
	}

	@Override
	public void orderRefundFail(String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void orderRefundSuccess() {
		// Like cancel, only the local status is changed before redrawing; the main page is also
		// told to refresh.
		order.setStatus(Order.OrderStatus.REFUND);
		initData();
		refreshMyFragment();
	}

	/**
	 * 通知主页切换到“我的”标签并刷新
	 */
	private void refreshMyFragment() {
		// Posts a ClickMainActivityEvent on the default EventBus; any subscriber registered for it
		// receives the facade with the bottom index set here.
		ToMainViewFacade toMainViewFacade = new ToMainViewFacade();
		toMainViewFacade.setBottomIndex(3);
		EventBus.getDefault().post(new ClickMainActivityEvent(toMainViewFacade));
	}

	@Override
	public void pulltorefreshOver() {

	}

	@Override
	public Order.PaymentGateway getPaymentGateway() {
		// Returns null until the picker or initData has set a value.
		return selectPaymentGateway;
	}

	/**
	 * Routes clicks by view id; the listener is shared by the return, cancel, pay, refund and
	 * course-name views.
	 */
	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
				case R.id.imgReturn:
					finish();
					break;
				case R.id.txtCancel:
					myOrderPresenter.cancelOrder();
					break;
				case R.id.btnGotoPay:
					// Only opens the picker; payment starts in the picker callback once a gateway
					// is chosen.
					payTypeView.setVisibility(View.VISIBLE);
					break;
				case R.id.btnReFund:
					myOrderPresenter.refundOrder();
					break;
				case R.id.classLessonNameLayout:
					// Without an order there is no item id to open, so the click is ignored.
					// Otherwise the order is cast to MixedCourseOrderInfo to read getItemId.
					if (order == null) {
						break;
					}
					Intent intent = new Intent(ctx,WebDetailActivity.class);
					ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
					toWebDetaialFacade.setId(String.valueOf(((MixedCourseOrderInfo)order).getItemId()));
					toWebDetaialFacade.setShowTitle(true);
					toWebDetaialFacade.setShareable(true);
					toWebDetaialFacade.setType(WebBiz.WebType.lecture.getValue());
					// If WebDetailActivity is already in the task, the activities above it are
					// cleared rather than stacking a second copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("facade",toWebDetaialFacade);
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	}
}
