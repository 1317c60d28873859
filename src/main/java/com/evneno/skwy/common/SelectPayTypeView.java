/*
 * Payment-method picker shown as an overlay. Tapping WeChat, Alipay or bank card reports the
 * matching Order.PaymentGateway to the GetPayTypeListener, Cancel reports null, and a tap on the
 * surrounding mainLayout dismisses the picker without a report. Each of the five handled taps
 * hides the view afterwards, so the host must show it again for the next choice.
 */
package com.evneno.skwy.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Order;

/**
 * 选择支付方式自定义view
 * 
 */
public class SelectPayTypeView extends LinearLayout {
	private LinearLayout wechatLayout, alipayLayout, bankCardLayout, mainLayout;
	private Context ctx;
	/**
	 * Optional; when null, choices still hide the view but are not reported.
	 */
	private GetPayTypeListener getPayTypeListener;
	private TextView txtCancel;

	public SelectPayTypeView(Context context) {
		super(context);
	}

	public SelectPayTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		this.init();
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.view_paytype, this);
		wechatLayout = (LinearLayout) findViewById(R.id.wechatLayout); // 微信支付
		alipayLayout = (LinearLayout) findViewById(R.id.alipayLayout); // 支付宝支付
		bankCardLayout = (LinearLayout) findViewById(R.id.bankCardLayout); // 银行卡支付
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		// One listener instance serves all five targets and tells them apart by view id.
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		wechatLayout.setOnClickListener(myOnClickListener);
		alipayLayout.setOnClickListener(myOnClickListener);
		bankCardLayout.setOnClickListener(myOnClickListener);
		mainLayout.setOnClickListener(myOnClickListener);
		txtCancel.setOnClickListener(myOnClickListener);
	}

	/**
	 * 监听OnClick
	 * 
	 */
	private class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			int viewId = v.getId();
			switch (viewId) {
			// A background tap dismisses the picker without calling the listener.
			case R.id.mainLayout: {
				SelectPayTypeView.this.setVisibility(GONE);
				break;
			}
			case R.id.txtCancel: { // 取消
				// Null is passed to signal that no payment method was chosen.
				if (getPayTypeListener != null) {
					getPayTypeListener.returnPayType(null);
				}
				SelectPayTypeView.this.setVisibility(GONE);
				break;
			}
			case R.id.wechatLayout: { // 微信支付
				if (getPayTypeListener != null) {
					getPayTypeListener.returnPayType(Order.PaymentGateway.WECHAT);
				}
				SelectPayTypeView.this.setVisibility(GONE);
				break;
			}
			case R.id.alipayLayout: { // 支付宝
				if (getPayTypeListener != null) {
					getPayTypeListener.returnPayType(Order.PaymentGateway.ALIPAY);
				}
				SelectPayTypeView.this.setVisibility(GONE);
				break;
			}
			case R.id.bankCardLayout: { // 银行卡支付
				if (getPayTypeListener != null) {
					// The bank card option maps to the CMBPAY gateway.
					getPayTypeListener.returnPayType(Order.PaymentGateway.CMBPAY);
				}
				SelectPayTypeView.this.setVisibility(GONE);
				break;
			}
			default:
				break;
			}

		}
	}

	/**
	 * Overload of View.setOnClickListener that takes the payment callback; it only stores it and
	 * leaves the click handlers wired in init in place.
	 */
	public void setOnClickListener(GetPayTypeListener getPayTypeListener) {
		this.getPayTypeListener = getPayTypeListener;
	}

	/**
	 * 获取支付方式
	 * 
	 */
	public interface GetPayTypeListener {
		abstract void returnPayType(Order.PaymentGateway payType);
	}
}
