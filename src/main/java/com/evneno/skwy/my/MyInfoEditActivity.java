/*
 * An Android screen where the signed-in user edits their profile: nickname, contact phone, real
 * name, gender, birthday, default address and avatar, all prefilled from the student held by the
 * UserInfo singleton. A new avatar is taken with the camera or picked from the gallery, cropped by
 * an external crop activity into cutTempFile, and previewed. On save, inputVerify reads and checks
 * the fields. If a cropped file exists, GetTokenListThread fetches upload tokens, MyHandler
 * uploads the file with the Qiniu UploadManager, and MyUpCompletionHandler takes the returned
 * media URL and starts SaveInfoThread; otherwise SaveInfoThread starts directly. Worker threads
 * report back through MyHandler, which on Thread_Over switches the main screen to bottom tab 3 and
 * closes this one.
 */
package com.evneno.skwy.my;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.ImageUpdateInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CircleImageView;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.MySelectPhotoDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.album.util.ImageItem;
import com.evneno.skwy.event.ClickMainActivityEvent;
import com.evneno.skwy.homepage.bean.ToMainViewFacade;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.address.MyAddressListActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetTokenListThread;
import com.evneno.skwy.net.thread.SaveInfoThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoEditActivity extends BaseActivity {
	private Context ctx;
	private MyHandler myHandler;
	/**
	 * Holds the last message to show the user; inputVerify and the handler both write it.
	 */
	private String strHint;

	private ImageView imgReturn;
	private TextView txtSave;
	private CircleImageView imgHead;
	private EditText txtName;
	private EditText txtPhone;
	private EditText txtRealName;
	private TextView txtSex;
	private TextView txtBirthday;
	private TextView txtAddress;
	/**
	 * The input fields are filled by inputVerify and read again later by MyUpCompletionHandler, so
	 * the upload path sends what was valid when Save was pressed.
	 */
	private String inputName;
	private String inputPhone;
	private String inputRealName;
	private String inputSex;
	private String inputBirthday;
	/**
	 * Starts as the stored avatar URL and is replaced by the uploaded media URL once an upload
	 * succeeds.
	 */
	private String imgUrl;

	/**
	 * Both files are saved in onSaveInstanceState, restored in onCreate and deleted in onDestroy.
	 */
	private File tempFile; // 拍照产生临时文件
	private File cutTempFile; // 拍照裁剪产生临时文件

	/**
	 * Date currently offered by the birthday picker; mMonth is 0-based like Calendar.MONTH.
	 * initData seeds it from the stored birthday, or from today when there is none.
	 */
	private int mYear, mMonth, mDay;

	/**
	 * Stores the picked date so the next dialog opens on it, then rewrites the birthday text.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			updateDisplay();
		}
	};

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfoedit);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 进入页面时隐藏软键盘
		
		myHandler = new MyHandler();
		ctx = MyInfoEditActivity.this;
		CountUtils.onEvent(ctx, "my_profile");
		// init must run first, because initData writes into the views that init looks up.
		init();
		initData();

		// Restores the photo file references so the camera and crop results can still find their
		// files if the activity was recreated while the external app was open.
		if (savedInstanceState != null) {
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
			cutTempFile = (File) savedInstanceState
					.getSerializable("cutTempFile");
		}
	}

	/**
	 * A single listener for all clickable views, dispatching on the view id.
	 */
	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.txtSave:
				CountUtils.onEvent(ctx, "save_profile");
				if (inputVerify()) {
					setIsRunningPD(true);
					// A cropped avatar on disk means it must be uploaded first; the profile is
					// then saved from the upload completion callback, not here.
					if (cutTempFile != null && cutTempFile.exists()) {
						JSONObject jsonObject = new JSONObject();
						try {
							// Request for upload token info with size 1; the handler uploads the
							// same file once for each entry returned.
							jsonObject.put("protectedImg", false);
							jsonObject.put("saveImmediately", false);
							jsonObject.put("size", 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ThreadPoolManager.getInstance().addAsyncTask(
								new GetTokenListThread(myHandler, jsonObject));
					} else {
						// Name and contactPhone are always sent; the other fields are left out
						// when empty.
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("name", inputName);
							jsonObject.put("contactPhone", inputPhone);
							if (!TextUtils.isEmpty(inputRealName)) {
								jsonObject.put("realName", inputRealName);
							}
							if (!TextUtils.isEmpty(inputSex)) {
								jsonObject.put("gender", inputSex);
							}
							if (!TextUtils.isEmpty(inputBirthday)) {
								jsonObject.put("birthday", inputBirthday);
							}
							if (!TextUtils.isEmpty(imgUrl)) {
								jsonObject.put("imageUrl", imgUrl);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ThreadPoolManager.getInstance().addAsyncTask(
								new SaveInfoThread(myHandler, jsonObject));
					}
				} else {
					// strHint was set by the failed check in inputVerify.
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.imgHead:
				CountUtils.onEvent(ctx, "set_avatar");
				MySelectPhotoDialog builder = new MySelectPhotoDialog(ctx,
						"请选择头像", "拍照", "相册",
						new MySelectPhotoDialog.OnCustomDialogListener() {
							// First button opens the camera, second opens the gallery.
							public void button1(Dialog dialog) {
								camera();
								dialog.dismiss();
							}

							@Override
							public void button2(Dialog dialog) {
								gallery();
								dialog.dismiss();
							}
						});
				builder.show();
				break;
			case R.id.txtSex:
				MySelectPhotoDialog builderSex = new MySelectPhotoDialog(ctx,
						"请选择性别", "男", "女", new MySelectPhotoDialog.OnCustomDialogListener() {
							public void button1(Dialog dialog) {
								txtSex.setText(R.string.my_man);
								dialog.dismiss();
							}

							@Override
							public void button2(Dialog dialog) {
								txtSex.setText(R.string.my_woman);
								dialog.dismiss();
							}
						});
				builderSex.show();
				break;
			case R.id.txtBirthday:
				// The dialog opens on the current mYear, mMonth and mDay.
				MyDatePickerDialog dialog = new MyDatePickerDialog(ctx,
						mDateSetListener, mYear, mMonth, mDay);
				DatePicker datePicker = dialog.getDatePicker();
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					// Limits the selectable range to 1900-01-01 through the present moment; the
					// fixed string is parsed in the default locale and time zone.
					date = sf.parse("1900-01-01");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				datePicker.setMinDate(date.getTime());// 设置起始时间
				datePicker.setMaxDate(System.currentTimeMillis());// 设置结束时间
				dialog.show();
				break;
			case R.id.txtAddress:
				CountUtils.onEvent(ctx, "set_default_address");
				Intent intent = new Intent(MyInfoEditActivity.this,
						MyAddressListActivity.class);
				// Tells the address list where it was opened from and which address to preselect;
				// the pick comes back in onActivityResult under Request_Course.
				intent.putExtra("from", "MyInfoEditActivity");
				intent.putExtra("selectItem", UserInfo.getInstance()
						.getStudent().getDefaultAddress());
				startActivityForResult(intent, ConstantUtils.Request_Course);
				break;
			default:
				break;
			}
		}
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtSave = (TextView) findViewById(R.id.txtSave);
		imgHead = (CircleImageView) findViewById(R.id.imgHead);
		txtName = (EditText) findViewById(R.id.txtName);
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		txtRealName = (EditText) findViewById(R.id.txtRealName);
		txtSex = (TextView) findViewById(R.id.txtSex);
		txtBirthday = (TextView) findViewById(R.id.txtBirthday);
		txtAddress = (TextView) findViewById(R.id.txtAddress);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		txtSave.setOnClickListener(myOnClickListener);
		imgHead.setOnClickListener(myOnClickListener);
		txtBirthday.setOnClickListener(myOnClickListener);
		txtSex.setOnClickListener(myOnClickListener);
		txtAddress.setOnClickListener(myOnClickListener);
	}

	private void initData() {
		// With an avatar URL, the 160 size variant is loaded remotely; without one, the girl
		// placeholder is used only when gender is non-null and not "男", so a missing gender gets
		// the boy image.
		if (!TextUtils.isEmpty(UserInfo.getInstance().getStudent()
				.getImageUrl())) {
			ImageLoader.getInstance().displayImage(
					HttpUtil.getImageUrl(UserInfo.getInstance().getStudent()
									.getImageUrl(), ImageModel.s_avatar_160),
					imgHead);
		} else {
			if (UserInfo.getInstance().getStudent().getGender() != null
					&& !UserInfo.getInstance().getStudent().getGender()
							.equals("男")) {
				imgHead.setImageResource(R.drawable.head_portrait_girl);
			} else {
				imgHead.setImageResource(R.drawable.head_portrait_boy);
			}
		}
		imgUrl = UserInfo.getInstance().getStudent().getImageUrl();
		txtName.setText(UserInfo.getInstance().getStudent().getName());
		inputName = UserInfo.getInstance().getStudent().getName();
		txtPhone.setText(UserInfo.getInstance().getStudent().getContactPhone());
		inputPhone = UserInfo.getInstance().getStudent().getContactPhone();
		txtRealName
				.setText(UserInfo.getInstance().getStudent().getRealName());
		inputRealName = UserInfo.getInstance().getStudent().getRealName();
		txtSex.setText(UserInfo.getInstance().getStudent().getGender());
		inputSex = UserInfo.getInstance().getStudent().getGender();
		// Birthdays are expected as yyyy-MM-dd. If the stored value does not parse, the catch
		// skips the rest of the block, so the birthday text, inputBirthday and the picker date are
		// left unset.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		try {
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			if (UserInfo.getInstance().getStudent().getBirthday() != null) {
				long timeLong = format.parse(
						UserInfo.getInstance().getStudent().getBirthday())
						.getTime();
				cal.setTimeInMillis(timeLong);
			} else {
				cal.setTimeInMillis(System.currentTimeMillis());
			}
			mYear = cal.get(Calendar.YEAR);
			mMonth = cal.get(Calendar.MONTH);
			mDay = cal.get(Calendar.DAY_OF_MONTH);

			txtBirthday.setText(UserInfo.getInstance().getStudent()
					.getBirthday());
			inputBirthday = UserInfo.getInstance().getStudent().getBirthday();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Shows an empty address when the student has no default address.
		txtAddress
				.setText(UserInfo.getInstance().getStudent()
						.getDefaultAddress() == null ? null : UserInfo
						.getInstance().getStudent().getDefaultAddress()
						.toString());
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The two temp files are stored so onCreate can restore them after recreation.
		savedInstanceState.putSerializable("student", UserInfo.getInstance()
				.getStudent());
		savedInstanceState.putSerializable("tempFile", tempFile);
		savedInstanceState.putSerializable("cutTempFile", cutTempFile);

		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Removes the camera and crop files from external storage when the screen goes away.
		if (tempFile != null && tempFile.exists()) {
			tempFile.delete();
		}
		if (cutTempFile != null && cutTempFile.exists()) {
			cutTempFile.delete();
		}
		super.onDestroy();
	}

	/**
	 * 检验页面输入项
	 * 
	 * @return
	 */
	private boolean inputVerify() {
		// Returns true only when the nickname is non-empty and the phone passes
		// ToolUtils.isMobileNO; on failure strHint names the first failing field. Example: an
		// empty nickname sets "请输入昵称" and the phone is not read at all.
		boolean bReturn = false;
		inputName = txtName.getText().toString().trim();
		if (StringUtils.isEmpty(inputName)) {
			strHint = "请输入昵称";
		} else {
			inputPhone = txtPhone.getText().toString().trim();
			if (StringUtils.isEmpty(inputPhone)
					|| !ToolUtils.isMobileNO(inputPhone)) {
				strHint = "请输入正确手机号";
			} else {
				// Optional fields are captured only after both required checks pass.
				inputRealName = txtRealName.getText().toString().trim();
				inputSex = txtSex.getText().toString().trim();
				inputBirthday = txtBirthday.getText().toString().trim();

				bReturn = true;
			}
		}
		return bReturn;
	}

	/**
	 * 拍照
	 */
	public void camera() {
		// With storage mounted, the camera writes to temp.png in the external storage root;
		// without it, no output file is set and the result handler shows a storage error instead
		// of cropping.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					"temp.png");
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, ConstantUtils.PHOTO_REQUEST_CAREMA);
	}

	/**
	 * 打开相册
	 */
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, ConstantUtils.PHOTO_REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Shows the address returned by the list, then clears the text whenever the singleton has
		// no default address, even if one was just returned.
		case ConstantUtils.Request_Course:
			if (data != null) {
				Address address = (Address) data
						.getSerializableExtra("address");
				txtAddress.setText(address.toString());
			}
			if (UserInfo.getInstance().getStudent().getDefaultAddress() == null) {
				txtAddress.setText(null);
			}
			break;
		case ConstantUtils.PHOTO_REQUEST_CAREMA:// 拍照完成回调
			// The photo's rotation is read first; when it is above zero, the image is reloaded
			// with ToolUtils.revitionImageSize at 500, rotated and saved over the same file, so
			// the crop activity receives an upright picture.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				if (resultCode != RESULT_CANCELED) {
					Uri uri = Uri.fromFile(tempFile);
					int rotate = ToolUtils.readPictureDegree(tempFile
							.toString());
					if (rotate > 0) {
						Bitmap bm = ToolUtils.revitionImageSize(
								tempFile.toString(), 500);
						bm = ToolUtils.rotateBitMap(bm, rotate);

						ToolUtils.savePicToSdcard(bm, tempFile.toString());
					}
					crop(uri);
				}
			} else {
				Toast.makeText(ctx, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case ConstantUtils.PHOTO_REQUEST_GALLERY:// 访问相册完成回调
			if (resultCode != RESULT_CANCELED) {
				// The picked image URI goes straight to the crop step.
				Uri uri = data.getData();
				crop(uri);
			}
			break;
		case ConstantUtils.PHOTO_REQUEST_CUT:// 裁剪完成回调
			if (resultCode != RESULT_CANCELED) {
				// Only the preview is updated here; the upload waits until Save is pressed.
				if (cutTempFile.exists()) {
					Bitmap bitmap = ToolUtils.revitionImageSize(
							cutTempFile.getPath(), 500);
					imgHead.setImageBitmap(bitmap);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// Asks for a square 750 by 750 PNG written to cuttemp.png instead of returned in the
		// intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 宽的比例
		intent.putExtra("aspectY", 1);// 高的比例
		intent.putExtra("outputX", 750);// 输出尺寸
		intent.putExtra("outputY", 750);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 必要时放大
		intent.putExtra("return-data", false);// 是否返回数据
		intent.putExtra("outputFormat", "PNG");// 输出文件格式
		intent.putExtra("noFaceDetection", true);// 是否取消人脸识别
		// Setting cutTempFile here is what later makes Save take the upload path once the file
		// exists.
		cutTempFile = new File(Environment.getExternalStorageDirectory(),
				"cuttemp.png");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cutTempFile));
		startActivityForResult(intent, ConstantUtils.PHOTO_REQUEST_CUT);
	}

	// 更新日期显示
	private void updateDisplay() {
		// Formats the picked date as yyyy-MM-dd with zero padding. Example: mYear 1995, mMonth 2,
		// mDay 7 gives "1995-03-07".
		txtBirthday
				.setText(new StringBuilder()
						// Month is 0 based so add 1
						.append(mYear)
						.append("-")
						.append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
								: (mMonth + 1))
						.append("-")
						.append((mDay < 10) ? "0" + mDay : mDay));
	}

	/**
	 * Created in onCreate, so messages from the worker threads and the upload callback are handled
	 * on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_hint:
				// A null message or the literal text "null" is ignored and leaves the progress
				// indicator running.
				if (msg.obj == null) {
					strHint = null;
				} else {
					strHint = msg.obj.toString();
				}
				if (!StringUtils.isEmpty(strHint)
						&& !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			case ConstantUtils.Thread_GetToken:
				// The progress indicator is turned off and back on while the uploads start.
				setIsRunningPD(false);
				@SuppressWarnings("unchecked")
				ArrayList<ImageUpdateInfo> resultList = (ArrayList<ImageUpdateInfo>) msg.obj;
				if (resultList != null) {
					setIsRunningPD(true);
					UploadManager uploadManager = new UploadManager();
					for (int i = 0; i < resultList.size(); i++) {
						ImageUpdateInfo imageUpdateInfo = (ImageUpdateInfo) resultList
								.get(i);
						Map<String, String> map = new HashMap<String, String>();

						// The upload's file extension extra comes from the text after the last
						// dot, so "cuttemp.png" sends ".png".
						String _photoPicturePath = cutTempFile.getPath();
						String[] _photoPicturePaths = _photoPicturePath.split("\\.");
						String _photoPictureFormat = _photoPicturePaths[_photoPicturePaths.length - 1];

						map.put("x:fileExt", "." + _photoPictureFormat);
						UploadOptions uploadOptions = new UploadOptions(map,
								null, false, null, null);
						uploadManager.put(cutTempFile.getPath(),
								imageUpdateInfo.getKey(),
								imageUpdateInfo.getToken(),
								new MyUpCompletionHandler(), uploadOptions);
					}
				} else {
					// A null token list returns early, so checkRunning is not called for it.
					return;
				}
				break;
			case ConstantUtils.Thread_Over:
				setIsRunningPD(false);
				// Asks the main screen to show bottom tab 3, then closes this screen.
				ToMainViewFacade toMainViewFacade = new ToMainViewFacade();
				toMainViewFacade.setBottomIndex(3);
				EventBus.getDefault().post(new ClickMainActivityEvent(toMainViewFacade));// 发送Subscribe
				finish();
				break;
			case ConstantUtils.Thread_AutoLogin:
				setIsRunningPD(false);
				Intent intent = new Intent(ctx, LoginActivity.class);
				// Sends the user to the login screen, bringing an existing instance forward if
				// there is one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			default:
				break;
			}
			// Runs after every handled message except the early return above.
			checkRunning();
		}
	}

	/**
	 * Called when an upload finishes. A null response or a non-zero status reports a hint and
	 * stops there. Status 0 parses "data" as an ImageItem with Gson, takes its media URL as
	 * imgUrl, and sends the same save request as the direct path, now with the new image URL.
	 */
	class MyUpCompletionHandler implements UpCompletionHandler {
		@Override
		/**
		 * status 状态：0，成功；其他，失败
	     * message 消息
		 */
		public void complete(String key, ResponseInfo respInfo,
				JSONObject jsonData) {
			String destr = "";
			if (jsonData == null) {
				myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, "头像上传失败"));
				return;
			}
			try {
				int status = jsonData.getInt("status");
				if (status != 0) {
					strHint = (String) jsonData.getString("message");
					myHandler.sendMessage(myHandler.obtainMessage(
							ConstantUtils.Thread_hint, strHint));
					return;
				} else {
					destr = jsonData.getString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Gson gson = new Gson();
			Type types = new TypeToken<ImageItem>() {

			}.getType();
			ImageItem newImageItem = gson.fromJson(destr, types);

			imgUrl = newImageItem.getMediaUrl();
			
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("name", inputName);
				jsonObject.put("contactPhone", inputPhone);
				if (!TextUtils.isEmpty(inputRealName)) {
					jsonObject.put("realName", inputRealName);
				}
				if (!TextUtils.isEmpty(inputSex)) {
					jsonObject.put("gender", inputSex);
				}
				if (!TextUtils.isEmpty(inputBirthday)) {
					jsonObject.put("birthday", inputBirthday);
				}
				if (!TextUtils.isEmpty(imgUrl)) {
					jsonObject.put("imageUrl", imgUrl);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			setIsRunningPD(true);

			ThreadPoolManager.getInstance().addAsyncTask(
					new SaveInfoThread(myHandler, jsonObject));
		}
	}
}
