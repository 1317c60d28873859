/*
 * Lets the user post a review of a teacher or course with optional text and up to three photos,
 * taken with the camera or picked from the gallery, sent through CommentItemPresenter. Submitting
 * with photos calls postPhoto first; each uploaded photo's URL comes back through addUpdataPhoto,
 * and once every photo has a URL, postComment runs. That request reads getFiterJson, getId and
 * getType from this view. commentSuccess broadcasts a WebDoFunctionEvent and closes the screen.
 * Camera shots go to numbered temp files on external storage, which onDestroy deletes.
 */
package com.evneno.skwy.homepage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.common.MySelectPhotoDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.event.WebDoFunctionEvent;
import com.evneno.skwy.homepage.adapter.PhotoGridAdapter;
import com.evneno.skwy.homepage.bean.ToCommentItemFacade;
import com.evneno.skwy.homepage.presenter.CommentItemPresenter;
import com.evneno.skwy.homepage.view.ICommentItemView;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *name:CommentItemActivity
 * 描述：评论老师界面
*/
public class CommentItemActivity extends BaseActivity implements ICommentItemView {
	private Context context;
	private EditText txtContent;
	private GridView phoneGridview;
	private TextView txtSubmite;
	private ImageView imgReturn;
	/**
	 * Local image Uris awaiting upload; the grid adapter is refreshed from this list after each
	 * addition.
	 */
	private List<Uri> photoList=new ArrayList<>();//存放待上传图片的列表

