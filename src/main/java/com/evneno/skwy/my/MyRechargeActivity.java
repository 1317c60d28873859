/*
 * Recharge screen that collects an amount and a payment gateway and hands the charge to
 * RechargePresenter. The presenter reads both values through the IRechargeView getters and reports
 * back through rechargeSuccess or rechargeFail. A text watcher keeps at most two decimal places.
 * Before calling recharge(), the button checks that the amount is present, numeric and at least
 * 0.01. WeChat is the default gateway and the two layouts switch between gateways; the presenter's
 * receiver is unregistered in onDestroy.
 */
package com.evneno.skwy.my;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.event.ClickMainActivityEvent;
import com.evneno.skwy.event.RefreshMyTeacherListEvent;
import com.evneno.skwy.homepage.bean.ToMainViewFacade;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.presenter.RechargePresenter;
import com.evneno.skwy.my.view.IRechargeView;
import com.ta.utdid2.android.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值界面
 * 
 */
public class MyRechargeActivity extends BaseActivity implements IRechargeView {
	private EditText txtAmount;
	/**
	 * Starts as WECHAT, matching imgWechatPay being marked selected in init. The two layout clicks
	 * keep this field and both images in step.
	 */
	private Order.PaymentGateway selectPaymentGateway = Order.PaymentGateway.WECHAT;
	private Button btnRecharge;
	private ImageView imgReturn;
	private ImageView imgAlipay;
	private ImageView imgWechatPay;
	private LinearLayout alipayLayout;
	private LinearLayout wechatLayout;
	private Context ctx;
	/**
	 * Created during field initialization, with this activity passed for all three arguments.
	 */
	private RechargePresenter rechargePresenter = new RechargePresenter(this,this,this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrecharge);
		ctx = this;
		init();
		CountUtils.onEvent(ctx, "recharge");
	}

	@Override
	protected void onDestroy() {
		rechargePresenter.unregisterReceiver();
		super.onDestroy();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtAmount = (EditText) findViewById(R.id.txtAmount);
		btnRecharge = (Button) findViewById(R.id.btnRecharge);
		imgAlipay = (ImageView) findViewById(R.id.imgAlipay);
		imgWechatPay = (ImageView) findViewById(R.id.imgWechatPay);
		alipayLayout = (LinearLayout) findViewById(R.id.alipayLayout);
		wechatLayout = (LinearLayout) findViewById(R.id.wechatLayout);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		btnRecharge.setOnClickListener(myOnClickListener);
		alipayLayout.setOnClickListener(myOnClickListener);
		wechatLayout.setOnClickListener(myOnClickListener);

		imgWechatPay.setSelected(true);

		txtAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(s)) {
					// Splits on a literal dot, which must be escaped in the regex. For example,
					// "12.345" splits into "12" and "345"; the fraction has more than two digits,
					// so the text becomes "12.34" and the cursor moves to its end at position 5.
					// Setting the text fires this callback again, but the fraction now has two
					// digits, so nothing more changes. Text such as "12." gives a single part and
					// is left alone.
					String[] strs = s.toString().split("\\.");
					if (strs.length > 1) {
						if (strs[1].length() > 2) {
							txtAmount.setText(strs[0] + "."
									+ strs[1].substring(0, 2));
							txtAmount
									.setSelection((strs[0] + "." + strs[1]
											.substring(0, 2)).length());
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public String getRechargeAmount() {
		// Returns the trimmed text exactly as typed; validation happens in the click handler, not
		// here.
		String amount = txtAmount.getText().toString().trim();
		return amount;
	}

	@Override
	public Order.PaymentGateway getPaymentGatway() {
		return selectPaymentGateway;
	}

	@Override
	public void rechargeSuccess(Order order) {
		Toast.makeText(ctx, "充值成功", Toast.LENGTH_SHORT).show();
		CountUtils.onEvent(ctx, "rechargeSucceed");
		// On success the screen posts a RefreshMyTeacherListEvent, then a ClickMainActivityEvent
		// whose facade carries bottom index 3; it does not finish itself here.
		EventBus.getDefault().post(new RefreshMyTeacherListEvent());
		ToMainViewFacade toMainViewFacade=new ToMainViewFacade();
		toMainViewFacade.setBottomIndex(3);
		EventBus.getDefault().post(new ClickMainActivityEvent(toMainViewFacade));
	}

	@Override
	public void rechargeFail(String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				MyRechargeActivity.this.finish();
				break;
			case R.id.btnRecharge:
				// 验证
				String amount = txtAmount.getText().toString().trim();
				if (StringUtils.isEmpty(amount)) {
					Toast.makeText(ctx, "请输入充值金额", Toast.LENGTH_SHORT).show();
					return;
				}
				double value;
				try {
					// Text that cannot be parsed, such as a lone ".", gets the same prompt as
					// empty input.
					value = Double.valueOf(amount);
				} catch (NumberFormatException e) {
					Toast.makeText(ctx, "请输入充值金额", Toast.LENGTH_SHORT).show();
					return;
				}
				// Because the watcher cuts input to two decimals, the smallest accepted amount is
				// 0.01; "0" or "0.00" is rejected.
				if (value < 0.01) {
					Toast.makeText(ctx, "充值金额必须大于0.01", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (selectPaymentGateway == null) {
					Toast.makeText(ctx, "请选择充值方式", Toast.LENGTH_SHORT).show();
					return;
				}
				rechargePresenter.recharge();
				break;
			case R.id.wechatLayout:
				// The selected state of both images mirrors the chosen gateway, so exactly one
				// appears chosen.
				imgWechatPay.setSelected(true);
				imgAlipay.setSelected(false);
				selectPaymentGateway = Order.PaymentGateway.WECHAT;
				break;
			case R.id.alipayLayout:
				imgWechatPay.setSelected(false);
				imgAlipay.setSelected(true);
				selectPaymentGateway = Order.PaymentGateway.ALIPAY;
				break;
			default:
				break;
			}
		}
	}
}
