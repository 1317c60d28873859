/*
 * Collects and submits a lesson order. It takes a SubmitOrderInfo from saved state or the
 * launching intent, shows the course, teacher, location and trial badges, and asks
 * SubmitOrderPresenter for payment ways, the user balance, usable coupons and the price. The
 * presenter answers through the ISubmitOrderView callbacks and reads its request bodies from the
 * getFiterJson methods. Shared fields drive both the "还需支付" text and the payment JSON: balance,
 * payAmount, selectCoupon and the selected state of balanceLayout. The buy button checks them,
 * saves an address that has no id, or starts payment; the success and problem callbacks navigate
 * away and finish.
 */
package com.evneno.skwy.subscribe;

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
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.LessonSKU;
import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.PricingFacade;
import com.evneno.skwy.basedate.PromotionPolicy;
import com.evneno.skwy.basedate.SubmitOrderInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.event.ClickMainActivityEvent;
import com.evneno.skwy.homepage.bean.ToMainViewFacade;
import com.evneno.skwy.homepage.bean.ToUseCoupenListFacade;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.order.MyClassOrderDetailActivity;
import com.evneno.skwy.net.facade.PaymentWayFacade;
import com.evneno.skwy.pay.PayBiz;
import com.evneno.skwy.pay.PaymentWayView;
import com.evneno.skwy.subscribe.presenter.SubmitOrderPresenter;
import com.evneno.skwy.subscribe.view.ISubmitOrderView;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ToolUtils;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写订单界面
 */
public class SubmitOrderActivity extends BaseActivity implements ISubmitOrderView {
	private ImageView imgReturn;//返回
	private ImageView imgStar;//星级
	private TextView txtClassName;//课程大类名字
	private TextView txtAmount;//总价
	private TextView txtLocationType;//位置类型 
	private TextView txtTeacherName;//老师名字
	private TextView txtCoupon;//优惠券
	private TextView txtBalance;//余额
	private TextView txtBuyPrice; //购买总价格
	private TextView txtCourseQty;//课程数量
	private Button btnBuy;//购买按钮
	private Context ctx;
	private TextView txtAddress;
	private SubmitOrderInfo submitOrderInfo;//提交数据类
	private List<Coupon> availableCouponList;//所有可用卷
	private Coupon selectCoupon;//选择优惠券
	/**
	 * Set only by initBalance from the current user's account. It stays 0 until then, so balance
	 * >= payAmount is true while both are still 0.
	 */
	private double balance;//余额
	private LinearLayout balanceLayout;
	/**
	 * The discounted total from the latest pricing result (PricingFacade.getTotalPrice), not the
	 * undiscounted figure shown in txtAmount; it is 0 until initAmount runs.
	 */
	private double payAmount;//购买的总价
	private LinearLayout couponLayout;
	private ImageView imgVideo;//视频图片
	private ImageView imgTryLesson;//试听课图片
	private PaymentWayView paymentWayView;//支付方式
	private LinearLayout mainLayout;//主界面布局
	public  PayBiz  payBiz;

