/*
 * Shows a picker for three payment methods (bank card, WeChat, Alipay), exactly one of which can
 * be highlighted at a time, starting with the bank card. setData fills a name-keyed map from the
 * server list and shows each method's promotion title. Clicking a method row moves the highlight,
 * and clicking a promotion row opens a full-screen popup with that method's details. After either
 * kind of click the registered listener receives the gateway for the current highlight. The popup
 * only appears once setShowPopWindowView has supplied an anchor view.
 */
package com.evneno.skwy.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Order.PaymentGateway;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.homepage.view.PaymentWayPromotionDetialView;
import com.evneno.skwy.homepage.view.PaymentWayPromotionDetialView.OnclickFinishListener;
import com.evneno.skwy.net.facade.PaymentWayFacade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付方式选择
 */
public class PaymentWayView extends LinearLayout {
	/**
	 * Kept so init and the popup can inflate views after construction.
	 */
	private Context context;
	/**
	 * selectLayout holds the one highlighted row, or null after setNoSelect; the other fields are
	 * inflated children.
	 */
	private LinearLayout selectLayout, bankCardLayout, alipayLayout, wechatLayout, bankCardPromotionLayout, wechatPromotionLayout, alipayPromotionLayout;
	private TextView txtBankPromotion, txtWechatPromotion, txtBankCardProMsg, txtBankCardNoProMsg, txtAlipayPromotion;
	private OnClickPaymentWayListener onClickPaymentWayListener;
	private PopupWindow popupWindow;
	private PaymentWayPromotionDetialView paymentWayPromotionDetialView;
	/**
	 * Maps each facade's getName() to the facade, so it is matched against the PaymentGateway enum
	 * names. Entries from earlier setData calls stay unless a later call reuses the same name.
	 */
	private Map<String, PaymentWayFacade> valueMap = new HashMap<String, PaymentWayFacade>();
	/**
	 * Anchor for showAtLocation; while it is null, promotion clicks update the popup content but
	 * show nothing.
	 */
	private View showView;

	public PaymentWayView(Context context) {
		super(context);
		this.context = context;
		// init must run before initData, because initData highlights bankCardLayout, which init
		// inflates.
		init();
		initPopuptWindow();
		initData();
	}

