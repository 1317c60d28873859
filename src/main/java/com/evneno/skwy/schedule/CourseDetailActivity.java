/*
 * Shows the detail of one purchased course credit: its rating, flags, teacher, remaining and total
 * lessons, address and a list of its class sessions. onCreate reads courseCreditId from the intent
 * and queues a background fetch; its result comes back to MyHandler, which stores the CourseInfo
 * and fills the views through initData and initList. The refund button first queues a refund-info
 * fetch, and the handler then opens ApplyRefundActivity with request code 989; the go-to-lesson
 * button opens SubscribeCourseActivity. Both screens report back through onActivityResult, which
 * updates courseInfo and redraws. The listeners, the handler and the adapter all read the shared
 * courseInfo field, so it must be set before any of them use it.
 */
package com.evneno.skwy.schedule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ClassTableInfo;
import com.evneno.skwy.basedate.CourseInfo;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.RefundInfo;
import com.evneno.skwy.common.CircleImageView;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetCourseCreditDetialThread;
import com.evneno.skwy.net.thread.GetRefundInfoThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *         课程详情
 */
public class CourseDetailActivity extends BaseActivity {

    /**
     * This activity, used for intents, toasts, analytics events and inflating list rows.
     */
    private Context ctx;
    /**
     * Built in onCreate with no explicit looper, so it binds to the main thread and its callbacks
     * may touch views.
     */
    private MyHandler myHandler;
    /**
     * Null until a fetch result or saved state arrives. A new fetch result replaces it, and so
     * does the object returned by SubscribeCourseActivity.
     */
    private CourseInfo courseInfo;
    /**
     * -1 when the intent has no extra. The same id goes to both fetch threads and to
     * ApplyRefundActivity.
     */
    private Long courseCreditId;// 课程详情ID
    /**
     * Last refund info from the handler; null when the message carried no object.
     */
    private RefundInfo refundInfo; // 退款信息
    /**
     * Last hint text received in a Thread_hint message.
     */
    private String strHint;

    private ImageView imgReturn, imgTryLesson, imgStar, imgVideo, imgRefund; // 返回,是否试讲,评级,视讲,退款
    private TextView txtCourseQty, txtCourseQtyTotal, txtRefund, txtLessonName, txtLocationType, txtAddress,
            txtTeacherName, txtCancel;// 剩余课时,总课时数，已退款，课程名,地点，老师，退款
    private CircleImageView imgTeacher;// 老师图片
    private LinearLayout contactLayout, classOverLayout, bottomLayout; // 联系老师,课程结束,马上去上课
    private Button btnGoToLesson; // 马上去上课
    private ListView historyCourseList; // 往期课程

    /**
     * Created on the first initList call that finds a session list; later calls only notify it.
     */
    private MyAdapter myAdapter; // 往期课程适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursedetail);
        ctx = this;