	/**
	 * Built during field initialization with this activity passed for all three constructor
	 * arguments, so it exists before onCreate runs.
	 */
	private  SubmitOrderPresenter submitOrderPresenter = new SubmitOrderPresenter(this,this,this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submitorder);
		ctx = this;
		// Saved state wins over the intent, so changes made to submitOrderInfo after launch (such
		// as an address set by initAddress) survive recreation of the activity.
		if(savedInstanceState != null) {
			submitOrderInfo = (SubmitOrderInfo) savedInstanceState.getSerializable("submitOrderInfo");
		}else {
			submitOrderInfo = (SubmitOrderInfo) this.getIntent().getSerializableExtra("submitOrderInfo");
		}
		init();
		initData();
		// These four requests are only started here; the view fields they fill are set later, in
		// whichever callback arrives.
		submitOrderPresenter .getPaymentWay(); //获取支付方式
		submitOrderPresenter.getUserBalance(); //获取经济帮
		submitOrderPresenter.getCanUseCoupon(); //获取优惠券
		submitOrderPresenter.getPromotionPrice(); //获取价格
	}

	@Override
	protected void onDestroy() {
		// The presenter holds the PayBiz of a started payment. Unregistering happens before
		// super.onDestroy.
		submitOrderPresenter.unregisterReceiver();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("submitOrderInfo", submitOrderInfo);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgStar = (ImageView) findViewById(R.id.imgStar);
		txtClassName = (TextView) findViewById(R.id.txtClassName);
		txtAmount = (TextView) findViewById(R.id.txtAmount);
		txtLocationType = (TextView) findViewById(R.id.txtLocationType);
		txtTeacherName = (TextView) findViewById(R.id.txtTeacherName);
		txtCoupon = (TextView) findViewById(R.id.txtCoupon);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		txtBuyPrice = (TextView) findViewById(R.id.txtBuyPrice);
		txtCourseQty = (TextView) findViewById(R.id.txtCourseQty);
		btnBuy = (Button) findViewById(R.id.btnBuy);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		imgVideo = (ImageView) findViewById(R.id.imgVideo);
		imgTryLesson = (ImageView) findViewById(R.id.imgTryLesson);
		balanceLayout = (LinearLayout) findViewById(R.id.balanceLayout);
		couponLayout = (LinearLayout) findViewById(R.id.couponLayout);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		paymentWayView = (PaymentWayView) findViewById(R.id.paymentWayView);
		paymentWayView.setShowPopWindowView(mainLayout);
		paymentWayView.setOnClickPaymentWayListener(new PaymentWayView.OnClickPaymentWayListener() {
			@Override
			public void OnClick(Order.PaymentGateway name) {
				// Picking a payment way while the balance alone would cover the order turns
				// balance use off and shows the full amount: with balance 100 and payAmount 80 the
				// text becomes 还需支付¥80.0. When the balance falls short, balance use stays on
				// alongside the gateway.
				if(balance >= payAmount) {
					balanceLayout.setSelected(false);
					pricingNeadPayAmount(payAmount);
				}
			}
		});


		// 给控件添加事件
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		btnBuy.setOnClickListener(myOnClickListener);
		balanceLayout.setOnClickListener(myOnClickListener);
		couponLayout.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
	}

	private void initData() {
		if(submitOrderInfo != null) {

			// Concatenating with "" hands setText text instead of a number, which it would
			// otherwise read as a string resource id.
			txtCourseQty.setText("" + submitOrderInfo.getCourseQuantity()); // 课程数

			txtClassName.setText(submitOrderInfo.getCourseFacade().getName());//大分类名字
			// Only the rank strings "3", "4" and "5" change the star image; any other rank keeps
			// the layout's default drawable.
			if(submitOrderInfo.getCourseFacade().getRank()!=null){
				if(submitOrderInfo.getCourseFacade().getRank().equals("3")){
					imgStar.setImageResource(R.drawable.icon_three_star);
				}
				if(submitOrderInfo.getCourseFacade().getRank().equals("4")){
					imgStar.setImageResource(R.drawable.icon_four_star);
				}
				if(submitOrderInfo.getCourseFacade().getRank().equals("5")){
					imgStar.setImageResource(R.drawable.icon_five_star);
				}
			}

			txtTeacherName.setText(submitOrderInfo.getTeacher().getName()); //老师名字



			// 学生上门: the lesson is held at the teacher's place, not at the student's address
			Address place = submitOrderInfo.getCoursePrice() != null && submitOrderInfo.getCoursePrice().getLocationType() == LessonSKU.LocationType.TEACHER_LOC
					? submitOrderInfo.getTeacher().getDefaultAddress() : submitOrderInfo.getAddress();
			//如果是促销且是 视频试听
			if(submitOrderInfo.getPromotionPolicy()!=null&&submitOrderInfo.getPromotionPolicy().getType().equals(PromotionPolicy.PolicyType.TRIAL_VIDEO)){
				// For a video trial, the promotion's display name takes the place of the location
				// type, and the address is hidden, because no place is shown.
				txtLocationType.setText(submitOrderInfo.getPromotionPolicy().getType().getDisplayName());
				txtAddress.setVisibility(View.GONE);
				imgVideo.setVisibility(View.VISIBLE);
				imgTryLesson.setVisibility(View.VISIBLE);
			}else if(submitOrderInfo.getPromotionPolicy()!=null&&submitOrderInfo.getPromotionPolicy().getType().equals(PromotionPolicy.PolicyType.TRIAL)){
				imgTryLesson.setVisibility(View.VISIBLE);
				imgVideo.setVisibility(View.GONE);
				txtLocationType.setText(submitOrderInfo.getCoursePrice().getLocationType().getDisplayName());
				txtAddress.setText(place.toString());
				txtAddress.setVisibility(View.VISIBLE);
			}else {
				txtLocationType.setText(submitOrderInfo.getCoursePrice().getLocationType().getDisplayName());
				txtAddress.setText(place.toString());
				txtAddress.setVisibility(View.VISIBLE);
				imgTryLesson.setVisibility(View.GONE);
				imgVideo.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 选择优惠券返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent, for example when the coupon screen was left without a result, leaves
		// the current coupon and the price unchanged.
		if(requestCode == ConstantUtils.Request_UseCoupon && data != null){
			Coupon returnCoupon = (Coupon) data.getSerializableExtra("reslut");
			if(returnCoupon != null){
				txtCoupon.setText(""+returnCoupon.getName());
				// Returning the coupon that is already selected skips the pricing request; a
				// different coupon replaces selectCoupon and asks for a new price, which arrives
				// through initAmount.
				if(selectCoupon != null && returnCoupon !=null && selectCoupon.equals(returnCoupon)) {

				}else {
					selectCoupon =returnCoupon;
					submitOrderPresenter.getPromotionPrice();
				}
			}else {
				// A null coupon clears the label, but it reprices only when a coupon was
				// previously selected and is now being dropped.
				txtCoupon.setText("");
				if(selectCoupon != null ) {
					selectCoupon =returnCoupon;
					submitOrderPresenter.getPromotionPrice();
				}
			}
		}
	}

	/******************************************************* View 回调 ***************************************************************************************/


	@Override
	public void initGetPaymentWay(List<PaymentWayFacade> paymentWayFacadeList) {
		paymentWayView.setData(paymentWayFacadeList);
	}

	@Override
	public void payOrderProblem(String serialNumber,String msg) {
		Toast.makeText(ctx, msg,Toast.LENGTH_LONG).show();
		Intent intent = new Intent(ctx, MyClassOrderDetailActivity.class);
		intent.putExtra("serialNumber", serialNumber);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void payOrderSuccess(Order order) {
		//支付成功
		Intent intent = new Intent(ctx, PayOverActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("orderType", "classtableOrder");
		startActivity(intent);
		// Bottom index 3 is posted to the main screen over EventBus before this activity finishes.
		ToMainViewFacade toMainViewFacade = new ToMainViewFacade();
		toMainViewFacade.setBottomIndex(3);
		EventBus.getDefault().post(new ClickMainActivityEvent(toMainViewFacade));
		finish();
	}

	@Override
	public void initBalance() {
		// Read from the UserInfo singleton, not from a callback argument, so it reflects whatever
		// the presenter stored there.
		balance = UserInfo.getInstance().getStudent().getAccount().getBalance();
		txtBalance.setText("¥" + ToolUtils.format(balance));
		// A positive balance preselects balance use. A zero or negative balance deselects and
		// disables the row and greys it out, so it cannot be toggled on.
		if(balance>0){
			balanceLayout.setSelected(true);
			if(balance>=payAmount) {
				pricingNeadPayAmount(0);
			}else {
				// The shortfall is rounded half-up to two places. For example, payAmount 50 and
				// balance 12.3 give 37.7. If this runs while payAmount is still 0, the branch
				// above shows 0, and initAmount later recomputes the text.
				double remainPayAmount = new BigDecimal(payAmount - balance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				pricingNeadPayAmount(remainPayAmount);
			}
		} else {
			balanceLayout.setSelected(false);
			balanceLayout.setEnabled(false);
			balanceLayout.setBackgroundColor(getResources().getColor(R.color.textColor_general_assist));
		}
	}


	@Override
	public void initCouponView(List<Coupon> couponList) {
		//保存可用优惠券
		availableCouponList =couponList;
		// Only a non-empty list sets the hint; an empty list leaves txtCoupon as it was.
		if(availableCouponList.size()>0) {
			txtCoupon.setText("你有优惠券可用哦");
		}
	}

	@Override
	public void initAmount(PricingFacade pricingFacade) {
		// The displayed total adds the discount back onto the price: totalPrice 180 with
		// totalDiscount 20 shows ¥200.0.
		double totalAmountDouble  = new BigDecimal(pricingFacade.getTotalPrice() + pricingFacade.getTotalDiscount()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		String amount = "¥"+totalAmountDouble;
		SpannableString s = new SpannableString(amount);
		// Index 0 to 1 is the "¥" sign at 12dp; the digits from index 1 to the end use 17dp.
		s.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 12)),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体大小
		s.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 17)),1,amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体大小
		txtAmount.setText(s);

		//总的支付对象
		payAmount = pricingFacade.getTotalPrice();

		//还需支付
		double neadPayAmount = payAmount;
		// This repeats the balance rule from initBalance against the new price. If the balance
		// covers it, the chosen gateway is cleared and 0 is shown; otherwise the rounded shortfall
		// is shown.
		if(balanceLayout.isSelected()) {
			if(balance>=payAmount) {
				paymentWayView.setNoSelect();
				neadPayAmount = 0 ;
			}else {
				neadPayAmount = new BigDecimal(payAmount - balance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			}
		}
		// Span offsets assume the fixed prefix: "还需支付" is characters 0–4, "¥" is at 4, and the
		// number starts at 5, which takes the theme color and 17dp.
		String payAmountSpan ="还需支付¥"+String.valueOf(neadPayAmount);
		SpannableString span = new SpannableString(payAmountSpan);
		span.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 12)),0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 12)),4,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)),4,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)),5,payAmountSpan.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 17)),5,payAmountSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体大小
		txtBuyPrice.setText(span);
	}


	/**
	 * Uses the same span layout as the end of initAmount. A change to the text or offsets in one
	 * should be made in the other too.
	 */
	private  void pricingNeadPayAmount(double neadPayAmount) {
		String payAmountSpan ="还需支付¥"+String.valueOf(neadPayAmount);
		SpannableString span = new SpannableString(payAmountSpan);
		span.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 12)),0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 12)),4,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)),4,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)),5,payAmountSpan.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 17)),5,payAmountSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体大小
		txtBuyPrice.setText(span);
	}

	@Override
	public void initAddress(Address address) {
		// Replaces the order's address. The buy button calls payOrder only when the stored address
		// has an id; otherwise it calls saveAddress.
		submitOrderInfo.setAddress(address);
	}



	/**
	 *
	 * 优惠券查询Json
	 *
	 */
	@Override
	public JSONObject getFiterJsonForCoupon() {
		JSONObject jsonObject =new JSONObject();
		try {
			// The request carries the teacher, the price entry and the quantity, plus the
			// promotion only when one applies. On a JSONException the stack trace is printed and
			// the partly filled object is still returned.
			jsonObject.put("teacherId",submitOrderInfo.getTeacher().getId());
			jsonObject.put("coursePriceId",submitOrderInfo.getCoursePrice().getId());
			if(submitOrderInfo.getPromotionPolicy() != null) {
				jsonObject.put("promotionPolicyId",submitOrderInfo.getPromotionPolicy().getId());
			}
			jsonObject.put("quantity",submitOrderInfo.getQuantity());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 *
	 * 查询促销价格Json
	 *
	 */
	@Override
	public JSONObject getFiterJsonForPricing() {
		JSONObject jsonObject =new JSONObject();
		try {
			// Quantity is sent only when there is no promotion policy. The selected coupon goes as
			// a one-element couponIds array.
			jsonObject.put("coursePriceId",submitOrderInfo.getCoursePrice().getId());
			if(submitOrderInfo.getPromotionPolicy() != null) {
				jsonObject.put("promotionPolicyId",submitOrderInfo.getPromotionPolicy().getId());
			} else {
				jsonObject.put("quantity",submitOrderInfo.getQuantity());
			}
			if(selectCoupon != null) {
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
	 * 查询地址
	 */
	@Override
	public JSONObject getFiterJsonForAddress() {
		JSONObject jsonObject =new JSONObject();
		try {
			// Every field reads submitOrderInfo.getAddress(), so this expects the order to already
			// hold an address.
			jsonObject.put("province",submitOrderInfo.getAddress().getProvince());
			jsonObject.put("city",submitOrderInfo.getAddress().getCity());
			jsonObject.put("county",submitOrderInfo.getAddress().getCounty());
			jsonObject.put("street",submitOrderInfo.getAddress().getStreet());
			jsonObject.put("lon",submitOrderInfo.getAddress().getLon());
			jsonObject.put("lat",submitOrderInfo.getAddress().getLat());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public JSONObject getFiterJsonForPay() {
		JSONObject jsonObject =new JSONObject();
		try {

			//判断用户是否使用余额支付
			if(balanceLayout.isSelected()) {
				jsonObject.put("accountPay", true);
			}else {
				jsonObject.put("accountPay", false);
			}

			//用户使用余额支付的金额
			if(balanceLayout.isSelected()) {
				// Sends the smaller of balance and payAmount: balance 30 against payAmount 80
				// sends 30, and balance 100 sends 80.
				jsonObject.put("accountPayAmount", (balance - payAmount) <= 0 ?balance :payAmount);
			}

			//传递的地址对象ID
			if(submitOrderInfo.getAddress() !=null) {
				jsonObject.put("addressId", submitOrderInfo.getAddress().getId());
			}

			//订单总金额
			jsonObject.put("amount", payAmount);

			//当前使用优惠券
			if(selectCoupon != null) {
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(selectCoupon.getId());
				jsonObject.put("couponIds",jsonArray);
			}

			//价格类型ID
			jsonObject.put("coursePriceId", submitOrderInfo.getCoursePrice().getId());

			//支付方式
			if(paymentWayView.getPaymentGateway() != null) {
				// The gateway is sent as the enum constant's name.
				jsonObject.put("paymentGateway", paymentWayView.getPaymentGateway().name());
			}

			//促销对象
			if(submitOrderInfo.getPromotionPolicy() !=null) {
				jsonObject.put("promotionPolicyId", submitOrderInfo.getPromotionPolicy().getId());
			}
			
			//购买数量
			if(submitOrderInfo.getQuantity() !=0) {
				jsonObject.put("quantity", submitOrderInfo.getQuantity());	
			}

			//需要支付的金额 (使用余额抵扣的不需要了)
			if(paymentWayView.getPaymentGateway() != null) {
				//去使用经济帮抵扣
				if(balanceLayout.isSelected()) {

					// realPayAmount is sent only when a gateway is chosen. With balance on,
					// balance 30 and payAmount 80 give 50.0; balance 100 gives −20, which the next
					// line clamps to 0. With balance off, the full payAmount is sent.
					double neadPayAmount = new BigDecimal(payAmount - balance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					//余额大于支付金额或者等于 去请求后台
					if(neadPayAmount <=0) {
						neadPayAmount = 0;
					}
					jsonObject.put("realPayAmount", neadPayAmount);
				}else {
					jsonObject.put("realPayAmount", payAmount);
				}
			}

			//老师id
			jsonObject.put("teacherId", submitOrderInfo.getTeacher().getId());

			//app
			jsonObject.put("tradeType", "APP");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}


	/*******************************************************点击事件********************************************************************************/

	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;

			case R.id.btnBuy://支付
				//当需要支付方式 还需要支付
				if(payAmount > 0 && !balanceLayout.isSelected() && paymentWayView.getPaymentGateway() == null) {
					showMessage("请选择支付方式");
					return;
				}
				//使用余额
				if(balanceLayout.isSelected() && paymentWayView.getPaymentGateway() == null) {
					if(balance < payAmount) {
						showMessage("余额不足，请选择支付方式");
						return;
					}
				}

				//判断地址
				if(submitOrderInfo.getAddress() ==null) {
					Toast.makeText(ctx, "地址为空", Toast.LENGTH_SHORT).show();
					return;
				}

				// An address without an id is first sent to saveAddress, and this tap ends without
				// calling payOrder.
				if(submitOrderInfo.getAddress().getId() == null ) {
					submitOrderPresenter.saveAddress();
					return;
				}else {

					submitOrderPresenter.payOrder();
				}
				
				
				break;
			case R.id.couponLayout://优惠券
				CountUtils.onEvent(ctx, "use_coupon");
				// The list is still null until initCouponView has run, and it is also treated as
				// empty in that case.
				if(availableCouponList == null ||availableCouponList.size() == 0 ) {
					Toast.makeText(SubmitOrderActivity.this, "没有可用的优惠券", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(ctx, UseCouponListActivity.class);
				ToUseCoupenListFacade toUseCoupenListFacade = new ToUseCoupenListFacade(availableCouponList);
				// The current coupon is passed along so the list screen can mark it; the choice
				// comes back through onActivityResult under Request_UseCoupon.
				toUseCoupenListFacade.setSelectCoupon(selectCoupon);
				intent.putExtra("facade", toUseCoupenListFacade);
				startActivityForResult(intent, ConstantUtils.Request_UseCoupon);
				break;
			case R.id.balanceLayout://使用余额支付
				//更改座状态，余额使用改变
				balanceLayout.setSelected(!balanceLayout.isSelected() ?true:false);

				if(balanceLayout.isSelected()) {
					// If the balance covers the order, the gateway selection is cleared and 0 is
					// shown. Otherwise the rounded shortfall is shown, for example 80 − 30 = 50.0.
					// Turning balance use off shows the full payAmount again.
					if(balance >= payAmount) {
						//重置选择框为默认样式
						paymentWayView.setNoSelect();
						pricingNeadPayAmount(0);
					}else {
						double remainPayAmount = new BigDecimal(payAmount - balance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						pricingNeadPayAmount(remainPayAmount);
					}
				}else {
					pricingNeadPayAmount(payAmount);
				}
				break;
			}
		}
	}

}
