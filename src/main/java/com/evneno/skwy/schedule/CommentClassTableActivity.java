/*
 * Lets a user rate a class on three star bars, write a text review and attach photos, then posts
 * the review. Submitting with no photos posts the scores and text at once. With photos, it first
 * asks for one upload token per photo, uploads each file, and collects the returned media URLs. It
 * posts the review with those URLs once every upload has answered. After a successful post it
 * checks for a share activity, opens the completion screen, returns the updated class table as the
 * result and finishes. The selected photos live in the static Bimp.tempSelectBitmap list, which
 * the grid, the gallery screen and the upload code all index into.
 */
package com.evneno.skwy.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ClassTableInfo;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.ImageUpdateInfo;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CircleImageView;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.ScrollGridView;
import com.evneno.skwy.common.SelectPhotoView;
import com.evneno.skwy.common.StarBar;
import com.evneno.skwy.common.album.util.Bimp;
import com.evneno.skwy.common.album.util.ImageItem;
import com.evneno.skwy.homepage.teacher.GalleryActivity;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.CheckShareActivityThread;
import com.evneno.skwy.net.thread.GetTokenListThread;
import com.evneno.skwy.net.thread.PostCommentThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.facebook.drawee.view.SimpleDraweeView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is split between instance fields and the static selection list, and both are
 * written to the saved-state bundle so a recreated screen resumes with the same class and photos.
 */
public class CommentClassTableActivity extends BaseActivity {

    /**
     * Decoded from the add-picture drawable on every onCreate and kept in a static field, so it
     * outlives this instance.
     */
    public static Bitmap bimap;
    private CircleImageView imgTeacherIcon;// --圆形头像
    private TextView txtTeacherName;// --名称
    private TextView txtClassName;// --正在上的课
    private ImageView imgStar;// --某某评级
    private ImageView imgTryLesson;// --是否尝试课
    private ImageView imgVideo;// --是否录制课程
    private ImageView imgRefund;// --是否全额退款
    private LinearLayout teacherLayout;
    private EditText txtComment;// --评论内容
    private Button btnSubmit;// --提交
    private StarBar serviceBar;// --服务等级
    /**
     * Zero means the bar has not been tapped yet; submitButtonEnable keeps submit disabled until
     * all three scores are above zero.
     */
    private int serviceLevelScore = 0;
    private StarBar competenceBar;// --能力等级
    private int competenceScore = 0;
    private StarBar timingBar;// --准时星级
    private int timingScore = 0;
    private ScrollGridView photoGridView;
    private PhotoGridViewAdapter photoGridViewAdapter;
    private ImageView imgReturn;
    private ClassTableInfo classtable;
    private ShareInfo shareInfo;
    /**
     * Holds the last hint text, written both by the handler and by an upload reply carrying a
     * non-zero status.
     */
    private String strHint;

    private SelectPhotoView selectPhotoView;

    private Context ctx;

    private MyHandler myHandler;

    private String comment;

    /**
     * The file the camera is told to write to; it is set through the SelectPhotoView callback
     * before the capture, and onActivityResult turns it into a selected photo.
     */
    private File tempFile;

    /**
     * Media URLs returned by finished uploads; its size is compared with the photo count to decide
     * when the review is posted.
     */
    private ArrayList<String> updateImage = new ArrayList<>();

