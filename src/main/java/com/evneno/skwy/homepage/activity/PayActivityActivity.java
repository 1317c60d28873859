/*
 * Runs the payment screen for an activity sign-up order, paying from the account balance, through
 * Alipay, or with both. onCreate gets the order total, then getUserInfoThread reloads the student;
 * its Thread_Over message makes initData set up the payment choices. The buy click runs
 * postOrderThread, which places the order and stores orderInfo and parameterStr. The handler then
 * shows the result screen if the order is already paid, or starts Alipay through pay(). The
 * Thread_PostAlipay case runs getOrderThread to confirm payment. Worker threads report errors by
 * setting strHint, and every thread's finally posts Thread_hint so the UI thread shows it.
 */
package com.evneno.skwy.homepage.activity;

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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Account;
import com.evneno.skwy.basedate.ActivityResult;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.Order.OrderStatus;
import com.evneno.skwy.basedate.Order.PaymentGateway;
import com.evneno.skwy.basedate.Student;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.MyLoadingDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.subscribe.PayOverActivity;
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

/**
 * @Description:活动报名-支付
 */
public class PayActivityActivity extends BaseActivity {

	private Context ctx;	
	private Button btnBuy;
	private ImageView imgReturn;
	private TextView txtBuyPrice,txtBalance;
	private RadioButton rdoBtnBalance,rdoBtnAlipay;
	private LinearLayout balanceLayout,alipayLayout;
	
	/**
	 * Taken from the place-order response's data.parameterStr, and null when that field is JSON
	 * null. pay() passes it unchanged to PayTask.pay.
	 */
	String parameterStr =""; //支付信息
	private MyLoadingDialog pd;
	private MyHandler myHandler;
	/**
	 * Written by worker threads and read on the UI thread by the Thread_hint case. A null value,
	 * an empty value or the literal text "null" shows no toast.
	 */
	private String strHint;
	
	/**
	 * Order total from the intent's ActivityResult args. It is kept across recreation through
	 * onSaveInstanceState.
	 */
	private double orderAmount;
	private Order orderInfo;//订单信息
	private double balance;
	private ActivityResult activityResult;
	/**
	 * Only ever ALIPAY or null. It tracks the Alipay radio button and is sent as "paymentGateway"
	 * only when it is non-null.
	 */
	private PaymentGateway paymentGateway;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置视图
		setContentView(R.layout.activity_payactivity);
		ctx = this;
		myHandler = new MyHandler();
		
		// A saved state takes priority over the intent, so a recreated screen keeps its amount. On
		// a fresh start the "result" extra must be present, or getArgs() fails.
		if (savedInstanceState != null) {
			activityResult = (ActivityResult) savedInstanceState.getSerializable("activityResult");
			orderAmount = savedInstanceState.getDouble("orderAmount");
		} else {
			activityResult =(ActivityResult) getIntent().getSerializableExtra("result");
			orderAmount = activityResult.getArgs().getTotal();
		}		
		