        // Records an analytics event each time the screen is created.
        CountUtils.onEvent(ctx, "course_credit_detail");
        myHandler = new MyHandler();
        courseCreditId = getIntent().getLongExtra("courseCreditId", -1);
        init();
        // Restores the saved detail, but the views are filled only by the handler or by
        // onActivityResult, and the fetch below replaces this value when its result arrives.
        if (savedInstanceState != null) {
            courseInfo = (CourseInfo) savedInstanceState.getSerializable("courseInfo");
        }
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored only when non-null. Bundle serialization needs CourseInfo to be Serializable,
        // which the cast on restore relies on.
        if (courseInfo != null) {
            outState.putSerializable("courseInfo", courseInfo);
        }
        super.onSaveInstanceState(outState);
    }

    // 初始化控件和监听
    private void init() {
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        imgTryLesson = (ImageView) findViewById(R.id.imgTryLesson);
        imgStar = (ImageView) findViewById(R.id.imgStar);
        imgVideo = (ImageView) findViewById(R.id.imgVideo);
        imgRefund = (ImageView) findViewById(R.id.imgRefund);

        txtCourseQty = (TextView) findViewById(R.id.txtCourseQty);
        txtCourseQtyTotal = (TextView) findViewById(R.id.txtCourseQtyTotal);
        txtRefund = (TextView) findViewById(R.id.txtRefund);
        txtLessonName = (TextView) findViewById(R.id.txtLessonName);
        txtLocationType = (TextView) findViewById(R.id.txtLocationType);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtTeacherName = (TextView) findViewById(R.id.txtTeacherName);
        txtCancel = (TextView) findViewById(R.id.txtCancel);

        imgTeacher = (CircleImageView) findViewById(R.id.imgTeacher);
        contactLayout = (LinearLayout) findViewById(R.id.contactLayout);
        btnGoToLesson = (Button) findViewById(R.id.btnGoToLesson);
        historyCourseList = (ListView) findViewById(R.id.historyCourseList);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        classOverLayout = (LinearLayout) findViewById(R.id.classOverLayout);

        // One listener instance serves all four clickable views and tells them apart by view id.
        MyOnClickListener myOnClickListener = new MyOnClickListener();

        imgReturn.setOnClickListener(myOnClickListener);
        // 退款
        txtCancel.setOnClickListener(myOnClickListener);
        // 拔打电话
        contactLayout.setOnClickListener(myOnClickListener);
        // 去上课
        btnGoToLesson.setOnClickListener(myOnClickListener);
        // 往期课程点击监听
        historyCourseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx, ClassDetailActivity.class);
                // The row position indexes getClassTables directly, the same list the adapter
                // draws in order, so the tapped session's id is the one passed on.
                intent.putExtra("classTableId", courseInfo.getClassTables().get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Copies courseInfo into the header views and decides which bottom bar and refund area are
     * shown; courseInfo must be non-null.
     */
    private void initData() {

        // Only the rank strings "3", "4" and "5" pick a drawable; any other value leaves the star
        // image as it was.
        if (courseInfo.getRank().equals("3")) {
            imgStar.setImageResource(R.drawable.icon_three_star);
        } else if (courseInfo.getRank().equals("4")) {
            imgStar.setImageResource(R.drawable.icon_four_star);
        } else if (courseInfo.getRank().equals("5")) {
            imgStar.setImageResource(R.drawable.icon_five_star);
        }
        if (courseInfo.isTrial()) {
            imgTryLesson.setVisibility(View.VISIBLE);
        } else {
            imgTryLesson.setVisibility(View.GONE);
        }
        if (courseInfo.isRefund()) {
            imgRefund.setVisibility(View.VISIBLE);
        } else {
            imgRefund.setVisibility(View.GONE);
        }
        // Video courses show a fixed label instead of the display name of the location type.
        if (courseInfo.isVideo()) {
            imgVideo.setVisibility(View.VISIBLE);
            txtLocationType.setText("视频试课");
        } else {
            imgVideo.setVisibility(View.GONE);
            txtLocationType.setText(courseInfo.getLocationType().getDisplayName());
        }

        txtTeacherName.setText(courseInfo.getTeacherName());
        txtCourseQty.setText("" + courseInfo.getRemainBalance());
        // The address is hidden only when it is null; an empty string still leaves the view
        // visible.
        if (courseInfo.getAddress() != null) {
            txtAddress.setVisibility(View.VISIBLE);
            txtAddress.setText(courseInfo.getAddress());
        } else {
            txtAddress.setVisibility(View.GONE);
        }
        // With 3 lessons remaining out of 10, the two views read "3" and "/10".
        txtCourseQtyTotal.setText("/" + courseInfo.getTotalBalance());
        txtLessonName.setText(courseInfo.getLessonName());

        ImageLoader.getInstance().displayImage(
                HttpUtil.getImageUrl(courseInfo.getTeacherImageUrl(), ImageModel.s_avatar_160), imgTeacher);
        // When there is no teacher image URL, the default drawable is set right after the load
        // call.
        if (TextUtils.isEmpty(courseInfo.getTeacherImageUrl())) {
            imgTeacher.setImageResource(R.drawable.male_teacher_pic_bg);
        }
        // 若已退款
        if (courseInfo.getStatus().equals(CourseInfo.CreditStatus.REFUND)) {
            classOverLayout.setVisibility(View.VISIBLE);
            txtCourseQty.setTextColor(getResources().getColor(R.color.textColor_general_assist));
            txtRefund.setText("已退款，已退" + courseInfo.getRefundBalance() + "课时");
            bottomLayout.setVisibility(View.GONE);
        } else {
            classOverLayout.setVisibility(View.GONE);
            // A credit that is not refunded but has 0 lessons remaining also hides the bottom bar.
            if (courseInfo.getRemainBalance() == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            txtCourseQty.setTextColor(getResources().getColor(R.color.btn_bg_general));
        }
    }

    /**
     * If the session list is null, no adapter is attached and the list stays empty. The adapter
     * reads the courseInfo field on every call, so notifying it after the field changes shows the
     * new list.
     */
    private void initList() {
        if (courseInfo.getClassTables() != null) {
            if (myAdapter == null) {
                myAdapter = new MyAdapter();
                historyCourseList.setAdapter(myAdapter);
            } else {
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadData() {
        // Turns on the progress state; the handler turns it off when the detail result or a hint
        // arrives.
        setIsRunningPD(true);
        ThreadPoolManager.getInstance().addAsyncTask(new GetCourseCreditDetialThread(myHandler, courseCreditId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 后退见面回来刷新详情页
        if (requestCode == R.id.btnGoToLesson && data != null) {
            courseInfo = (CourseInfo) data.getSerializableExtra("courseInfo");
            initData();
            initList();
        } else if (requestCode == 989) {
            // A finished refund is applied locally, without a new fetch. With 2 lessons already
            // refunded and 5 remaining, the refunded count becomes 7. The remaining balance is
            // left unchanged, and the session list is not redrawn.
            if (resultCode == R.id.thread_refundOrder) {
                courseInfo.setStatus(CourseInfo.CreditStatus.REFUND);
                courseInfo.setRefundBalance(courseInfo.getRefundBalance() + courseInfo.getRemainBalance());
                initData();
            }
        }
    }

    private class MyOnClickListener extends NoFastOnClickListener {

        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
                case R.id.contactLayout:
                    // ACTION_CALL places the call directly rather than opening the dialer, so the
                    // app needs the CALL_PHONE permission.
                    String number = courseInfo.getContactPhone().toString();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(intent);
                    break;
                case R.id.txtCancel:
                    CountUtils.onEvent(ctx, "course_credit_refund");
                    // The refund screen is not opened here. It opens after the handler receives
                    // the refund info.
                    setIsRunningPD(true);
                    ThreadPoolManager.getInstance().addAsyncTask(
                            new GetRefundInfoThread(myHandler, courseCreditId));
                    break;
                case R.id.btnGoToLesson: // 去上课
                    Intent intent1 = new Intent(ctx, SubscribeCourseActivity.class);
                    intent1.putExtra("courseInfo", courseInfo);
                    // The button id doubles as the request code so that onActivityResult can
                    // recognise this return.
                    startActivityForResult(intent1, R.id.btnGoToLesson);
                    break;
            }
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dispatches on the message code set by the background threads.
            switch (msg.what) {
                case ConstantUtils.Thread_Over: // 获取课程详情
                    setIsRunningPD(false);
                    // A null detail returns early, which skips the checkRunning call at the end.
                    courseInfo = msg.obj != null ? (CourseInfo) msg.obj : null;
                    if (courseInfo != null) {
                        initData();
                        initList();
                    } else {
                        return;
                    }
                    break;
                case ConstantUtils.Thread_GetToken: // 获取退款信息
                    setIsRunningPD(false);
                    // ApplyRefundActivity is opened even when the refund info is null.
                    refundInfo = msg.obj != null ? (RefundInfo) msg.obj : null;

                    Intent intent = new Intent(ctx, ApplyRefundActivity.class);
                    intent.putExtra("refundInfo", refundInfo);
                    intent.putExtra("id", courseCreditId);

                    startActivityForResult(intent, 989);
                    break;
                case ConstantUtils.Thread_hint:
                    strHint = msg.obj != null ? msg.obj.toString() : null;
                    // A hint is shown only when it is non-empty and not the literal text "null",
                    // and only then is the progress state cleared.
                    if(!StringUtils.isEmpty(strHint) && !strHint.equals("null")){
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                        setIsRunningPD(false);
                    }
                    break;
                case ConstantUtils.Thread_AutoLogin:
                    setIsRunningPD(false);
                    Intent intent3 = new Intent(ctx, LoginActivity.class);
                    // REORDER_TO_FRONT brings an existing login activity to the front instead of
                    // starting another one.
                    intent3.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent3);
                    break;
                default:
                    break;
            }
            // Runs after every handled message except the early return for a null detail.
            checkRunning();
        }
    }

    /**
     * 往期课程适配器
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Draws the session list taken from courseInfo at each call, so the list always follows
         * the current field.
         */
        @Override
        public int getCount() {
            return courseInfo.getClassTables() == null ? 0 : courseInfo.getClassTables().size();
        }

        @Override
        public Object getItem(int position) {
            // Item lookups are unused; the click listener goes by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_historycourse, null);
                vh = new ViewHolder();
                vh.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
                vh.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
                vh.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
                convertView.setTag(vh);
            } else {
                // A recycled row reuses the cached view lookups stored in its tag.
                vh = (ViewHolder) convertView.getTag();
            }

            ClassTableInfo classTableInfo = courseInfo.getClassTables().get(position);

            // The date slot is parsed as yyyy-MM-dd and shown as month and day. The first five
            // characters of the time slot follow it, which is hour and minutes for an HH:mm:ss
            // value. If parsing fails, the time text is left as it was.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sf.parse(classTableInfo.getDateSlot());
                SimpleDateFormat sf1 = new SimpleDateFormat("MM月dd日");
                vh.txtTime.setText(sf1.format(date) + " "
                        + (classTableInfo.getTimeSlot() == null ? "" : classTableInfo.getTimeSlot().substring(0, 5)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            vh.txtAddress.setText(classTableInfo.getAddress());
            vh.txtStatus.setText(classTableInfo.getStatus().getDisplayName());

            // Finished and paid sessions are drawn in the grey assist colour; all other statuses
            // use dark text and the button colour for the status.
            if (classTableInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.FINISHED)
                    || classTableInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.PAID)) {// 灰色
                vh.txtTime.setTextColor(getResources().getColor(R.color.textColor_general_assist));
                vh.txtStatus.setTextColor(getResources().getColor(R.color.textColor_general_assist));
            } else {// 深色
                vh.txtTime.setTextColor(getResources().getColor(R.color.textColor_general));
                vh.txtStatus.setTextColor(getResources().getColor(R.color.btn_bg_general));
            }

            return convertView;
        }

        private class ViewHolder {
            TextView txtTime, txtAddress, txtStatus;
        }
    }
}