	public PaymentWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		initPopuptWindow();
		initData();
	}

	/**
	 * Only the three method rows get click listeners here; promotion rows get theirs in setData,
	 * and only when a title is present.
	 */
	private void init() {
		LayoutInflater.from(context).inflate(R.layout.view_paymentway, this);
		bankCardLayout = (LinearLayout) findViewById(R.id.bankCardLayout);
		alipayLayout = (LinearLayout) findViewById(R.id.alipayLayout);
		wechatLayout = (LinearLayout) findViewById(R.id.wechatLayout);
		bankCardPromotionLayout = (LinearLayout) findViewById(R.id.bankCardPromotionLayout);
		wechatPromotionLayout = (LinearLayout) findViewById(R.id.wechatPromotionLayout);
		alipayPromotionLayout = (LinearLayout) findViewById(R.id.alipayPromotionLayout);
		txtBankPromotion = (TextView) findViewById(R.id.txtBankPromotion);
		txtBankCardNoProMsg = (TextView) findViewById(R.id.txtBankCardNoProMsg);
		txtBankCardProMsg = (TextView) findViewById(R.id.txtBankCardProMsg);
		txtWechatPromotion = (TextView) findViewById(R.id.txtWechatPromotion);
		txtAlipayPromotion = (TextView) findViewById(R.id.txtAlipayPromotion);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		alipayLayout.setOnClickListener(myOnClickListener);
		wechatLayout.setOnClickListener(myOnClickListener);
		bankCardLayout.setOnClickListener(myOnClickListener);
	}

	/**
	 * Sets the default choice, so getPaymentGateway returns CMBPAY until the user picks another
	 * row.
	 */
	private void initData() {
		selectLayout = bankCardLayout;
		selectLayout.setSelected(true);
	}

	public void setShowPopWindowView(View showView) {
		this.showView = showView;
	}

	public void setOnClickPaymentWayListener(OnClickPaymentWayListener onClickPaymentWayListener) {
		this.onClickPaymentWayListener = onClickPaymentWayListener;
	}

	/**
	 * Clears the highlight, after which getPaymentGateway returns null until a row is clicked
	 * again.
	 */
	public void setNoSelect() {
		if (selectLayout != null) {
			selectLayout.setSelected(false);
			selectLayout = null;
		}
	}

	/**
	 * Maps the highlighted row back to its gateway by identity, e.g. after a tap on wechatLayout
	 * this returns WECHAT; it returns null when nothing is selected.
	 */
	public PaymentGateway getPaymentGateway() {
		PaymentGateway paymentGateway = null;
		if (selectLayout != null) {
			if (selectLayout.equals(bankCardLayout)) {
				paymentGateway = PaymentGateway.CMBPAY;
			}else if (selectLayout.equals(alipayLayout)) {
				paymentGateway = PaymentGateway.ALIPAY;
			}else if (selectLayout.equals(wechatLayout)) {
				paymentGateway = PaymentGateway.WECHAT;
			}
		}
		return paymentGateway;
	}

	/**
	 * A null or empty list adds nothing, and the views then keep whatever an earlier call set.
	 */
	public void setData(List<PaymentWayFacade> paymentWayFacadeList) {
		if (paymentWayFacadeList != null && paymentWayFacadeList.size() > 0) {
			for (PaymentWayFacade paymentWayFacade : paymentWayFacadeList) {
				valueMap.put(paymentWayFacade.getName(), paymentWayFacade);
			}
		}

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		if (valueMap != null && valueMap.size() > 0) {
			PaymentWayFacade paymentWayFacade;
			String promotion;
			// For the bank card the description is written to both message views, and the title
			// decides which of the two is visible: with a title, the promotion badge and the
			// message for a promotion show; without one, only the message for no promotion shows.
			if (valueMap.get(PaymentGateway.CMBPAY.name()) != null) {
				paymentWayFacade = valueMap.get(PaymentGateway.CMBPAY.name());
				promotion = paymentWayFacade.getTitle();
				txtBankCardProMsg.setText(paymentWayFacade.getDescription());
				txtBankCardNoProMsg.setText(paymentWayFacade.getDescription());
				// A promotion row becomes clickable only when its title is non-empty, so a row
				// without a title never opens the popup.
				if (!TextUtils.isEmpty(promotion)) {
					txtBankPromotion.setText(promotion);
					txtBankPromotion.setVisibility(View.VISIBLE);
					txtBankCardNoProMsg.setVisibility(View.GONE);
					txtBankCardProMsg.setVisibility(View.VISIBLE);
					bankCardPromotionLayout.setOnClickListener(myOnClickListener);
				} else {
					txtBankPromotion.setVisibility(View.GONE);
					txtBankCardNoProMsg.setVisibility(View.VISIBLE);
					txtBankCardProMsg.setVisibility(View.GONE);
				}
			}
			if (valueMap.get(PaymentGateway.WECHAT.name()) != null) {
				paymentWayFacade = valueMap.get(PaymentGateway.WECHAT.name());
				promotion = paymentWayFacade.getTitle();
				if (!TextUtils.isEmpty(promotion)) {
					txtWechatPromotion.setText(promotion);
					txtWechatPromotion.setVisibility(View.VISIBLE);
					wechatPromotionLayout.setOnClickListener(myOnClickListener);
				} else {
					txtWechatPromotion.setVisibility(View.GONE);
				}
			}

			if (valueMap.get(PaymentGateway.ALIPAY.name()) != null) {
				paymentWayFacade = valueMap.get(PaymentGateway.ALIPAY.name());
				promotion = paymentWayFacade.getTitle();
				if (!TextUtils.isEmpty(promotion)) {
					txtAlipayPromotion.setText(promotion);
					txtAlipayPromotion.setVisibility(View.VISIBLE);
					alipayPromotionLayout.setOnClickListener(myOnClickListener);
				} else {
					txtAlipayPromotion.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * Handles taps on both the method rows and the promotion rows; for both kinds it ends by
	 * reporting the current gateway.
	 */
	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.bankCardPromotionLayout:
				// With no facade for the tapped promotion, it returns early, so the listener below
				// is not notified.
				if (valueMap.get(PaymentGateway.CMBPAY.name()) != null) {
					paymentWayPromotionDetialView.updateData(valueMap.get(PaymentGateway.CMBPAY.name()));
					showPopuptWindow();
				} else {
					return;
				}
				break;
			case R.id.wechatPromotionLayout:
				if (valueMap.get(PaymentGateway.WECHAT.name()) != null) {
					paymentWayPromotionDetialView.updateData(valueMap.get(PaymentGateway.WECHAT.name()));
					showPopuptWindow();
				} else {
					return;
				}
				break;
			case R.id.alipayPromotionLayout:
				if (valueMap.get(PaymentGateway.ALIPAY.name()) != null) {
					paymentWayPromotionDetialView.updateData(valueMap.get(PaymentGateway.ALIPAY.name()));
					showPopuptWindow();
				} else {
					return;
				}
				break;
			case R.id.wechatLayout:
				// The old row is deselected first so that only one row shows as selected.
				if (selectLayout != null) {
					selectLayout.setSelected(false);
				}
				selectLayout = wechatLayout;
				selectLayout.setSelected(true);
				break;
			case R.id.alipayLayout:
				if (selectLayout != null) {
					selectLayout.setSelected(false);
				}
				selectLayout = alipayLayout;
				selectLayout.setSelected(true);
				break;
			case R.id.bankCardLayout:
				if (selectLayout != null) {
					selectLayout.setSelected(false);
				}
				selectLayout = bankCardLayout;
				selectLayout.setSelected(true);
				break;
			}

			// Reached after a promotion tap as well, which reports the unchanged current gateway.
			if (onClickPaymentWayListener != null) {
				onClickPaymentWayListener.OnClick(getPaymentGateway());
			}
		}
	}

	protected void initPopuptWindow() {
		paymentWayPromotionDetialView = new PaymentWayPromotionDetialView(context);
		paymentWayPromotionDetialView.setOnclickFinishListener(new OnclickFinishListener() {

			@Override
			public void finish() {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

			}
		});
		// A full-screen popup with focusable set to true, so it takes input until it is dismissed.
		popupWindow = new PopupWindow(paymentWayPromotionDetialView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		paymentWayPromotionDetialView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the detail view closes the popup; returning false lets the touch
				// still reach the view's children.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}

	private void showPopuptWindow() {
		if (showView != null) {
			popupWindow.showAtLocation(showView, Gravity.CENTER, 0, 0);
		}
	}

	public interface OnClickPaymentWayListener {
		public void OnClick(PaymentGateway paymentGateway);
	}

}
