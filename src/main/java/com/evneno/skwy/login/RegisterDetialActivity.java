/*
 * Collects optional profile details after sign-up (real name, gender, birthday and a location) and
 * then either skips ahead to RegisterCompleteActivity or submits them. One click listener handles
 * every tappable view. Gender comes from a two-button dialog, the birthday from a date picker
 * limited to 1900-01-01 through now, and the location from AddNewAddressActivity through
 * onActivityResult. Submitting builds a JSON object holding only the non-empty fields and queues a
 * SaveInfoThread on the shared thread pool. The thread reports back through MyHandler, which
 * stores a returned Student in UserInfo before moving on.
 */
package com.evneno.skwy.login;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.Student;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.MySelectPhotoDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.homepage.bean.ToAddNewAddressFacade;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.MyDatePickerDialog;
import com.evneno.skwy.my.address.AddNewAddressActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.SaveInfoThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDetialActivity extends BaseActivity
{
	private Context ctx;
	// 返回按钮
	private ImageView imgReturn;
	// 跳过
	private TextView txtJump;
	// 请输入真实姓名
	private EditText  txtRealName;
	// 请输入性别
	private TextView txtSex;
	// 请输入出生年月
	private TextView  txtBirthday;
	// 请选择所在地
	private TextView txtAddress;

	// 完成
	private Button btnComplete;

	// 请求中的提示文字
	private String strHint;
	private MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerdetial);
		// The handler is created in onCreate, so it is bound to the main thread's looper and its
		// messages update the views safely.
		myHandler = new MyHandler();
		ctx = this;
		init();
	}

	private void init()
	{
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtJump = (TextView) findViewById(R.id.txtJump);
		txtRealName = (EditText) findViewById(R.id.txtRealName);
		txtSex = (TextView) findViewById(R.id.txtSex);
		txtBirthday = (TextView) findViewById(R.id.txtBirthday);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		btnComplete = (Button) findViewById(R.id.btnComplete);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		txtJump.setOnClickListener(myOnClickListener);
		btnComplete.setOnClickListener(myOnClickListener);
		txtAddress.setOnClickListener(myOnClickListener);
		txtSex.setOnClickListener(myOnClickListener);
		txtBirthday.setOnClickListener(myOnClickListener);
		 Calendar cal = Calendar.getInstance(Locale.CHINA);
         cal.setTimeInMillis(System.currentTimeMillis());
         // The picker opens on today's month and day five years back, so a current year Y gives an
         // initial year of Y-5. Calendar.MONTH is zero-based, so mMonth holds 0 to 11.
         mYear = cal.get(Calendar.YEAR) - 5;
         mMonth = cal.get(Calendar.MONTH);
         mDay = cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * These hold the last chosen date. init seeds them and mDateSetListener overwrites them, and
	 * they both seed the next picker and feed updateDisplay.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
          }
    };

    /**
     * Formats the date as year-MM-dd with zero padding, adding one to the zero-based month. For
     * example, mMonth 2 and mDay 7 give year-03-07. btnComplete later sends this text as birthday.
     */
    private void updateDisplay(){
    	txtBirthday.setText(new StringBuilder().append(mYear).append("-")
    	.append((mMonth + 1) < 10 ? ("0"+(mMonth + 1)) : (mMonth + 1)).append("-")
    	.append((mDay < 10) ? ("0" + mDay) : mDay));
    }

	/**
	 * One instance is shared by all six clickable views and dispatches on the view id.
	 */
	class MyOnClickListener extends NoFastOnClickListener
	{
		@Override
		public void noFastOnClick(View v)
		{
			// The Intent is created for every click, but only the address branch, the skip branch
			// and the all-empty Complete branch give it a target.
			Intent intent = new Intent();
			switch (v.getId())
			{
			case R.id.imgReturn:
				finish();
				break;
				case R.id.txtAddress:
					intent.setClass(ctx, AddNewAddressActivity.class);
	        		ToAddNewAddressFacade toAddNewAddressFacade=new ToAddNewAddressFacade();
	        		toAddNewAddressFacade.setStatus(ToAddNewAddressFacade.AddressStatus.ADDNEW_ADDDEF);
	        		intent.putExtra("facade", toAddNewAddressFacade);
	        		// The result comes back to onActivityResult under the same request code. The
	        		// facade travels as the "facade" extra with the ADDNEW_ADDDEF status.
	        		startActivityForResult(intent, ConstantUtils.Request_AddressList);
					break;
				case R.id.txtSex:
					MySelectPhotoDialog builder = new MySelectPhotoDialog(ctx, "请选择性别", "男", "女",
			                  new MySelectPhotoDialog.OnCustomDialogListener()
			                  {
                                @Override
                                public void button1(Dialog dialog){
                                	// The dialog's first button sets R.string.my_man and the
                                	// second sets R.string.my_woman. The chosen text is later sent
                                	// unchanged as gender.
                                	txtSex.setText(R.string.my_man);
                                	dialog.dismiss();
                                }
								@Override
								public void button2(Dialog dialog){
									txtSex.setText(R.string.my_woman);
									dialog.dismiss();
								}
			                  });
			         builder.show();
					break;
				case R.id.txtBirthday:
					 MyDatePickerDialog dialog = new MyDatePickerDialog(ctx,
					     mDateSetListener, mYear, mMonth, mDay);
					 DatePicker datePicker = dialog.getDatePicker();
					 // The lower bound is parsed from a fixed 1900-01-01 string. The upper bound
					 // is the current time, so future dates cannot be picked.
					 SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
					 Date date = null;
					 try {
						date = sf.parse("1900-01-01");
					} catch (ParseException e) {
						e.printStackTrace();
					}
					 datePicker.setMinDate(date.getTime());
					 datePicker.setMaxDate(System.currentTimeMillis());
					 dialog.show();
					break;
				case R.id.txtJump:
					CountUtils.onEvent(ctx, "skip_additional_info");
					intent.setClass(ctx, RegisterCompleteActivity.class);
					startActivity(intent);
					break;
				case R.id.btnComplete:
					inputRealName = txtRealName.getText().toString().trim();
					inputBirthday = txtBirthday.getText().toString().trim();
					inputSex = txtSex.getText().toString().trim();
					// Only when name, birthday and gender are all empty does Complete act like the
					// skip link, logging the same skip_additional_info event. The address text is
					// not checked.
					if (StringUtils.isEmpty(inputRealName) && StringUtils.isEmpty(inputBirthday)&& StringUtils.isEmpty(inputSex))
					{
						CountUtils.onEvent(ctx, "skip_additional_info");
						intent.setClass(ctx, RegisterCompleteActivity.class);
						startActivity(intent);
					} else
					{
						// The progress indicator stays up until MyHandler gets either a hint with
						// text or Thread_Over.
						setIsRunningPD(true);
						JSONObject jsonObject = new JSONObject();
						try {
							// Each key is added only when its text is non-empty, so the payload
							// carries just the fields the user filled in. The address is not part
							// of it.
							if (!StringUtils.isEmpty(inputRealName.trim())) {
								jsonObject.put("realName", inputRealName);
							}
							if (!StringUtils.isEmpty(inputSex.trim())) {
								jsonObject.put("gender", inputSex);
							}
							if (!StringUtils.isEmpty(inputBirthday.trim())) {
								jsonObject.put("birthday", inputBirthday);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The save runs on the pool, not the UI thread, and its results arrive as
						// messages to myHandler.
						ThreadPoolManager.getInstance().addAsyncTask(
								new SaveInfoThread(myHandler, jsonObject));
						CountUtils.onEvent(ctx, "added_additional_info");
					}
					break;
			default:
				break;
			}
		}
	}

	/**
	 * 真实姓名
	 */
	private String inputRealName;
	/**
	 * 出生年月
	 */
	private String inputBirthday;
	/**
	 * 性别
	 */
	private String inputSex;

	/**
	 * Receives the SaveInfoThread replies on the main thread and ends each handled message with
	 * checkRunning, except in the null-Student case.
	 */
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case ConstantUtils.Thread_hint:
				if (msg.obj != null)
				{
					strHint = msg.obj.toString();
				} else
				{
					strHint = null;
				}
				// A null obj, or the literal text "null", shows no toast and leaves the progress
				// indicator as it is.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null"))
				{
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			case ConstantUtils.Thread_AutoLogin:
				setIsRunningPD(false);
				Intent intent = new Intent(ctx,LoginActivity.class);
				// REORDER_TO_FRONT brings an existing LoginActivity forward instead of stacking a
				// new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivityForResult(intent, 1000);
				break;
			case ConstantUtils.Thread_Over:
				setIsRunningPD(false);
				Student student;
				if (msg.obj == null) {
					student = null;
				} else {
					student = (Student) msg.obj;
				}
				// A null Student returns early, so checkRunning is skipped for that message.
				if (student != null) {
					UserInfo.getInstance().setStudent(student);
					Intent intentTem = new Intent(ctx,RegisterCompleteActivity.class);
					startActivity(intentTem);
				} else {
					return;
				}
				break;
			default:
				break;
			}
			checkRunning();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data Intent leaves the address text unchanged. Otherwise the returned Address's
		// toString becomes the displayed text.
		if(requestCode==ConstantUtils.Request_AddressList&&data!=null){
			Address returnAddress=(Address)data.getSerializableExtra("address");
			txtAddress.setText(returnAddress.toString());
		}
	}
}