	/**
	 * The camera writes its photo here; it is saved in onSaveInstanceState so the result can still
	 * find the file if the activity is recreated meanwhile.
	 */
	private File tempFile;
	/**
	 * Counts successful camera captures and numbers the next temp file; after two captures num is
	 * 2 and temp0.png and temp1.png exist, which onDestroy then deletes.
	 */
	private int num=0;//临时文件编号
	/**
	 * The presenter gets this activity both as its context and as its ICommentItemView.
	 */
	private CommentItemPresenter commentItemPresenter=new CommentItemPresenter(this, this);
	/**
	 * Server URLs of uploaded photos, appended by addUpdataPhoto and cleared before each upload
	 * run.
	 */
	private List<String> updataPhotoLis=new ArrayList<String>();
	//从上页得到的id、type
	private String id;
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentitem);
		context=this;
		// First launch reads the target id and type from the "facade" extra; on recreation they
		// and the photo state come from the bundle.
		if (savedInstanceState==null) {
			ToCommentItemFacade facade=(ToCommentItemFacade) getIntent().getSerializableExtra("facade");
			id=facade.getId();
			type=facade.getType();
		}else {
			photoList=(List<Uri>) savedInstanceState.getSerializable("photoList");
			tempFile=(File) savedInstanceState.getSerializable("tempFile");
			num=savedInstanceState.getInt("num");
			id=savedInstanceState.getString("id");
			type=savedInstanceState.getString("type");
		}
		init();
	}
   @Override
   protected void onSaveInstanceState(Bundle outState) {
	   outState.putString("id", id);
	   outState.putString("type", type);
	   outState.putSerializable("photoList", (Serializable)photoList);
	   outState.putSerializable("tempFile", tempFile);
	   outState.putInt("num", num);
	   super.onSaveInstanceState(outState);
   }
	private void init() {
		txtContent=(EditText) findViewById(R.id.txtContent);
		phoneGridview=(GridView) findViewById(R.id.phoneGridview);
		txtSubmite=(TextView) findViewById(R.id.txtSubmite);
		imgReturn=(ImageView) findViewById(R.id.imgReturn);
       MyOnClickListener myOnClickListener=new MyOnClickListener();
       imgReturn.setOnClickListener(myOnClickListener);
       txtSubmite.setOnClickListener(myOnClickListener);
		PhotoGridAdapter photoGridAdapter=new PhotoGridAdapter(photoList,context);
		phoneGridview.setAdapter(photoGridAdapter);
		phoneGridview.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The three-photo limit is checked before the tapped position, so at three photos
				// every tap only shows the message.
				if (photoList.size()>=3) {
					showMessage("图片最多只能选择3张");
				}else {
					PhotoGridAdapter photoGridAdapter=(PhotoGridAdapter) phoneGridview.getAdapter();
					// Only a tap on the grid's last cell opens the camera/gallery chooser; taps on
					// other cells do nothing.
					if (position==photoGridAdapter.getCount()-1) {
						MySelectPhotoDialog selectPhotoDialog=new MySelectPhotoDialog(context, "请选择上传的图片", "拍照", "相册", new MySelectPhotoDialog.OnCustomDialogListener() {
							@Override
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
						selectPhotoDialog.show();
					}
				}
			}
		});
	}
	//拍照获取图片
	public void camera() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without mounted external storage no output Uri is attached and tempFile is not changed;
		// the result handler then shows the no-storage toast.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// The name uses the current num, so each capture gets a fresh file; num advances only
			// when the capture result comes back.
			tempFile = new File(Environment.getExternalStorageDirectory(),"temp"+num+".png");
			Uri uri = Uri.fromFile(tempFile);
			i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(i, ConstantUtils.PHOTO_REQUEST_CAREMA);
	}
	//从相册获取图片
	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("image/*");
		startActivityForResult(i, ConstantUtils.PHOTO_REQUEST_GALLERY);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ConstantUtils.PHOTO_REQUEST_CAREMA:
			// 点击确定按钮
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				// The photo is taken from tempFile, the file passed as EXTRA_OUTPUT, rather than
				// from the result intent.
				if (resultCode != RESULT_CANCELED) {
					Uri uri = Uri.fromFile(tempFile);
					num++;
					photoList.add(uri);
					PhotoGridAdapter photoGridAdapter=(PhotoGridAdapter) phoneGridview.getAdapter();
					photoGridAdapter.refreshAdapter(photoList);
				}
			} else {
				Toast.makeText(context, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case ConstantUtils.PHOTO_REQUEST_GALLERY:
			// The gallery hands back the chosen image's Uri via getData.
			if (resultCode != RESULT_CANCELED) {
				// 从相册返回的数据
				Uri uri = data.getData();
				photoList.add(uri);
				PhotoGridAdapter photoGridAdapter=(PhotoGridAdapter) phoneGridview.getAdapter();
				photoGridAdapter.refreshAdapter(photoList);
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Removes temp0.png up to temp(num-1).png, skipping names that no longer exist.
		for (int i = 0; i < num; i++) {
			File file = new File(Environment.getExternalStorageDirectory(),"temp"+i+".png");
			if (ToolUtils.isExist(file.getPath()))
				file.delete();
		}
		super.onDestroy();
	}
	private class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.txtSubmite:
				String strContent=txtContent.getText().toString();
				// A review needs text, at least one photo, or both.
				if (TextUtils.isEmpty(strContent)&&photoList.size()==0) {
					showMessage("请输入评价或者上传图片");
				}else {
					// With photos, the comment is posted only after all uploads report back
					// through addUpdataPhoto; clearing first stops URLs from an earlier attempt
					// from counting.
					if (photoList.size()>0) {
						updataPhotoLis.clear();
						commentItemPresenter.postPhoto();
					}else {
						commentItemPresenter.postComment();
					}
				}
				
			default:
				break;
			}
		}

	}
	@Override
	public JSONObject getFiterJson() {
		// "content" and "images" are each added only when they have data; a JSONException is
		// printed and whatever was built so far is returned.
		JSONObject jsonObject=new JSONObject();
		String strContent=txtContent.getText().toString();
		try {
			if (!TextUtils.isEmpty(strContent)) {
				jsonObject.put("content", strContent);
			}		
			if (updataPhotoLis.size()>0) {
				JSONArray imageArray=new JSONArray();
				for (String string : updataPhotoLis) {
					imageArray.put(string);
				}
				jsonObject.put("images", imageArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	/**
	 * 获取老师或者课程id
	 */
	@Override
	public String getId() {
		return id;
	}
	/**
	 * 获取评价类型，老师或课程
	 */
	@Override
	public String getType() {
		return type;
	}


	@Override
	public List<Uri> getPhotoList() {
		return photoList;
	}
	@Override
	public void addUpdataPhoto(String url) {
		updataPhotoLis.add(url);
		// With two photos, the first URL makes the size 1 and nothing is sent; the second makes it
		// 2, matching photoList, so postComment runs. The URLs keep their arrival order.
		if (updataPhotoLis.size()==photoList.size()) {
			commentItemPresenter.postComment();
		}
	}
	@Override
	public void commentSuccess(String data) {
		// Broadcasts success with the server data so listeners can react, then closes this screen.
		EventBus.getDefault().post(new WebDoFunctionEvent(true, data));
		finish();
	}

}
