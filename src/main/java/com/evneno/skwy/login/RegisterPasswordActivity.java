/*
 * Runs the password step of registration. It takes a password typed twice, plus an optional
 * nickname and invitation code, and submits them with the phone number and token handed in by the
 * launching Intent. After recreation, token and phone are restored from the saved Bundle, and
 * onSaveInstanceState writes them back. A TextWatcher enables Next only while both password boxes
 * hold text. Next checks length and match, then queues a RegisterThread whose replies reach
 * MyHandler. On a Student reply, the handler logs invitation-code events, stores the Student in
 * UserInfo and opens RegisterCompleteActivity.
 */
package com.evneno.skwy.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Student;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.RegisterThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPasswordActivity extends BaseActivity
{

	private Context ctx;
	// 返回按钮
	private ImageView imgReturn;
	// 请输入密码
	private EditText txtPassword;
	// 请再次输入密码
	private EditText txtRePassword;
	// 请输入名字
	private EditText txtName;
	// 请输入邀请码
	private EditText txtInvitationCode;
	// 下一步
	private Button btnNext;

	// 请求中的提示文字
	private String strHint;
	private MyHandler myHandler;

	/**
	 * 注册的token
	 */
	private String token;
	/**
	 * 注册的手机号
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerpassword);
		ctx = this;
		myHandler = new MyHandler();
		// Saved state is preferred so that a recreated activity keeps the token and phone even if
		// the Intent no longer carries them.
		if (savedInstanceState != null)
		{
			token = savedInstanceState.getString("token");
			phone = savedInstanceState.getString("phone");
		} else
		{
			Intent intent = getIntent();
			token = intent.getStringExtra("token");
			phone = intent.getStringExtra("phone");
		}
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putString("token", token);
		outState.putString("phone", phone);
		super.onSaveInstanceState(outState);
	}

	private void init()
	{
		btnNext = (Button) findViewById(R.id.btnNext);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtRePassword = (EditText) findViewById(R.id.txtRePassword);
		txtName = (EditText) findViewById(R.id.txtName);
		txtInvitationCode = (EditText) findViewById(R.id.txtInvitationCode);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		btnNext.setOnClickListener(myOnClickListener);
		EditChangedListener editChangedListener = new EditChangedListener();
		txtPassword.addTextChangedListener(editChangedListener);
		txtRePassword.addTextChangedListener(editChangedListener);
	}

	/**
	 * Only afterTextChanged does any work. It is attached to both password fields, so editing
	 * either one re-evaluates the Next button.
	 */
	class EditChangedListener implements TextWatcher
	{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{

			inputPassword = txtPassword.getText().toString().trim();
			String rePassword = txtRePassword.getText().toString().trim();
			if (!StringUtils.isEmpty(inputPassword)
					&& !StringUtils.isEmpty(rePassword))
			{
				// This only checks that both fields are non-empty. Length and match are enforced
				// on click.
				btnNext.setEnabled(true);
			} else
			{
				btnNext.setEnabled(false);
			}
		}
	}

	class MyOnClickListener extends NoFastOnClickListener
	{
		@Override
		public void noFastOnClick(View v)
		{

			switch (v.getId())
			{
			case R.id.imgReturn:
				finish();
				break;
			case R.id.btnNext:
				inputPassword = txtPassword.getText().toString().trim();
				String rePassword = txtRePassword.getText().toString().trim();
				String name = txtName.getText().toString().trim();
				// Length is checked on the trimmed text. For example, "  abc12  " trims to 5
				// characters and is rejected, while anything from 6 to 20 characters inclusive
				// passes this test.
				if (StringUtils.isEmpty(inputPassword)
						|| inputPassword.length() < 6
						|| inputPassword.length() > 20)
				{
					Toast.makeText(ctx, "密码必须是6-20位字母或数字", Toast.LENGTH_SHORT)
							.show();
				} else if (StringUtils.isEmpty(rePassword)
						|| !inputPassword.equals(rePassword))
				{
					// This is reached when the confirmation is empty or differs from the trimmed
					// password.
					Toast.makeText(ctx, "两次密码输入的不一致", Toast.LENGTH_SHORT)
							.show();
				} else
				{
					setIsRunningPD(true);
					String invitationCode = txtInvitationCode.getText()
							.toString().trim();
					// nickName and invitationCode are included only when non-empty. Every other
					// key is always put, and userType is fixed at 1.
					JSONObject jsonObject = new JSONObject();
					try
					{
						jsonObject.put("phone", phone);
						if (!TextUtils.isEmpty(name))
						{
							jsonObject.put("nickName", name);
						}
						jsonObject.put("userType", 1);
						jsonObject.put("clientId", UserInfo.getInstance()
								.getClientId());
						jsonObject.put("deviceToken", "");
						jsonObject.put("deviceType", "ANDROID");
						// cityCode comes from the default city that UserInfo resolves with this
						// context.
						jsonObject.put("cityCode", UserInfo.getInstance()
								.getDeftCity(ctx).getCode());
						jsonObject.put("password", inputPassword);
						// channel is read from the UMENG_CHANNEL app meta-data through ToolUtils.
						jsonObject.put("channel",
								ToolUtils.getAppMetaData(ctx, "UMENG_CHANNEL"));
						jsonObject.put("token", token);
						if (!StringUtils.isEmpty(invitationCode))
						{
							jsonObject.put("invitationCode", invitationCode);
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					// Registration runs on the shared pool, and its replies come back as messages
					// to myHandler.
					ThreadPoolManager.getInstance().addAsyncTask(
							new RegisterThread(myHandler, jsonObject));
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 输入的密码
	 */
	private String inputPassword;

	/**
	 * Handles hint, registration and token replies on the main thread, then calls checkRunning,
	 * except when a null Student returns early.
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
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null"))
				{
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			case ConstantUtils.Thread_Register:
				setIsRunningPD(false);
				Student studentInfo;
				if (msg.obj == null)
				{
					studentInfo = null;
				} else
				{
					studentInfo = (Student) msg.obj;
				}
				// A null Student returns early and skips checkRunning, after the progress
				// indicator has already been cleared.
				if (studentInfo != null)
				{
					String strInvite = txtInvitationCode.getText().toString()
							.trim();
					Map<String, String> value = new HashMap<String, String>();
					value.put("邀请码", strInvite);
					if (strInvite != null && strInvite.length() > 0)
					{
						// The first character of the trimmed code picks the event, and the match
						// is case-sensitive: 's' gives the student event, 't' the teacher event,
						// and anything else the generic one. For example, "t123" logs
						// register_with_teacher_invitation_code, and an empty code logs none of
						// these.
						if ('s' == strInvite.charAt(0))
						{
							CountUtils
									.onEvent(ctx,
											"register_with_student_invitation_code",
											strInvite);
						} else if ('t' == strInvite.charAt(0))
						{
							CountUtils
									.onEvent(ctx,
											"register_with_teacher_invitation_code",
											strInvite);
						} else
						{
							CountUtils.onEvent(ctx,
									"register_with_invitation_code", strInvite);
						}
					}
					CountUtils.onEvent(ctx, "register_succeeded");
					UserInfo.getInstance().setStudent(studentInfo);
					Intent intent = new Intent(ctx,
							RegisterCompleteActivity.class);
					startActivity(intent);
				} else
				{
					return;
				}
				break;
			// A non-null obj is stored as the token through UserInfo.setSkwyToken. A null obj only
			// clears the progress indicator.
			case ConstantUtils.Thread_GetToken:
				setIsRunningPD(false);
				String strMediaToken = null;
				if (msg.obj == null)
				{
					strMediaToken = null;
				} else
				{
					strMediaToken = msg.obj.toString();
				}
				if (strMediaToken != null)
				{
					UserInfo.getInstance().setSkwyToken(ctx, strMediaToken);
				}
				break;
			default:
				break;
			}
			checkRunning();
		}
	}
}
