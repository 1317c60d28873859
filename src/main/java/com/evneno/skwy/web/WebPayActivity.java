/*
 * Checkout screen for one item order: it reads a ToWebPayFacade from the launching intent, or from
 * saved state after recreation, then asks WebPayPresenter for pricing, payment ways, usable
 * coupons and the user's balance, whose results arrive through the IWebPayView callbacks below.
 * The fields payAmount, balance, selectCoupon and the selected state of balanceLayout are shared
 * by every callback and click handler, and decide both the "still to pay" text and the JSON sent
 * for pricing and payment. Picking a coupon returns through onActivityResult and triggers
 * re-pricing. The buy button checks the balance and gateway choice before the presenter pays;
 * success opens PayOverActivity and failure opens the matching order detail screen.
 */
package com.evneno.skwy.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.PricingFacade;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.event.ClickMainActivityEvent;
import com.evneno.skwy.homepage.bean.ToMainViewFacade;
import com.evneno.skwy.homepage.bean.ToUseCoupenListFacade;
import com.evneno.skwy.homepage.bean.ToWebPayFacade;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.order.MyActivityOrderDetialActivity;
import com.evneno.skwy.my.order.MyLectureOrderDetailActivity;
import com.evneno.skwy.my.order.MyProductOrderActivity;
import com.evneno.skwy.net.facade.PaymentWayFacade;
import com.evneno.skwy.pay.PaymentWayView;
import com.evneno.skwy.subscribe.PayOverActivity;
import com.evneno.skwy.subscribe.UseCouponListActivity;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.evneno.skwy.web.presenter.WebPayPresenter;
import com.evneno.skwy.web.view.IWebPayView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebPayActivity extends BaseActivity implements IWebPayView{
	
	private Context ctx;
	private TextView txtTotleAmount, txtPayAmount,txtCoupon,txtBalance;
	private Button btnBuy;
	private List<Coupon> myCouponList = new ArrayList<>();
	private ImageView imgReturn;
	private LinearLayout mainLayout, couponLayout, balanceLayout;
	private Coupon selectCoupon;//用户选择的优惠券
	private double balance;
	private PaymentWayView paymentWayView;
	private ToWebPayFacade toWebPayFacade;
	private double payAmount;
	/**
	 * The presenter is given this activity twice, as Context and as the IWebPayView it reports
	 * back to; it is created with the instance, before onCreate runs.
	 */
	private WebPayPresenter webPayPresenter = new WebPayPresenter(this, this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webpay);
		ctx = this;
		// Reading the same "facade" key that onSaveInstanceState writes keeps the order data after
		// the system recreates the activity.
		if (savedInstanceState == null) {
			toWebPayFacade = (ToWebPayFacade) this.getIntent().getSerializableExtra("facade");
		}else {
			toWebPayFacade = (ToWebPayFacade) savedInstanceState.getSerializable("facade");
		}
		init();
		webPayPresenter.pricing();
		webPayPresenter.getPaymentWay();
		webPayPresenter.getCanUseCoupenList();
		webPayPresenter.getUserBalance();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("facade", toWebPayFacade);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		txtTotleAmount = (TextView) findViewById(R.id.txtTotleAmount);
		txtPayAmount = (TextView) findViewById(R.id.txtPayAmount);
		btnBuy = (Button) findViewById(R.id.btnBuy);
		txtCoupon = (TextView) findViewById(R.id.txtCoupon);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		couponLayout = (LinearLayout) findViewById(R.id.couponLayout);
		paymentWayView = (PaymentWayView) findViewById(R.id.paymentWayView);
		balanceLayout = (LinearLayout) findViewById(R.id.balanceLayout);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		
		// Choosing a gateway while the balance alone covers the price clears the balance choice
		// and shows the full price, so one source pays. For example, balance 50 and payAmount 30:
		// picking a gateway shows 30. With balance 20 the balance stays selected and both are
		// combined.
		paymentWayView.setShowPopWindowView(mainLayout);
		paymentWayView.setOnClickPaymentWayListener(new PaymentWayView.OnClickPaymentWayListener() {
			@Override
			public void OnClick(Order.PaymentGateway paymentGateway) {
				if (balance >= payAmount) {
					balanceLayout.setSelected(false);
					pricingNeadPayAmount(payAmount);
				}
			}
		});
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		couponLayout.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
		balanceLayout.setOnClickListener(myOnClickListener);
		btnBuy.setOnClickListener(myOnClickListener);
	}
	/**
	 * 初始化支持的支付方式
	 */
	@Override
	public void initGetPaymentWay(List<PaymentWayFacade> paymentWayFacadeList) {
		paymentWayView.setData(paymentWayFacadeList);
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy releases the presenter's receiver while the
		// activity is still valid.
		webPayPresenter.unregisterReceiver();
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The request code is the coupon row's view id, the same value passed to
		// startActivityForResult in the click handler. A null data intent leaves the current
		// coupon untouched; the extra key "reslut" must match what the coupon list puts.
		case R.id.couponLayout:
			if (data != null) {
				Coupon returnCoupon = (Coupon) data.getSerializableExtra("reslut");
				if (returnCoupon != null) {
					txtCoupon.setText(returnCoupon.getName()+"");
					// Pricing is requested again only when the returned coupon differs by equals
					// from the one already applied, so picking the same coupon costs no request.
					if (selectCoupon == null || !selectCoupon.equals(returnCoupon)) {//如果优惠券之前未使用或是使用的优惠券改变
						selectCoupon = returnCoupon;
						webPayPresenter.pricing();//重新定价
					}
				}else {
					// A result without a coupon means the user chose none; re-pricing only happens
					// if a coupon had been applied.
					txtCoupon.setText("");//如果取消了使用优惠券，则定价从总价-0开始
					if (selectCoupon != null) {//如果之前使用了优惠券，则选择了不使用
						selectCoupon = returnCoupon;
						webPayPresenter.pricing();//重新定价
					}
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 定价返回
	 */
	@Override
	public void initAmount(PricingFacade pricingFacade){
		//显示总价
		BigDecimal b1 = new BigDecimal(pricingFacade.getTotalPrice() + pricingFacade.getTotalDiscount());
		// The shown total is the price before discounts, totalPrice plus totalDiscount, rounded
		// half-up to two places. For example, 89.9 + 10.0 gives 99.9; doubleValue drops trailing
		// zeros, so 100.00 shows as "¥100.0".
		double totalAmountDouble = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		String amount = "¥" + totalAmountDouble;
		SpannableString span = new SpannableString(amount);
		// The currency sign, character 0, is drawn at 12dp and the digits at 20dp.
		span.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 20)), 1, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtTotleAmount.setText(span);
		//显示实际需付款项
		payAmount = pricingFacade.getTotalPrice();//总价 = 实付金额
		double neadPayAmount = payAmount;
		// With the balance selected, a balance that covers the price clears the gateway and shows
		// 0; otherwise the shortfall is rounded to two places. For example, payAmount 80.5 and
		// balance 30.25 show 50.25.
		if (balanceLayout.isSelected()) {
			if (balance >= payAmount) {
				paymentWayView.setNoSelect();
				neadPayAmount = 0;
			}else {
				BigDecimal b2 = new BigDecimal(payAmount - balance );//实付金额 - 余额 = 还需支付金额
				neadPayAmount = b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			}
		}
		String payAmountSpan = "还需支付¥" + String.valueOf(neadPayAmount);
		SpannableString span1 = new SpannableString(payAmountSpan);
		// Span ranges follow the fixed prefix: four label characters at 12dp, the "¥" at index 4
		// in 12dp theme colour, and the number from index 5 in 17dp theme colour.
		span1.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 12)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span1.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 12)), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), 4, 5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), 5, payAmountSpan.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span1.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 17)), 5, payAmountSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtPayAmount.setText(span1);
	}
	/**
	 * 显示还需支付金额
	 */
	private void pricingNeadPayAmount(double neadPayAmount) {
		// Builds the same styled "still to pay" text as initAmount for an amount already worked
		// out by the caller; the span offsets rely on the four-character label followed by "¥".
		String payAmountSpan = "还需支付¥" + String.valueOf(neadPayAmount);
		SpannableString span = new SpannableString(payAmountSpan);
		span.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 12)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 12)), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), 4, 5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), 5, payAmountSpan.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 17)), 5, payAmountSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtPayAmount.setText(span);
	}
	
	/**
	 * 初始化优惠券列表
	 */
	@Override
	public void initCoupenList(List<Coupon> couponList) {
		// The list is replaced, not merged; an empty list leaves the coupon text as it was.
		myCouponList = couponList;
		if(myCouponList.size() > 0){
			txtCoupon.setText("你有优惠券可用哦");
		}
	}
	/**
	 * 获取到用户余额
	 */
	@Override
	public void initBalance() {
		// The amount comes from the UserInfo singleton, not from the callback. It is compared with
		// whatever payAmount holds at the time this callback runs.
		balance = UserInfo.getInstance().getStudent().getAccount().getBalance();
		txtBalance.setText("¥"+ToolUtils.format(balance));
		// A positive balance is preselected and applied at once. A zero or negative balance
		// disables the row and greys it out, so the toggle handler cannot select it.
		if (balance > 0) {
			balanceLayout.setSelected(true);
			if (balance >= payAmount) {
				paymentWayView.setNoSelect();
				pricingNeadPayAmount(0);
			}else {
				BigDecimal b2 = new BigDecimal(payAmount - balance );//实付金额 - 余额 = 还需支付金额
				double neadPayAmount = b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				pricingNeadPayAmount(neadPayAmount);
			}
		}else {
			balanceLayout.setSelected(false);
			balanceLayout.setEnabled(false);
			balanceLayout.setBackgroundColor(getResources().getColor(R.color.textColor_general_assist));
		}
	}
	
	private class MyOnClickListener extends NoFastOnClickListener{
		@Override
		public void noFastOnClick(View v) {
			// Clicks on the return, buy, coupon and balance views are told apart by view id.
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
			break;
			case R.id.btnBuy:
				// A non-zero price needs either the balance or a gateway; a price of 0 passes with
				// neither.
				if (payAmount > 0 && !balanceLayout.isSelected() && paymentWayView.getPaymentGateway() == null) {
					showMessage("请选择支付方式");
					return;
				}
				// A selected balance smaller than the price still needs a gateway, for example
				// balance 20 against payAmount 50.
				if (balanceLayout.isSelected() && paymentWayView.getPaymentGateway() == null && balance < payAmount) {
					showMessage("余额不足，请选择支付方式");
					return;
				}
				webPayPresenter.payWebOrder();
			break;
			case R.id.couponLayout:
				// A null or empty list stops here with a message instead of opening an empty
				// picker.
				if (myCouponList == null ||myCouponList.size() == 0) {
					showMessage("没有可用优惠券");
					return;
				}
				Intent intent = new Intent(ctx, UseCouponListActivity.class);
				ToUseCoupenListFacade toUseCoupenListFacade = new ToUseCoupenListFacade(myCouponList);
				// The current coupon is passed along so the picker can show what is already
				// chosen.
				toUseCoupenListFacade.setSelectCoupon(selectCoupon);
				intent.putExtra("facade", toUseCoupenListFacade);
				startActivityForResult(intent, R.id.couponLayout);
			break;
			case R.id.balanceLayout://余额
				// The toggle comes first, so the branch below reads the new state. Deselecting
				// shows the full payAmount again.
				balanceLayout.setSelected(!balanceLayout.isSelected());
				if (balanceLayout.isSelected()) {
					if (balance >= payAmount) {
						paymentWayView.setNoSelect();
						pricingNeadPayAmount(0);
					}else {
						BigDecimal b2 = new BigDecimal(payAmount - balance );//实付金额 - 余额 = 还需支付金额
						double neadPayAmount = b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						pricingNeadPayAmount(neadPayAmount);
					}
				}else {
					pricingNeadPayAmount(payAmount);
				}
			break;
			default:
			break;
			}
		}
	}

	@Override
	public void payOrderProblem(String serialNumber, String msg) {
		showMessage(msg);
		// The order type from the facade picks the order detail screen. CLEAR_TOP together with
		// finish removes this checkout from the back stack.
		String type = toWebPayFacade.getType();
		Intent intent = new Intent();
		if(type.equals("activity")){
			intent.setClass(ctx, MyActivityOrderDetialActivity.class);
		}else if(type.equals("lecture")){
			intent.setClass(ctx, MyLectureOrderDetailActivity.class);
		}else if(type.equals("productDetail")){
			intent.setClass(ctx, MyProductOrderActivity.class);
		}
		intent.putExtra("serialNumber", serialNumber);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void payOrderSuccess(Order order) {
		Intent intent = new Intent(ctx, PayOverActivity.class);
		intent.putExtra("order", order);
		// The order type travels with the order so PayOverActivity can handle each kind.
		intent.putExtra("orderType", toWebPayFacade.getType());
		startActivity(intent);
		ToMainViewFacade toMainViewFacade = new ToMainViewFacade();
		// Subscribers to ClickMainActivityEvent are asked to switch the main screen to bottom
		// index 3.
		toMainViewFacade.setBottomIndex(3);
		EventBus.getDefault().post(new ClickMainActivityEvent(toMainViewFacade));
		finish();
	}
	
	
	
	/**
	 * 定价需参数
	 */
	@Override
	public JSONObject getFiterJsonForPricing(){
		JSONObject jsonObject = new JSONObject();
		try {
			// Pricing sends the SKU as "itemSKUId", while the pay request sends it as "skuId".
			jsonObject.put("itemId", toWebPayFacade.getItemId());
			jsonObject.put("itemSKUId", toWebPayFacade.getSkuId());
			jsonObject.put("quantity", toWebPayFacade.getQuantity());
			// At most one coupon is applied, but it is sent as a one-element "couponIds" array.
			if (selectCoupon != null) {
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(selectCoupon.getId());
				jsonObject.put("couponIds",jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 优惠券列表需参数
	 */
	@Override
	public JSONObject getFiterJsonForCoupon(){
		JSONObject jsonObject = new JSONObject();
		try {
			// No coupon is sent here, so the list covers every coupon usable for the item,
			// whatever the current choice.
			jsonObject.put("itemId", toWebPayFacade.getItemId());
			jsonObject.put("itemSKUId", toWebPayFacade.getSkuId());
			jsonObject.put("quantity", toWebPayFacade.getQuantity());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	/**
	 * 支付需参数
	 */
	@Override
	public JSONObject getFiterJsonForPay(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("itemId", toWebPayFacade.getItemId());
			jsonObject.put("skuId", toWebPayFacade.getSkuId());
			jsonObject.put("quantity", toWebPayFacade.getQuantity());
			jsonObject.put("extInfo", toWebPayFacade.getExtInfo());
			// realPayAmount is sent only with a gateway. With the balance it is the shortfall,
			// floored at 0. For example, payAmount 50 and balance 20 give 30; balance 60 gives 0.
			if (paymentWayView.getPaymentGateway() != null) {
				if (balanceLayout.isSelected()) {
					double realPayAmount = new BigDecimal(payAmount-balance).setScale(2, RoundingMode.HALF_UP).doubleValue();
					if (realPayAmount > 0) {
						jsonObject.put("realPayAmount", realPayAmount);
					}else {
						jsonObject.put("realPayAmount", 0D);
					}
				}else {
					jsonObject.put("realPayAmount", payAmount);
				}
			}
			if (balanceLayout.isSelected()) {
				// The account share is the smaller of balance and price: balance 20 against 50
				// sends 20, balance 60 sends 50, and equal values send the balance.
				jsonObject.put("accountPayAmount", (balance - payAmount) >0 ? payAmount:balance);
			}
			if (toWebPayFacade.getAddresseeId() != null) {
				jsonObject.put("addresseeId", toWebPayFacade.getAddresseeId());
			}
			// amount is always the whole discounted price, whatever the split between balance and
			// gateway.
			jsonObject.put("amount", payAmount);
			jsonObject.put("tradeType", "APP");
			if (selectCoupon != null) {
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(selectCoupon.getId());
				jsonObject.put("couponIds", jsonArray);
			}
			if (paymentWayView.getPaymentGateway() !=null ) {
				// The gateway goes out as its enum constant name.
				jsonObject.put("paymentGateway", paymentWayView.getPaymentGateway().name());
			}
		} catch (JSONException e) {
			// A JSONException is only printed, so the caller receives whatever fields were put
			// before it.
			e.printStackTrace();
		}
		return jsonObject;
	}

}