		init();
		loadData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("activityResult", activityResult);
		outState.putDouble("orderAmount",orderAmount);
		super.onSaveInstanceState(outState);
	}
	private void init() {
		btnBuy=(Button) findViewById(R.id.btnBuy);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		txtBuyPrice = (TextView) findViewById(R.id.txtBuyPrice);
		imgReturn=(ImageView) findViewById(R.id.imgReturn);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);				
		
		rdoBtnBalance = (RadioButton) findViewById(R.id.rdoBtnBalance);
		rdoBtnAlipay = (RadioButton) findViewById(R.id.rdoBtnAlipay);
		balanceLayout = (LinearLayout)findViewById(R.id.balanceLayout);
		alipayLayout = (LinearLayout)findViewById(R.id.alipayLayout);
		
		balanceLayout.setOnClickListener(myOnClickListener);
		alipayLayout.setOnClickListener(myOnClickListener);
		btnBuy.setOnClickListener(myOnClickListener);
	}

	private void loadData() {
		// This dialog is dismissed in getUserInfoThread's finally block, whether the load succeeds
		// or fails.
		pd = MyLoadingDialog.createDialog(ctx, "");
		pd.show();
		new Thread(new getUserInfoThread()).start();		
	}
	
	/**
	 * Runs on the UI thread after the student is reloaded. Example: balance 30 and order 50 checks
	 * the balance option, and since 50-30=20>0 it also checks Alipay and sets ALIPAY. With balance
	 * 80 only the balance option is checked and paymentGateway stays null. With balance 0 the
	 * balance option is hidden and disabled.
	 */
	private void initData() {
		Account account = UserInfo.getInstance().getStudent().getAccount();
		if (account == null) balance = 0;
		else balance = account.getBalance(); 	
		if (balance > 0) rdoBtnBalance.setChecked(true);
		else {
			rdoBtnBalance.setEnabled(false);
			rdoBtnBalance.setVisibility(View.GONE);
			balanceLayout.setEnabled(false);
			balanceLayout.setBackgroundResource(R.drawable.shape_balance);
		}
		if ((orderAmount - balance) > 0){
			rdoBtnAlipay.setChecked(true);
			paymentGateway = PaymentGateway.ALIPAY;
		} 
		txtBuyPrice.setText("¥" + orderAmount);
		txtBalance.setText("¥" + balance);
	}
	
	/**
	 * Created in onCreate on the main thread, so every case runs on the UI thread and may touch
	 * views.
	 */
	class MyHandler extends Handler{
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Type type;
			String destr = "";
			Gson gson = new Gson();
			switch (msg.what) {
			case ConstantUtils.Thread_Over:
				initData();
				break;
			case ConstantUtils.Thread_PostOrder:	
				// orderInfo was set by postOrderThread before it posted this message. If the
				// server already marks the order PAID, for example when the balance covers it, the
				// code opens the result screen, lowers the cached balance by accountPayAmount and
				// broadcasts "refreshMy". Otherwise it hands parameterStr to Alipay.
				if (orderInfo.getStatus().equals(OrderStatus.PAID)) {
					Intent intentOrder = new Intent(ctx, PayOverActivity.class);
					intentOrder.putExtra("order", orderInfo);
					intentOrder.putExtra("orderType", "activityOrder");
					intentOrder.putExtra("orderStatus", OrderStatus.PAID);
					startActivity(intentOrder);
					if (UserInfo.getInstance().getStudent().getAccount() != null) {
						UserInfo.getInstance().getStudent().getAccount()
								.setBalance(UserInfo.getInstance().getStudent()
										.getAccount().getBalance()
										- orderInfo.getAccountPayAmount());	
					}
					Intent intent2 = new Intent();
					intent2.setAction("com.evneno.skwy.mainactivity");
					intent2.putExtra("result", "refreshMy");
					sendBroadcast(intent2);						
				}
				else pay();				
				break;
			case ConstantUtils.Thread_PostAlipay:
				// 启动一个异步请求的等待对话框
				pd = MyLoadingDialog.createDialog(ctx, "");
				pd.show();
				new Thread(new getOrderThread()).start();
				break;
			// msg.obj is the raw order/pay response. A non-zero status shows its message at once
			// and then clears strHint, so the Thread_hint that follows shows nothing more.
			case ConstantUtils.Thread_IsPaySuccess:				
				try {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					int status = jsonObject.getInt("status");
					if (status == 0) destr = jsonObject.getString("data");
					else {
						strHint = jsonObject.getString("message");
						Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();					
						strHint = null;
						return ;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ctx, getResources().getString(R.string.hint_server_error), Toast.LENGTH_SHORT).show();
					return;
				}
				type = new TypeToken<Order>() {
				}.getType();
				orderInfo = gson.fromJson(destr, type);
				// This is the same success path as Thread_PostOrder. Any other status only shows a
				// failure toast, and the user stays on this screen.
				if (orderInfo.getStatus().equals(OrderStatus.PAID)) {
					Intent intentOrder = new Intent(ctx, PayOverActivity.class);					
					intentOrder.putExtra("order", orderInfo);
					intentOrder.putExtra("orderType", "activityOrder");
					intentOrder.putExtra("orderStatus", OrderStatus.PAID);
					startActivity(intentOrder);
					if (UserInfo.getInstance().getStudent().getAccount() != null) {
						UserInfo.getInstance().getStudent().getAccount()
								.setBalance(UserInfo.getInstance().getStudent()
										.getAccount().getBalance()
										- orderInfo.getAccountPayAmount());	
					}
					Intent intent2 = new Intent();
					intent2.setAction("com.evneno.skwy.mainactivity");
					intent2.putExtra("result", "refreshMy");
					sendBroadcast(intent2);						
				}
				else Toast.makeText(ctx, "支付遇到问题，没有成功", Toast.LENGTH_SHORT).show();
				break;
			case ConstantUtils.Thread_hint:
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null"))
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
	
	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.btnBuy:
				// A zero total skips both checks and places the order directly.
				if (orderAmount != 0) {
					if(!rdoBtnAlipay.isChecked()&&!rdoBtnBalance.isChecked()){
						Toast.makeText(ctx, "请选择支付方式",Toast.LENGTH_SHORT).show();
						return;
					}
					// This rejects a balance-only payment that cannot cover the total. Example:
					// balance 30, order 50, only the balance option checked shows "账户余额不足". With
					// Alipay also checked, the 20 that is left goes to Alipay.
					if (rdoBtnBalance.isChecked() &&!rdoBtnAlipay.isChecked() && balance < orderAmount) {
						Toast.makeText(ctx, "账户余额不足", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				new Thread(new postOrderThread()).start();
				break;
			case R.id.alipayLayout:
				// Each tap toggles the Alipay option and keeps paymentGateway in step with it. The
				// balance tap below changes only its radio button.
				rdoBtnAlipay.setChecked(!rdoBtnAlipay.isChecked());
				if(rdoBtnAlipay.isChecked()) paymentGateway = PaymentGateway.ALIPAY;
				else paymentGateway = null;
				break;
			case R.id.balanceLayout:
				rdoBtnBalance.setChecked(!rdoBtnBalance.isChecked());
				break;
			default:
				break;
			}			
		}
	}
	
	
	/**
	 * Runs the blocking PayTask.pay call on a new thread. The returned result string is sent to
	 * myHandler with what = 1013.
	 */
	public void pay() {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) ctx);
				// 调用支付接口获取支付结果
				String result = alipay.pay(parameterStr);

				Message msg = new Message();
				msg.obj = result;
				msg.what = 1013;
				myHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * 网络请求-确认订单
	 */
	class postOrderThread implements Runnable{

		@Override
		public void run() {
			try {
				// Splits the total between the two sources. Example: with the balance checked,
				// balance 30 and order 50 send accountPayAmount 30 and realPayAmount 20. With
				// balance 80 they send accountPayAmount 50 and no realPayAmount. With the balance
				// unchecked the full 50 is sent as realPayAmount.
				String path = HttpUtil.Host	+ "/api/v1/student/activity_order/place";
				
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("activityId", activityResult.getArgs().getActivityId());
				map.put("quantity", activityResult.getArgs().getQuantity());
				map.put("amount", orderAmount);
				double amount;
				if (rdoBtnBalance.isChecked()) {
					if(balance - orderAmount >= 0) amount = orderAmount;
					else {
						amount = balance;
						map.put("realPayAmount", orderAmount - balance);
					}
					map.put("accountPayAmount", amount);
				}else map.put("realPayAmount", orderAmount);
				
				if(paymentGateway != null)
					map.put("paymentGateway", paymentGateway.name()); 
		
				String jsonString = HttpUtil.postRequest(path, map);

				// A null response posts nothing but the final Thread_hint, and strHint keeps
				// whatever it already held.
				if (jsonString != null) {
					strHint = null;					
					Type type;
					Gson gson = new Gson();
					String destr = "";
					try {	
						JSONObject jsonObject = new JSONObject(jsonString);
						int status = jsonObject.getInt("status");	
						if(status == 0){
							jsonObject = jsonObject.getJSONObject("data");
							parameterStr = (jsonObject.isNull("parameterStr")) ? null : jsonObject.getString("parameterStr");
							destr = jsonObject.getString("order");									
						} else {
							strHint = jsonObject.getString("message");
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						strHint = getResources().getString(R.string.hint_server_error);
						return;
					}
					//convert order	
					type = new TypeToken<Order>() {}.getType();
					orderInfo = gson.fromJson(destr, type);
					// orderInfo and parameterStr are assigned before the message is sent, so the
					// handler reads the values from this response.
					Message msg = myHandler.obtainMessage(ConstantUtils.Thread_PostOrder, jsonString);
					myHandler.sendMessage(msg);
				}
			} catch (AutoLoginException e) {
				//登陆
				Intent intent = new Intent(ctx, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error);
			} finally {
				// 通知更新View
				Message msg = myHandler.obtainMessage(ConstantUtils.Thread_hint, null);
				myHandler.sendMessage(msg);

				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}	
		}	
	}
	
	/**
	 * 获取支付订单信息
	 */
	class getOrderThread implements Runnable {
		@Override
		public void run() {
			try {				
				// Waits two seconds before asking the server for the order's state by serial
				// number.
				Thread.sleep(2000);
				String path = HttpUtil.Host + "/api/v1/order/pay";
				Map<String, Object> map = new HashMap<String, Object>();
				// Depends on orderInfo from an earlier successful postOrderThread run.
				map.put("serialNumber", orderInfo.getSerialNumber());
				
				String jsonString = HttpUtil.postRequest(path, map);

				if (jsonString != null) {
					strHint = null;
					// The JSON is parsed on the UI thread in the Thread_IsPaySuccess case rather
					// than here.
					Message msg = myHandler.obtainMessage(ConstantUtils.Thread_IsPaySuccess, jsonString);
					myHandler.sendMessage(msg);
				}
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error);
			} finally {
				// 通知更新View
				Message msg = myHandler.obtainMessage(ConstantUtils.Thread_hint, null);
				myHandler.sendMessage(msg);

				if (pd != null && pd.isShowing())
					pd.dismiss();
			}
		}
	}
	
	/**
	 * 获取用户信息
	 */
	private class getUserInfoThread implements Runnable {

		@Override
		public void run() {
			try {
				String path = HttpUtil.Host + "/api/v1/student/info";

				String jsonString = HttpUtil.getRequest(path);
				// An empty or null response sets the get-user error hint instead.
				if (!StringUtils.isEmpty(jsonString)) {
					strHint = null;
					int status = 0;
					String destr = "";
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						status = jsonObject.getInt("status");
						if (status == 0)
							destr = jsonObject.getString("data");
						else {
							strHint = jsonObject.getString("message");
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						strHint = getResources().getString(
								R.string.hint_getuser_error);
						return;
					}
					Gson gson = new Gson();
					Type type = new TypeToken<Student>() {
					}.getType();
					Student studentInfo = gson.fromJson(destr, type);
					// Replaces the cached student in the UserInfo singleton. initData reads the
					// account balance from it after the Thread_Over message.
					UserInfo.getInstance().setStudent(studentInfo);
					Message msg = myHandler.obtainMessage(ConstantUtils.Thread_Over, null);
					myHandler.sendMessage(msg);
				} else
					strHint = getResources().getString(
							R.string.hint_getuser_error);
			} catch (AutoLoginException e) {
				// 身份信息过期重新登陆
				Intent intent = new Intent(ctx, LoginActivity.class);
				// An expired login opens LoginActivity, bringing an existing instance to the front
				// if there is one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error);
				e.printStackTrace();
			} finally {
				// 通知更新View
				Message msg = myHandler.obtainMessage(ConstantUtils.Thread_hint, null);
				myHandler.sendMessage(msg);

				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		}
	}
}
