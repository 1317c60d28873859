/*
 * Photo-source picker shown as an overlay. The camera option launches the system capture intent
 * with a request code from ConstantUtils, and the album option opens AlbumActivity with
 * SELECTPHOTO. The background and Cancel only hide the picker. Both launches go through the
 * context cast to Activity, so that Activity receives the results. For the camera, the listener
 * gets the target file right after the intent is launched, before any picture exists.
 */
package com.evneno.skwy.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.common.album.AlbumActivity;
import com.evneno.skwy.common.album.util.Bimp;
import com.evneno.skwy.utils.ConstantUtils;

import java.io.File;

public class SelectPhotoView extends LinearLayout {
	/**
	 * Request code passed when AlbumActivity is launched.
	 */
	public static int SELECTPHOTO = 1000;
	private Context ctx;
	private LinearLayout mainLayout;
	private TextView txtCancel;
	private LinearLayout photographLayout;
	private LinearLayout albumLayout;
	/**
	 * Set by camera() only when external storage is mounted; otherwise it keeps its previous
	 * value, which starts as null.
	 */
	private File tempFile;
	private CameraListener cameraListener;

	public SelectPhotoView(Context context) {
		super(context);
	}

	public SelectPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		this.init();
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.view_selectphoto, this);
		photographLayout = (LinearLayout) findViewById(R.id.photographLayout); // 拍照
		albumLayout = (LinearLayout) findViewById(R.id.albumLayout); // 相册
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		photographLayout.setOnClickListener(myOnClickListener);
		albumLayout.setOnClickListener(myOnClickListener);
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
			case R.id.mainLayout: {
				SelectPhotoView.this.setVisibility(GONE);
				break;
			}
			case R.id.txtCancel: { // 取消
				SelectPhotoView.this.setVisibility(GONE);
				break;
			}
			case R.id.photographLayout: { // 拍照
				CountUtils.onEvent(ctx, "review_class_send_pic");
				// With three or more bitmaps already selected, the camera is not opened and the
				// picker stays visible.
				if (Bimp.tempSelectBitmap.size() >= 3) {
					Toast.makeText(ctx, "最多添加3张图片", 0).show();
					return;
				}
				camera();
				if (cameraListener != null) {
					cameraListener.camera(tempFile);
				}
				SelectPhotoView.this.setVisibility(GONE);
				break;
			}
			case R.id.albumLayout: { // 相册
				// ctx must be an Activity, or this cast throws ClassCastException.
				Intent intent = new Intent(ctx, AlbumActivity.class);
				((Activity) ctx).startActivityForResult(intent, SELECTPHOTO);
				SelectPhotoView.this.setVisibility(GONE);
				break;
			}
			default:
				break;
			}

		}
	}

	/**
	 * With storage mounted, the capture intent gets a file URI such as temp_<millis>.png in the
	 * external storage root as EXTRA_OUTPUT; without it, no output URI is set.
	 */
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 先验证手机是否有sdcard
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡，如果有sd卡存入sd卡在说
			tempFile = new File(Environment.getExternalStorageDirectory(),
					"temp_" + System.currentTimeMillis() + ".png");
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		((Activity) ctx).startActivityForResult(intent, ConstantUtils.PHOTO_REQUEST_CAREMA);
	}

	public void setCameraListener(CameraListener cameraListener) {
		this.cameraListener = cameraListener;
	}

	/**
	 * 立即拍照
	 * 
	 */
	public interface CameraListener {
		abstract void camera(File tempFile);
	}
}
