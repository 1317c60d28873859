/*
 * Shows one recharge order and lets the user cancel it or pay it again through Alipay. The order
 * comes from saved state or the launching intent. initData renders it into one of three layouts,
 * and finish hands it back to the caller. Clicks start worker Runnables that post to the server
 * and pass responses to MyHandler on the main thread. The repay response goes through
 * jsonAnalysis, which may start the Alipay PayTask on its own thread. The workers share the order,
 * strHint and pd fields with the handler, and each worker ends by posting Thread_hint so that a
 * non-empty hint is toasted.
 */
package com.evneno.skwy.my.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.common.MyLoadingDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.utdid2.android.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRechargeOrderDetailActivity extends BaseActivity {

	private ImageView imgReturn;// 返回图标
	private LinearLayout waitPayLayout;//待支付布局
	private LinearLayout payedLayout;//已完成布局
	private LinearLayout cancelLayout;//已取消布局
	private TextView txtRecharge;//充值金额
	private TextView txtCreattime;//创建时间
	private TextView txtPaytime;//支付时间
	private TextView txtPaytype;//支付方式
	private TextView txtCancel;//取消订单
	private Button btnGotoPay;//立即支付
	private MyHandler myHandler;// 处理器
	/**
	 * The order on screen. Server copies replace it after a repay or a status query, and finish
	 * returns it to the caller.
	 */
	private Order order;//订单
	/**
	 * Worker threads set this to null when a response arrives, or to an error text when the
	 * request fails. The handler reads it in the Thread_hint case.
	 */
	private String strHint;//提示
	private Context ctx;
	/**
	 * Signed payment string from the data object of the repay response, passed unchanged to
	 * PayTask.pay.
	 */
	private String parameterStr;//签名参数
	/**
	 * A new loading dialog is made on each cancel or repay click, and the worker it starts
	 * dismisses it in its finally block.
	 */
	private MyLoadingDialog pd;//对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrechargeorderdetail);
		Intent intent = getIntent();
		ctx = this;
		// Restoring from the bundle keeps an order that changed after launch, such as one that was
		// cancelled, instead of falling back to the intent's copy.
		if (savedInstanceState != null) {
			order = (Order) savedInstanceState.getSerializable("order");
		} else {
			order = (Order) intent.getSerializableExtra("order");
		}
		// The no-argument Handler binds to the Looper of the thread that creates it, here the main
		// thread, so worker results are handled where views may be touched.
		myHandler = new MyHandler();
		init();
		// Needs a non-null order: a missing extra fails at getStatus inside initData.
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("order", order);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		waitPayLayout = (LinearLayout) findViewById(R.id.waitPayLayout);
		payedLayout = (LinearLayout) findViewById(R.id.payedLayout);
		cancelLayout=(LinearLayout) findViewById(R.id.cancelLayout);
		txtRecharge = (TextView) findViewById(R.id.txtRecharge);
		txtCreattime = (TextView) findViewById(R.id.txtCreattime);
		txtPaytime = (TextView) findViewById(R.id.txtPaytime);
		txtPaytype = (TextView) findViewById(R.id.txtPaytype);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		btnGotoPay = (Button) findViewById(R.id.btnGotoPay);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		txtCancel.setOnClickListener(myOnClickListener);
		btnGotoPay.setOnClickListener(myOnClickListener);
	}
	
	private void initData(){
		// All three layouts are hidden first, so a re-render after a change, such as UNPAID to
		// CANCELLED, leaves exactly one visible. Any status other than UNPAID or PAID shows the
		// cancelled layout.
		waitPayLayout.setVisibility(View.GONE);
		payedLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.GONE);
		if(order.getStatus().equals(Order.OrderStatus.UNPAID)){
			waitPayLayout.setVisibility(View.VISIBLE);
		}else if(order.getStatus().equals(Order.OrderStatus.PAID)){
			payedLayout.setVisibility(View.VISIBLE);
		}else{
			cancelLayout.setVisibility(View.VISIBLE);
		}
		txtCreattime.setText(order.getCreatedDate());
		txtRecharge.setText("¥"+order.getRealPayAmount());
		// The pay time is filled in only for PAID orders; otherwise the view keeps whatever text
		// it already had.
		if(order.getStatus().equals(Order.OrderStatus.PAID)){
			txtPaytime.setText(order.getPaidDate());
		}
		if (order.getPaymentGateway() != null){
			txtPaytype.setText(order.getPaymentGateway().getDisplayName());
		}
	}
	
	@Override
	public void finish() {
		// Every finish call, including the one from the return icon, returns the possibly updated
		// order under "result".
		Intent intent=new Intent();
		intent.putExtra("result", order);
		setResult(ConstantUtils.Result_OrderDetail, intent);
		super.finish();
	}

	/**
	 * For id 1018, status 0 yields data.parameterStr and data.order, while any other status toasts
	 * the server message. The decoded order replaces the field. A PAID order re-renders, an UNPAID
	 * order with a non-empty parameterStr starts pay(), and any other status leaves the screen
	 * unchanged.
	 */
	private void jsonAnalysis(String jsonStr, int id) {
		if (jsonStr != null) {
			Gson gson = new Gson();
			String destr = "";
			switch (id) {
			case 1018:// 重新支付结果
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if ( jsonObject.getInt("status") == 0) {
						jsonObject=jsonObject.getJSONObject("data");
						parameterStr = jsonObject.getString("parameterStr");
						destr = jsonObject.getString("order");
					} else {
						String message = jsonObject.getString("message");
						Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
						// This break, and the one in the catch, leave the switch, so a failed
						// status or bad JSON never replaces the order.
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
				Type types=new TypeToken<Order>() {}.getType();
				order = gson.fromJson(destr, types);

				if (order.getStatus().equals(Order.OrderStatus.PAID)) {
					initData();
				} else {
					if (order.getStatus().equals(Order.OrderStatus.UNPAID) && !StringUtils.isEmpty(parameterStr)) {
						pay();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * PayTask.pay runs on a new thread, and its result string is posted to myHandler with what
	 * code 1013.
	 */
	public void pay() {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) ctx);
				// 调用支付接口
				String result = alipay.pay(parameterStr);

				Message msg = new Message();
				msg.obj = result;
				msg.what = 1013;
				myHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	class MyOnClickListener extends NoFastOnClickListener{
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			// Cancel and repay each show a loading dialog, then run their request on a new thread.
			case R.id.txtCancel:	 
				pd = MyLoadingDialog.createDialog(ctx, "");
				pd.show();
				new Thread(new cancelOrderThread()).start();
				break;
			case R.id.btnGotoPay:	 
				pd = MyLoadingDialog.createDialog(ctx, "");
				pd.show();
				new Thread(new repayOrderThread()).start();
				break;
			default:
				break;
			}
		}
	}
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String destr = "";
			Gson gson = new Gson();
			switch (msg.what) {
			case ConstantUtils.Thread_PostAlipay:// 支付宝支付完成，查询订单状态
				// After Alipay returns, the order is queried again by serial number to learn its
				// real status.
				new Thread(new getOrderThread()).start();
				break;
			case ConstantUtils.Thread_RepayOrder:
				jsonAnalysis((String) msg.obj, 1018);
				break;
			case ConstantUtils.Thread_IsPaySuccess:// 订单状态查询结果
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject((String) msg.obj);
					// On status 0 the data field is decoded as an Order. Only a PAID result
					// re-renders, so an order still unpaid keeps its current display.
					if (jsonObject.getInt("status") == 0) {
						destr = jsonObject.getString("data");
					} else {
						String message = jsonObject.getString("message");
						Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
				Type types=new TypeToken<Order>() {}.getType();
				order = gson.fromJson(destr, types);
				if (order.getStatus().equals(Order.OrderStatus.PAID)) {
					initData();
				}
				break;
			case ConstantUtils.Thread_CancelOrder:// 订单已取消
				// This message is posted only after the server returned status 0, so the status is
				// set locally without fetching the order again.
				order.setStatus(Order.OrderStatus.CANCELLED);
				initData();
				break;
			case ConstantUtils.Thread_hint:// 显示提示信息
				// Skips both an empty hint and the literal text "null".
				if(!StringUtils.isEmpty(strHint) && !strHint.equals("null")){
					 Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Posts the order's serialNumber to the pay endpoint and forwards a non-null response as
	 * Thread_IsPaySuccess. A timeout and any other failure set different hint texts.
	 */
	class getOrderThread implements Runnable {
		@Override
		public void run() {
			try {
				String path = HttpUtil.Host + "/api/v1/order/pay";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("serialNumber", order.getSerialNumber());
				String jsonString = HttpUtil.postRequest(path, map);
				if (jsonString != null) {
					strHint=null;
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_IsPaySuccess, jsonString));
				}
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error);
			} finally {
				// Messages posted from one thread to the same handler are handled in order, so the
				// hint is shown after any result message this run sent.
				myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, null));
				// This worker is started from the handler rather than a click, so the dialog may
				// already be gone; the isShowing check covers that.
				if(pd != null && pd.isShowing()){
					pd.dismiss();
				}
			}
		}
	}
	
	class repayOrderThread implements Runnable {
		@Override
		public void run() {
			try {
				String path = HttpUtil.Host +"/api/v1/student/order/"+order.getId()+"/repay";
				Map<String, Object> map = new HashMap<String, Object>();
				// The gateway parameter is sent only when the order's gateway is ALIPAY; otherwise
				// the request carries an empty map.
				if (order.getPaymentGateway() != null && order.getPaymentGateway().equals(Order.PaymentGateway.ALIPAY)) {
					map.put("paymentGateway", "ALIPAY");
				}
				String jsonString = HttpUtil.postRequest(path, map);
				if (jsonString != null) {
					strHint=null;
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_RepayOrder, jsonString));
				}
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error);
			} finally {
				myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, null));
				if(pd != null && pd.isShowing()){
					pd.dismiss();
				}
			}
		}
	}
	
	class cancelOrderThread implements Runnable {
		@Override
		public void run() {
			try {
				String path = HttpUtil.Host +"/api/v1/student/order/"+order.getId()+"/cancel";
				Map<String, Object> map = new HashMap<String, Object>();
				String jsonString = HttpUtil.postRequest(path, map);
				// A non-null response with status 0 marks the order cancelled locally; otherwise
				// its message becomes the hint.
				if (jsonString != null) {
					JSONObject jsonObject = new JSONObject(jsonString);
					if (jsonObject.getInt("status") == 0) {
						strHint=null;
						myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_CancelOrder, null));
					} else {
						strHint = jsonObject.getString("message");
					}
				}
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				// A JSONException from parsing the cancel response also lands here and shows the
				// server-error hint.
				strHint = getResources().getString(R.string.hint_server_error);
			} finally {
				myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, null));
				if(pd != null && pd.isShowing()){
					pd.dismiss();
				}
			}
		}
	}
}
