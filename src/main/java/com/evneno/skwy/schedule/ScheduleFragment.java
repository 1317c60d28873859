package com.evneno.skwy.schedule;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import com.evneno.skwy.basedate.CourseInfo;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ConstantUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class ScheduleFragment extends Fragment {
    /**
     * Text from the last Thread_hint message; it is only read inside that case.
     */
    private String strHint;
    private Context ctx;
    /**
     * Built with the no-argument Handler constructor inside onCreateView, so it binds to the UI
     * thread's Looper and handleMessage may touch views directly.
     */
    private MyHandler myHandler;

    private View view = null;
    private TextView txtLesson, txtCourse;
    private PullToRefreshListView todoLessonList, historyLessonList, courseList;
    private LinearLayout lessonLayout, unCompleteLayout, completeLayout, gotoClassLayout;
    /**
     * Page counters start at 1 and each pairs with a last-page flag. The flags start true, so a
     * pull-up on the course list stops instead of paging until a Thread_Over message reports
     * isCourseLast false.
     */
    private int todoPage = 1;
    private boolean isTodoLast = true;
    private int historyPage = 1;
    private boolean isHistoryLast = true;
    private int coursePage = 1;
    private boolean isCourseLast = true;

    private LessonListViewAdapter todoLessonListViewAdapter, historyLessonListViewAdapter;
    private MyCourseListAdapter myCourseListAdapter;
    /**
     * Rows shared by the adapter and the item click listener. It stays null until the first
     * Thread_Over message with a map, and initListView does nothing while it is null.
     */
    private ArrayList<CourseInfo> courseInfoLists;

    /**
     * Selects the panel to show: 0 is pending lessons, 1 is finished lessons and 2 is courses. The
     * default of -1 matches none of these, so initVisbaleView leaves visibility unchanged.
     */
    private int selectIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_schedule, container, false);
        // ctx is the host activity, and every later cast to MainActivity relies on it.
        ctx = getActivity();
        CountUtils.onEvent(ctx, "class_table_list");
        myHandler = new MyHandler();

        init();
        loadData();

        return view;
    }

    private void init() {
        courseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新，回到第一页
                coursePage = 1;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isCourseLast) {
                    // The completion request is queued on myHandler, so the ComputeScroll case
                    // closes the refresh indicator after this callback returns.
                    myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.ComputeScroll, null));
                    Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT).show();
                } else {
                    // For example, page 2 becomes 3, and because coursePage is no longer 1 the
                    // next result is appended to the existing rows.
                    coursePage++;
                }
            }
        });

        courseList.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx, CourseDetailActivity.class);
                // The refreshable list counts its header row in position, so the first course
                // arrives as position 1 and maps to index 0.
                intent.putExtra("courseCreditId", courseInfoLists.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Only stores the index. It takes effect the next time initListView runs, which happens after
     * data arrives.
     */
    public void setSelectView(int index) {
        selectIndex = index;
    }

    /**
     * Resets all three lists to their first page so the next results replace the rows. It raises
     * the host's running flag, and each data case in MyHandler lowers it again.
     */
    public void loadData() {
        todoPage = 1;
        historyPage = 1;
        coursePage = 1;
        ((MainActivity) ctx).setIsRunningPD(true);
    }

    private void initListView() {
        // Until course data exists neither the adapter nor the panel visibility is touched, even
        // when lesson messages call this method.
        if (courseInfoLists != null) {
            // The adapter is created and attached once. Later calls only notify it, because it
            // reads courseInfoLists directly.
            if (myCourseListAdapter == null) {
                myCourseListAdapter = new MyCourseListAdapter();
                courseList.setAdapter(myCourseListAdapter);
            } else {
                myCourseListAdapter.notifyDataSetChanged();
            }
            initVisbaleView();
        }
    }

    private void initVisbaleView() {
        // Indexes 0 and 1 both keep the lesson tab highlighted and hide the course list. They
        // differ only in which lesson list, and which sub-tab, is shown.
        if (selectIndex == 0) {
            unCompleteLayout.setSelected(true);
            completeLayout.setSelected(false);
            todoLessonList.getRefreshableView().setVisibility(View.VISIBLE);
            todoLessonList.setVisibility(View.VISIBLE);
            historyLessonList.getRefreshableView().setVisibility(View.GONE);
            historyLessonList.setVisibility(View.GONE);
            txtLesson.setSelected(true);
            txtCourse.setSelected(false);
            lessonLayout.setVisibility(View.VISIBLE);
            courseList.getRefreshableView().setVisibility(View.GONE);
            courseList.setVisibility(View.GONE);
        } else if (selectIndex == 1) {
            unCompleteLayout.setSelected(false);
            completeLayout.setSelected(true);
            todoLessonList.getRefreshableView().setVisibility(View.GONE);
            todoLessonList.setVisibility(View.GONE);
            historyLessonList.getRefreshableView().setVisibility(View.VISIBLE);
            historyLessonList.setVisibility(View.VISIBLE);
            txtLesson.setSelected(true);
            txtCourse.setSelected(false);
            lessonLayout.setVisibility(View.VISIBLE);
            courseList.getRefreshableView().setVisibility(View.GONE);
            courseList.setVisibility(View.GONE);
        } else if (selectIndex == 2) {
            txtCourse.setSelected(true);
            txtLesson.setSelected(false);
            courseList.getRefreshableView().setVisibility(View.VISIBLE);
            courseList.setVisibility(View.VISIBLE);
            lessonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each instance carries the CourseInfo of one row, so the subscribe screen receives the course
     * that was tapped. putExtra requires CourseInfo to be Serializable or Parcelable.
     */
    private class MyOnClickListener extends NoFastOnClickListener {
        private CourseInfo courseInfo;

        MyOnClickListener(CourseInfo courseInfo) {
            this.courseInfo = courseInfo;
        }

        @Override
        public void noFastOnClick(View v) {
            Intent intent = new Intent(ctx, SubscribeCourseActivity.class);
            intent.putExtra("courseInfo", courseInfo);
            startActivity(intent);
        }
    }

    private class MyCourseListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter is only created once courseInfoLists is non-null, so this size is safe
            // to read.
            return courseInfoLists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when there is no recycled view; otherwise the cached
            // ViewHolder avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_course, null);
                viewHolder = new ViewHolder();
                viewHolder.imgTeacher = (ImageView) convertView.findViewById(R.id.imgTeacher);
                viewHolder.imgTryLesson = (ImageView) convertView.findViewById(R.id.imgTryLesson);
                viewHolder.imgStar = (ImageView) convertView.findViewById(R.id.imgStar);
                viewHolder.txtTeacherName = (TextView) convertView.findViewById(R.id.txtTeacherName);
                viewHolder.txtCourseQty = (TextView) convertView.findViewById(R.id.txtCourseQty);
                viewHolder.txtCourseQtyTotal = (TextView) convertView.findViewById(R.id.txtCourseQtyTotal);
                viewHolder.txtLessonName = (TextView) convertView.findViewById(R.id.txtLessonName);
                viewHolder.txtLocationType = (TextView) convertView.findViewById(R.id.txtLocationType);
                viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
                viewHolder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.buttonLayout);
                viewHolder.btnSubscribe = (Button) convertView.findViewById(R.id.btnSubscribe);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CourseInfo courseInfo = courseInfoLists.get(position);
            ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(courseInfo.getImageUrl(), ImageModel.s_avatar_160), viewHolder.imgTeacher);
            // The loader is started first. An empty URL then overrides it with the default teacher
            // picture.
            if (TextUtils.isEmpty(courseInfo.getImageUrl())) {
                viewHolder.imgTeacher.setImageResource(R.drawable.male_teacher_pic_bg);
            }
            // Only ranks "3", "4" and "5" set a star image. Any other value sets nothing, so the
            // view keeps whatever drawable it already has.
            if (courseInfo.getRank().equals("3")) {
                viewHolder.imgStar.setImageResource(R.drawable.icon_three_star);
            } else if (courseInfo.getRank().equals("4")) {
                viewHolder.imgStar.setImageResource(R.drawable.icon_four_star);
            } else if (courseInfo.getRank().equals("5")) {
                viewHolder.imgStar.setImageResource(R.drawable.icon_five_star);
            }

            if (courseInfo.isTrial()) {
                viewHolder.imgTryLesson.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgTryLesson.setVisibility(View.GONE);
            }

            viewHolder.txtTeacherName.setText(courseInfo.getTeacherName());
            // Remaining and total credits form a fraction. For example, a remaining balance of 3
            // with a total of 10 shows "3" and then "/10".
            viewHolder.txtCourseQty.setText("" + courseInfo.getRemainBalance());
            viewHolder.txtCourseQtyTotal.setText("/" + courseInfo.getTotalBalance());
            viewHolder.txtLessonName.setText(courseInfo.getLessonName());
            viewHolder.txtLocationType.setText(courseInfo.getLocationType().getDisplayName());
            // A fresh listener is attached on every bind, so a recycled button always targets the
            // course at this position.
            viewHolder.btnSubscribe.setOnClickListener(new MyOnClickListener(courseInfo));

            // Every branch sets buttonLayout visibility, so recycled rows do not keep an earlier
            // row's layout. Refunded rows show the refunded status text, grey remaining count and
            // no subscribe button.
            if (courseInfo.getStatus().equals(CourseInfo.CreditStatus.REFUND)) {
                viewHolder.txtCourseQty.setTextColor(getResources().getColor(R.color.textColor_general_assist));
                viewHolder.txtStatus.setVisibility(View.VISIBLE);
                viewHolder.txtStatus.setText("已退款");
                viewHolder.btnSubscribe.setVisibility(View.GONE);
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                viewHolder.txtCourseQty.setTextSize(12);
            } else if (courseInfo.getStatus().equals(CourseInfo.CreditStatus.FINISHED)) {
                viewHolder.txtCourseQty.setTextColor(getResources().getColor(R.color.textColor_general_assist));
                viewHolder.txtCourseQty.setTextSize(12);
                viewHolder.buttonLayout.setVisibility(View.GONE);
            } else {
                // Active courses with no credits left show the waiting-for-class status and no
                // subscribe button. With credits left, the count is highlighted at 17sp and the
                // button is shown.
                if (courseInfo.getRemainBalance() == 0) {
                    viewHolder.txtCourseQty.setTextColor(getResources().getColor(R.color.textColor_general_assist));
                    viewHolder.txtStatus.setText("等待上课");
                    viewHolder.txtStatus.setVisibility(View.VISIBLE);
                    viewHolder.btnSubscribe.setVisibility(View.GONE);
                    viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                    viewHolder.txtCourseQty.setTextSize(12);
                } else {
                    viewHolder.txtCourseQty.setTextColor(getResources().getColor(R.color.btn_bg_general));
                    viewHolder.txtStatus.setVisibility(View.GONE);
                    viewHolder.btnSubscribe.setVisibility(View.VISIBLE);
                    viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                    viewHolder.txtCourseQty.setTextSize(17);
                }
            }

            return convertView;
        }

        /**
         * Caches the row's child views in the row's tag.
         */
        private class ViewHolder {
            ImageView imgTeacher, imgTryLesson, imgStar;
            TextView txtTeacherName, txtCourseQty, txtCourseQtyTotal, txtLessonName, txtLocationType, txtStatus;
            LinearLayout buttonLayout;
            Button btnSubscribe;
        }
    }

    class MyHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Every case except the hint case lowers the running flag. A null map makes a data
            // case return early, which skips the checkRunning call at the end.
            super.handleMessage(msg);
            Map<String, Object> map;
            switch (msg.what) {
                // Lesson results only update isTodoLast and redraw. No lesson rows are stored by
                // this fragment.
                case ConstantUtils.Thread_TodoLesson:
                    ((MainActivity) ctx).setIsRunningPD(false);
                    if (msg.obj == null) {
                        map = null;
                    } else {
                        map = (Map<String, Object>) msg.obj;
                    }
                    if (map != null) {
                        isTodoLast = (Boolean) map.get("isTodoLast");
                        initListView();
                        if (todoLessonList.isRefreshing()) {
                            todoLessonList.onRefreshComplete();
                        }
                    } else {
                        return;
                    }
                    break;
                // Mirrors the pending case for the finished list, using isHistoryLast.
                case ConstantUtils.Thread_HistoryLesson:
                    ((MainActivity) ctx).setIsRunningPD(false);
                    if (msg.obj == null) {
                        map = null;
                    } else {
                        map = (Map<String, Object>) msg.obj;
                    }
                    if (map != null) {
                        isHistoryLast = (Boolean) map.get("isHistoryLast");
                        initListView();
                        if (historyLessonList.isRefreshing()) {
                            historyLessonList.onRefreshComplete();
                        }
                    } else {
                        return;
                    }
                    break;
                // Course page results carry "isCourseLast" and "list".
                case ConstantUtils.Thread_Over:
                    ((MainActivity) ctx).setIsRunningPD(false);
                    if (msg.obj == null) {
                        map = null;
                    } else {
                        map = (Map<String, Object>) msg.obj;
                    }
                    if (map != null) {
                        isCourseLast = (Boolean) map.get("isCourseLast");
                        if (courseInfoLists == null) {
                            courseInfoLists = new ArrayList<CourseInfo>();
                        }
                        // On page 1 old rows are dropped before adding. For example, page 1 with
                        // 10 rows leaves 10, then page 2 with 10 more leaves 20.
                        if (coursePage == 1) {
                            courseInfoLists.clear();
                        }
                        ArrayList<CourseInfo> list = map.get("list") == null ? null : (ArrayList<CourseInfo>) map.get("list");
                        courseInfoLists.addAll(list);
                        initListView();
                        if (courseList.isRefreshing()) {
                            courseList.onRefreshComplete();
                        }
                    } else {
                        return;
                    }
                    break;
                // Closes whichever lists are still showing a refresh indicator. Pull-up sends this
                // when no further course page exists.
                case ConstantUtils.ComputeScroll:
                    if (todoLessonList.isRefreshing()) {
                        todoLessonList.onRefreshComplete();
                    }
                    if (historyLessonList.isRefreshing()) {
                        historyLessonList.onRefreshComplete();
                    }
                    if (courseList.isRefreshing()) {
                        courseList.onRefreshComplete();
                    }
                    break;
                case ConstantUtils.Thread_hint:
                    strHint = msg.obj == null ? null : msg.obj.toString();
                    // A blank hint or the literal text "null" is ignored and also leaves the
                    // running flag untouched.
                    if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                        ((MainActivity) ctx).setIsRunningPD(false);
                    }
                    break;
                case ConstantUtils.Thread_AutoLogin:
                    ((MainActivity) ctx).setIsRunningPD(false);
                    Intent intent = new Intent(ctx, LoginActivity.class);
                    // REORDER_TO_FRONT brings an existing LoginActivity instance forward if one is
                    // in the task, instead of starting another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    break;
            }
            ((MainActivity) ctx).checkRunning();
        }
    }
}