    /**
     * Class table returned by the comment post, handed back to the caller as the activity result
     * once the share check ends.
     */
    private ClassTableInfo returnClassTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentclasstable);
        ctx = this;
        // 设置软键盘不显示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        myHandler = new MyHandler();
        // On recreation the class table, camera file and selection list come from the bundle; the
        // restore uses the key "classtable", while a fresh start reads the intent extra
        // "classTable".
        if (savedInstanceState != null) {
            classtable = (ClassTableInfo) savedInstanceState.getSerializable("classtable");
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
            Bimp.tempSelectBitmap = (ArrayList<ImageItem>) savedInstanceState.getSerializable("tempSelectBitmap");
        } else {
            classtable = (ClassTableInfo) this.getIntent().getSerializableExtra(
                    "classTable");
        }
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.btn_add_picture);
        // init must run first, because initData and initGridView use the views it binds; the
        // adapter constructor also needs ctx, which is set above.
        init();
        initData();
        initGridView();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The static selection list is saved as well, so a recreated process gets the chosen
        // photos back.
        outState.putSerializable("classtable", classtable);
        outState.putSerializable("tempFile", tempFile);
        outState.putSerializable("tempSelectBitmap", Bimp.tempSelectBitmap);
        super.onSaveInstanceState(outState);
    }

    private void init() {
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        selectPhotoView = (SelectPhotoView) findViewById(R.id.selectPhotoView);
        imgTeacherIcon = (CircleImageView) findViewById(R.id.imgTeacherIcon);
        photoGridView = (ScrollGridView) findViewById(R.id.photoGridView);
        txtTeacherName = (TextView) findViewById(R.id.txtTeacherName);
        txtClassName = (TextView) findViewById(R.id.txtClassName);
        imgStar = (ImageView) findViewById(R.id.imgStar);
        imgTryLesson = (ImageView) findViewById(R.id.imgTryLesson);
        imgVideo = (ImageView) findViewById(R.id.imgVideo);
        imgRefund = (ImageView) findViewById(R.id.imgRefund);
        teacherLayout = (LinearLayout) findViewById(R.id.teacherLayout);
        txtComment = (EditText) findViewById(R.id.txtComment);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        // Giving the avatar focus at start keeps the comment field from taking it, which works
        // together with the hidden soft-input mode.
        imgTeacherIcon.setFocusable(true);
        imgTeacherIcon.setFocusableInTouchMode(true);
        imgTeacherIcon.requestFocus();
        serviceBar = (StarBar) findViewById(R.id.serviceBar);
        competenceBar = (StarBar) findViewById(R.id.competenceBar);
        timingBar = (StarBar) findViewById(R.id.timingBar);
        MyiCoallBack iCoallBack = new MyiCoallBack();
        serviceBar.setOnClick(iCoallBack);
        competenceBar.setOnClick(iCoallBack);
        timingBar.setOnClick(iCoallBack);
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        teacherLayout.setOnClickListener(myOnClickListener);
        btnSubmit.setOnClickListener(myOnClickListener);
        // Marks the field selected when typing starts from empty and clears it when the text
        // becomes empty again; every edit re-checks whether submit may be enabled.
        txtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (TextUtils.isEmpty(s)) {
                    txtComment.setSelected(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    txtComment.setSelected(false);
                }
                submitButtonEnable();
            }
        });
        photoGridView.setOnItemClickListener(new NoFastOnItemClickListener() {

            @Override
            public void noFastOnItemClick(AdapterView<?> arg0, View arg1,
                                          int arg2, long arg3) {
                // A position equal to the photo count is the trailing add cell, which opens the
                // picker. Any other position opens the gallery at that index under SELECTPHOTO, so
                // the grid refreshes when the user returns.
                if (arg2 == Bimp.tempSelectBitmap.size()) {
                    selectPhotoView.setVisibility(View.VISIBLE);
                } else {
                    Intent intent = new Intent(ctx, GalleryActivity.class);
                    intent.putExtra("ID", arg2);
                    intent.putExtra("photoList_item", Bimp.tempSelectBitmap);
                    startActivityForResult(intent, SelectPhotoView.SELECTPHOTO);
                }
            }
        });
        // Records the camera's target file as soon as the picker creates it, because the camera
        // result itself only brings back a result code.
        selectPhotoView.setCameraListener(new SelectPhotoView.CameraListener() {
            @Override
            public void camera(File path) {
                tempFile = path;
            }
        });
    }

    private void initGridView() {
        // The adapter is created and attached only once; later calls just redraw it from the
        // shared list.
        if (photoGridViewAdapter == null) {
            photoGridViewAdapter = new PhotoGridViewAdapter();
            photoGridView.setAdapter(photoGridViewAdapter);
        } else {
            photoGridViewAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        btnSubmit.setEnabled(false);
        // The teacher avatar is requested in the 160 avatar size model through the shared
        // image-loader instance.
        ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(classtable.getImageUrl(), ImageModel.s_avatar_160),
                imgTeacherIcon);
        txtTeacherName.setText(classtable.getName());
        txtClassName.setText(classtable.getLessonName());

        // Only ranks "3", "4" and "5" set a star image; any other value leaves imgStar as the
        // layout defines it, and getRank must not return null.
        if (classtable.getRank().equals("3")) {
            imgStar.setImageResource(R.drawable.icon_three_star);
        } else if (classtable.getRank().equals("4")) {
            imgStar.setImageResource(R.drawable.icon_four_star);
        } else if (classtable.getRank().equals("5")) {
            imgStar.setImageResource(R.drawable.icon_five_star);
        }

        if (classtable.isTrial()) {
            imgTryLesson.setVisibility(View.VISIBLE);
        } else {
            imgTryLesson.setVisibility(View.GONE);
        }

        if (classtable.isVideo()) {
            imgVideo.setVisibility(View.VISIBLE);
        } else {
            imgVideo.setVisibility(View.GONE);
        }

        if (classtable.isRefund()) {
            imgRefund.setVisibility(View.VISIBLE);
        } else {
            imgRefund.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // When the screen is left, deletes the temp files behind camera photos, then clears the
        // shared static list so the next screen starts with no photos. Items without a temp file
        // are only dropped from the list. A screen destroyed to be recreated keeps both.
        if (isFinishing()) {
            for (ImageItem bitmap : Bimp.tempSelectBitmap) {
                if (bitmap.getTempFile() != null && bitmap.getTempFile().exists()) {
                    bitmap.getTempFile().delete();
                }
            }
            Bimp.tempSelectBitmap.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the gallery refreshes the grid, since the gallery may have changed the
        // shared list.
        if (requestCode == SelectPhotoView.SELECTPHOTO) {// 返回选择的图片
            photoGridViewAdapter.notifyDataSetChanged();
        }
        if (requestCode == ConstantUtils.PHOTO_REQUEST_CAREMA) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // A result code of 0 is RESULT_CANCELED, so any other result with a known camera
                // file adds the photo. That photo keeps its temp file so onDestroy can delete it
                // later.
                if (resultCode != 0 && tempFile != null) {
                    ImageItem imageItem = new ImageItem();

                    imageItem.setImagePath(tempFile.getPath());
                    imageItem.setTempFile(tempFile);
                    Bimp.tempSelectBitmap.add(imageItem);
                    photoGridViewAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(ctx, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One listener serves the back button, the teacher header and submit, dispatching on the view
     * id.
     */
    class MyOnClickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    CommentClassTableActivity.this.finish();
                    break;
                case R.id.teacherLayout:
                    Intent intent = new Intent(CommentClassTableActivity.this, TeacherDetialActivity.class);
                    intent.putExtra("id", classtable.getTeacherId());
                    startActivity(intent);
                    break;
                case R.id.btnSubmit:
                    // Starts a fresh URL list so uploads from an earlier attempt are not counted
                    // toward this one.
                    updateImage = new ArrayList<>();
                    comment = txtComment.getText().toString().trim();
                    // The text is trimmed first, so a comment made only of spaces is rejected here
                    // with a toast even though the button was enabled.
                    if (StringUtils.isEmpty(comment)) {
                        Toast.makeText(CommentClassTableActivity.this, "写点评论再提交吧~", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The progress state stays on until a handler case clears it.
                    setIsRunningPD(true);
                    CountUtils.onEvent(ctx, "review_class_table");
                    // With photos, only a token request for n files is queued here, and the method
                    // returns. For example, 2 photos request 2 tokens, start 2 uploads, and post
                    // once updateImage holds 2 URLs.
                    if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("protectedImg", false);
                            jsonObject.put("saveImmediately", false);
                            jsonObject.put("size", Bimp.tempSelectBitmap.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ThreadPoolManager.getInstance().addAsyncTask(new GetTokenListThread(myHandler, jsonObject));
                        return;
                    } else {
                        // With no photos the scores and the trimmed message go straight to the
                        // post thread, with no images field.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("serviceScore", serviceLevelScore);
                            jsonObject.put("professionScore", competenceScore);
                            jsonObject.put("timingScore", timingScore);
                            jsonObject.put("message", comment);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ThreadPoolManager.getInstance().addAsyncTask(new PostCommentThread(myHandler, classtable.getId(), jsonObject));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One callback is shared by the three star bars; it stores the tapped score by bar id, then
     * re-checks the submit rule.
     */
    class MyiCoallBack implements StarBar.ICoallBack {

        @Override
        public void onClickButton(int s, View view) {
            switch (view.getId()) {
                case R.id.serviceBar:
                    serviceLevelScore = s;
                    break;
                case R.id.competenceBar:
                    competenceScore = s;
                    break;
                case R.id.timingBar:
                    timingScore = s;
                    break;
                default:
                    break;
            }
            submitButtonEnable();
        }

    }

    /**
     * GridView的adapter
     */
    private class PhotoGridViewAdapter extends BaseAdapter {
        /**
         * Usable row width: the screen width minus four 3dp gaps and two 10dp margins. At 1080px
         * and density 3 that is 1080 - 36 - 60 = 984, so each width/5 cell is 196px square.
         */
        private int width;

        public PhotoGridViewAdapter() {
            width = UserInfo.getInstance().getScreenWidth();
            width = width - DimenUtils.dip2px(ctx, 3) * 4 - DimenUtils.dip2px(ctx, 10) * 2;
        }

        @Override
        public int getCount() {
            // Photos plus one add cell, capped at three. For example, 0 photos give 1 add cell, 2
            // photos give 3 cells with the add cell last, and 3 photos give 3 photo cells with no
            // add cell.
            return (Bimp.tempSelectBitmap.size() + 1) > 3 ? 3 : (Bimp.tempSelectBitmap.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The view is inflated and sized only when it is not recycled; a recycled view reuses
            // the holder stored in its tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(
                        R.layout.gridview_viewphoto, null);
                holder = new ViewHolder();
                holder.imgPhoto = (SimpleDraweeView) convertView
                        .findViewById(R.id.imgPhoto);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 5, width / 5);
                holder.imgPhoto.setLayoutParams(lp);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == Bimp.tempSelectBitmap.size()) {
                // 最后一格显示添加图片的按钮
                holder.imgPhoto
                        .setImageURI(Uri.parse("res:///2130837534"));
            } else {
                // The thumbnail is shown when its file exists; otherwise the full image path is
                // used, and both are loaded as file URIs.
                ImageItem item = Bimp.tempSelectBitmap.get(position);
                if (ToolUtils.isExist(item.thumbnailPath))
                    holder.imgPhoto.setImageURI(Uri.parse("file://" + item.thumbnailPath));
                else
                    holder.imgPhoto.setImageURI(Uri.parse("file://" + item.imagePath));

            }
            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView imgPhoto;
        }
    }

    /**
     * Runs once per uploaded file. A null reply or a non-zero status sends a hint and adds no URL.
     * A success parses the data string with Gson into an ImageItem and appends its media URL.
     */
    class MyUpCompletionHandler implements UpCompletionHandler {

        @Override
        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
            String destr = "";
            if (jsonObject == null) {
                myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, "上传图片失败"));
                return;
            }
            try {
                int status = jsonObject.getInt("status");
                if (status != 0) {
                    strHint = jsonObject.getString("message");
                    myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, strHint));
                    return;
                } else {
                    destr = jsonObject.getString("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final Gson gson = new Gson();
            Type types = new TypeToken<ImageItem>() {
            }.getType();
            ImageItem newImageItem = (ImageItem) gson.fromJson(destr, types);
            String imgUrl = newImageItem.getMediaUrl();
            updateImage.add(imgUrl);
            // The post fires only when the URL count reaches the photo count, so it is built once,
            // from the last reply. If any upload fails, the count never reaches the total and no
            // post is queued.
            if (updateImage.size() == Bimp.tempSelectBitmap.size()) {
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("serviceScore", serviceLevelScore);
                    jsonObject1.put("professionScore", competenceScore);
                    jsonObject1.put("timingScore", timingScore);
                    jsonObject1.put("message", comment);
                    JSONArray jsonArray = new JSONArray();
                    for (String imageUrl : updateImage) {
                        jsonArray.put(imageUrl);
                    }
                    jsonObject1.put("images", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ThreadPoolManager.getInstance().addAsyncTask(new PostCommentThread(myHandler, classtable.getId(), jsonObject1));
            }
        }
    }

    /**
     * Created in onCreate on the main thread, so the worker threads' results are handled there and
     * can touch views.
     */
    class MyHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ConstantUtils.Thread_hint:
                    // The toast shows, and the progress state clears, only for text that is
                    // non-empty and not the literal "null".
                    strHint = msg.obj == null ? null : msg.obj.toString();
                    if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(CommentClassTableActivity.this, strHint,
                                Toast.LENGTH_SHORT).show();
                        setIsRunningPD(false);
                    }
                    break;
                // A login-expired result drops the progress state and brings the login screen
                // forward, reusing it if it is already in the task.
                case ConstantUtils.Thread_AutoLogin:
                    setIsRunningPD(false);
                    Intent intent = new Intent(ctx, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    break;
                // A returned class table means the post succeeded and triggers the share check. A
                // null result returns without calling checkRunning.
                case ConstantUtils.Thread_SubmitComment:
                    setIsRunningPD(false);
                    returnClassTable = msg.obj == null ? null
                            : (ClassTableInfo) msg.obj;
                    if (returnClassTable != null) {
                        setIsRunningPD(true);
                        ThreadPoolManager.getInstance().
                                addAsyncTask(new CheckShareActivityThread(myHandler, classtable.getId()));
                    } else {
                        return;
                    }
                    break;
                // Ends the flow: the completion screen gets the share info only if one came back.
                // The result carries the table from the post. finish then lets onDestroy clear the
                // selected photos.
                case ConstantUtils.Thread_Over:
                    setIsRunningPD(false);
                    shareInfo = msg.obj == null ? null : (ShareInfo) msg.obj;
                    Intent intent1 = new Intent();
                    if (shareInfo != null) {
                        intent1.putExtra("shareInfo", shareInfo);
                    }
                    intent1.setClass(CommentClassTableActivity.this, CommentCompleteActivity.class);
                    startActivity(intent1);
                    Intent intent2 = new Intent();
                    intent2.putExtra("result", returnClassTable);
                    setResult(ConstantUtils.Result_CommentClassTable, intent2);
                    finish();
                    break;
                // Uploads are paired by index: the i-th token goes with the i-th selected photo,
                // and all of them share one UploadManager. A null list returns early, like the
                // submit case.
                case ConstantUtils.Thread_GetToken:
                    setIsRunningPD(false);
                    ArrayList<ImageUpdateInfo> list = msg.obj == null ? null : (ArrayList<ImageUpdateInfo>) msg.obj;
                    if (list != null) {
                        setIsRunningPD(true);
                        UploadManager uploadManager = new UploadManager();
                        for (int i = 0; i < list.size(); i++) {
                            ImageUpdateInfo imageUpdateInfo = list.get(i);
                            Map<String, String> map = new HashMap<String, String>();
                            // The extension is the text after the last dot. For example,
                            // "/sdcard/a.b.jpg" splits into "/sdcard/a", "b" and "jpg", so ".jpg"
                            // is sent as the x:fileExt custom variable.
                            String[] name = Bimp.tempSelectBitmap.get(i).getImagePath().split("\\.");
                            map.put("x:fileExt", "." + name[name.length - 1]);
                            UploadOptions options = new UploadOptions(map, null, false,
                                    null, null);
                            // 上传文件
                            uploadManager.put(Bimp.tempSelectBitmap.get(i).getImagePath(),
                                    imageUpdateInfo.getKey(), imageUpdateInfo.getToken(),
                                    new MyUpCompletionHandler(), options);
                        }
                    } else {
                        return;
                    }
                    break;
            }
            // Runs after each case that does not return early.
            checkRunning();
        }
    }

    /**
     * Submit is enabled only when all three ratings are above zero and the untrimmed comment text
     * is non-empty; this rule is checked on every rating tap and every text change.
     */
    private void submitButtonEnable() {
        if ((serviceLevelScore > 0 && competenceScore > 0 &&
                timingScore > 0) && !TextUtils.isEmpty(txtComment.getText())) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }
}
