/*
 * Shows the user's teachers in two tabs: teachers the user follows, read from the favorite list
 * held by the UserInfo singleton, and teachers who have taught the user, fetched by
 * GetMyTeacherThread into taught_teacherList. Both lists use MyAdapter, and row buttons start
 * FavoriteThread or UnfavoriteThread. Every worker reports back through MyHandler, which switches
 * on msg.what, edits the shared favorite list and notifies both adapters. Views must be bound in
 * init() before loadData() starts the first request. RefreshMyTeacherListEvent and a detail-screen
 * result with isRefresh are the two outside paths that redraw the favorites.
 */
package com.evneno.skwy.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CircleImageView;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.event.RefreshMyTeacherListEvent;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.FavoriteThread;
import com.evneno.skwy.net.thread.GetMyTeacherThread;
import com.evneno.skwy.net.thread.UnfavoriteThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyTeacherActivity extends BaseActivity {
    private Context ctx;
    private ImageView imgReturn;
    private TextView txtfavorite, txtLessoned, txtNullHint;
    private ListView favoriteListView, lessonedListView;
    private MyHandler myHandler;
    /**
     * Last text received with a Thread_hint message, shown as a toast.
     */
    private String strHint;
    private MyAdapter favoriteAdapter, taughtAdapter;

    /**
     * Null until a Thread_Overe message arrives; the taught adapter reads it by position and the
     * lessoned item listener indexes it directly.
     */
    private ArrayList<Teacher> taught_teacherList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myteacher);
        // Registration is undone in onDestroy; while registered, posted RefreshMyTeacherListEvent
        // instances reach onEventMainThread.
        EventBus.getDefault().register(this);
        ctx = MyTeacherActivity.this;
        CountUtils.onEvent(ctx, "my_teacher");
        // Created on the main thread, so the handler is bound to the main looper and worker
        // results are applied on the UI thread; it must exist before loadData hands it to the
        // worker.
        myHandler = new MyHandler();
        init();
        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void init() {
        txtNullHint = (TextView) findViewById(R.id.txtNullHint);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        favoriteListView = (ListView) findViewById(R.id.favoriteListView);
        lessonedListView = (ListView) findViewById(R.id.lessonedListView);
        txtfavorite = (TextView) findViewById(R.id.txtfavorite);
        txtLessoned = (TextView) findViewById(R.id.txtLessoned);

        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        txtfavorite.setOnClickListener(myOnClickListener);
        txtLessoned.setOnClickListener(myOnClickListener);
        // The favorites tab starts selected, mirroring the txtfavorite click branch except that
        // txtNullHint is not updated here.
        txtfavorite.setSelected(true);
        txtLessoned.setSelected(false);
        favoriteListView.setVisibility(View.VISIBLE);
        lessonedListView.setVisibility(View.GONE);

        favoriteListView.setOnItemClickListener(new NoFastOnItemClickListener() {
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A disabled teacher only gets the "teacher delisted" toast; otherwise the
                // teacher's hashid is wrapped in a ToTeacherDetialFacade under the "facade" extra
                // and the detail screen opens for a result.
                if (UserInfo.getInstance().getFavorite_teacherList() != null && !UserInfo.getInstance().getFavorite_teacherList().get(position).isEnabled()) {
                    Toast.makeText(ctx, "该老师已下架", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ctx, TeacherDetialActivity.class);
                    ToTeacherDetialFacade toTeacherDetialFacade = new ToTeacherDetialFacade();
                    toTeacherDetialFacade.setHashId(UserInfo.getInstance().getFavorite_teacherList().get(position).getHashid());
                    intent.putExtra("facade", toTeacherDetialFacade);
                    startActivityForResult(intent, ConstantUtils.Request_TeacherDetial);
                }
            }
        });

        lessonedListView.setOnItemClickListener(new NoFastOnItemClickListener() {
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the favorites list, but indexed into taught_teacherList.
                if (taught_teacherList != null && taught_teacherList.get(position) != null && !taught_teacherList.get(position).isEnabled()) {
                    Toast.makeText(ctx, "该老师已下架", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ctx, TeacherDetialActivity.class);
                    ToTeacherDetialFacade toTeacherDetialFacade = new ToTeacherDetialFacade();
                    toTeacherDetialFacade.setHashId(taught_teacherList.get(position).getHashid());
                    intent.putExtra("facade", toTeacherDetialFacade);
                    startActivityForResult(intent, ConstantUtils.Request_TeacherDetial);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the favorites adapter is notified because the detail screen can change follow
        // state, which lives in the shared UserInfo list the adapter already references.
        if (requestCode == ConstantUtils.Request_TeacherDetial && data != null && data.getBooleanExtra("isRefresh", false)) {
            favoriteAdapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        // Marks a request as running; the handler branches clear it when the worker replies.
        setIsRunningPD(true);
        ThreadPoolManager.getInstance().addAsyncTask(new GetMyTeacherThread(myHandler));
    }

    /**
     * Builds each adapter on the first call and only notifies on later calls; the adapters keep
     * references to the list objects, so in-place edits show after notifyDataSetChanged.
     */
    private void initListView() {
        if (UserInfo.getInstance().getFavorite_teacherList() != null) {
            if (favoriteAdapter == null) {
                favoriteAdapter = new MyAdapter(UserInfo.getInstance().getFavorite_teacherList(), true);
                favoriteListView.setAdapter(favoriteAdapter);
            } else {
                favoriteAdapter.notifyDataSetChanged();
            }
        }

        if (taught_teacherList != null) {
            if (taughtAdapter == null) {
                taughtAdapter = new MyAdapter(taught_teacherList, false);
                lessonedListView.setAdapter(taughtAdapter);
            } else {
                taughtAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshMyTeacherListEvent refreshMyTeacherListEvent) {
        // A new adapter is built around whatever list object UserInfo holds now, so a replaced
        // list is picked up, not only one edited in place; the taught rows are redrawn because
        // their follow buttons depend on that list.
        favoriteAdapter = new MyAdapter(UserInfo.getInstance().getFavorite_teacherList(), true);
        favoriteListView.setAdapter(favoriteAdapter);
        if (taughtAdapter != null) {
            taughtAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One adapter class serves both tabs; isFavorite selects the favorite-row layout or the
     * follow/unfollow toggle used in taught rows.
     */
    class MyAdapter extends BaseAdapter {

        private ArrayList<Teacher> teacherList;
        private boolean isFavorite;

        public MyAdapter(ArrayList<Teacher> teacherList, boolean isFavorite) {
            this.teacherList = teacherList;
            this.isFavorite = isFavorite;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing.
            return teacherList == null ? 0 : teacherList.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId carry no data; the item listeners look teachers up by position
            // in the lists themselves.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Standard holder recycling: views are looked up once per inflated row and reused
            // through the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_myteacher, null);
                holder = new ViewHolder();
                holder.imgTeacher = (CircleImageView) convertView.findViewById(R.id.imgTeacher);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
                holder.txtTag = (TextView) convertView.findViewById(R.id.txtTag);
                holder.txtUnfavorite = (TextView) convertView.findViewById(R.id.txtUnfavorite);
                holder.favoriteLayout = (LinearLayout) convertView.findViewById(R.id.favoriteLayout);
                holder.imgUnfavorite = (ImageView) convertView.findViewById(R.id.imgUnfavorite);
                holder.txtTeacherAge = (TextView) convertView.findViewById(R.id.txtTeacherAge);
                holder.txtComment = (TextView) convertView.findViewById(R.id.txtComment);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Teacher cInfo = teacherList.get(i);
            ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(cInfo.getImageUrl(), ImageModel.s_avatar_160), holder.imgTeacher);
            holder.txtName.setText(cInfo.getName());
            holder.txtTag.setText(cInfo.getIntroduction());
            // Favorite rows are always followed, so their button unfollows; for taught rows the
            // state comes from contains() on the favorite list, which relies on Teacher's equals.
            // Example: a taught teacher absent from favorites shows the follow label and a click
            // sends FavoriteThread; one present shows the unfollow label and sends
            // UnfavoriteThread.
            boolean isAttention = true;
            if (isFavorite) {
                holder.favoriteLayout.setVisibility(View.VISIBLE);
            } else {
                if (!UserInfo.getInstance().getFavorite_teacherList().contains(cInfo)) {
                    isAttention = false;
                    holder.imgUnfavorite.setImageDrawable(getResources().getDrawable(R.drawable.btn_attention_teacher));
                    holder.txtUnfavorite.setText("关注");
                } else {
                    holder.imgUnfavorite.setImageDrawable(getResources().getDrawable(R.drawable.btn_attention_selected));
                    holder.txtUnfavorite.setText("取消关注");
                }
            }
            // Teaching age is shown with a years suffix; the review count comes from teacher
            // statistics, falling back to "0" when none exist.
            holder.txtTeacherAge.setText(cInfo.getTeachAge() + "年");
            if (cInfo.getTeacherStatistics() != null) {
                holder.txtComment.setText(cInfo.getTeacherStatistics().getTotalReview() + "条");
            } else {
                holder.txtComment.setText("0条");
            }
            // A fresh listener per bind captures this row's teacher and follow state, so a
            // recycled row never acts on the teacher it showed before.
            holder.txtUnfavorite.setOnClickListener(new MyOnclickListener(cInfo, isAttention));

            return convertView;
        }

        /**
         * Starts the follow or unfollow worker for one teacher; the result comes back to MyHandler
         * as Thread_Favorite or Thread_Unfavorite with the teacher in msg.obj.
         */
        class MyOnclickListener extends NoFastOnClickListener {

            private Teacher teacherInfo;
            private boolean isAttention;

            public MyOnclickListener(Teacher teacherInfo, boolean isAttention) {
                this.teacherInfo = teacherInfo;
                this.isAttention = isAttention;
            }

            @Override
            public void noFastOnClick(View v) {
                setIsRunningPD(true);
                if (isAttention) {
                    CountUtils.onEvent(ctx, "unfollow_teacher");
                    ThreadPoolManager.getInstance().addAsyncTask(new UnfavoriteThread(myHandler, teacherInfo));
                } else {
                    CountUtils.onEvent(ctx, "follow_teacher");
                    ThreadPoolManager.getInstance().addAsyncTask(new FavoriteThread(myHandler, teacherInfo));
                }
            }
        }

        class ViewHolder {
            CircleImageView imgTeacher;
            TextView txtName;
            TextView txtTag;
            TextView txtUnfavorite;
            LinearLayout favoriteLayout;
            ImageView imgUnfavorite;
            TextView txtTeacherAge;
            TextView txtComment;
        }
    }

    class MyOnClickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            // Tab switching toggles selection and list visibility, then shows txtNullHint when the
            // newly shown list is null or empty.
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
                case R.id.txtfavorite:
                    txtfavorite.setSelected(true);
                    txtLessoned.setSelected(false);
                    favoriteListView.setVisibility(View.VISIBLE);
                    lessonedListView.setVisibility(View.GONE);
                    if (UserInfo.getInstance().getFavorite_teacherList() == null
                            || UserInfo.getInstance().getFavorite_teacherList().size() == 0) {
                        txtNullHint.setVisibility(View.VISIBLE);
                    } else {
                        txtNullHint.setVisibility(View.GONE);
                    }
                    break;
                case R.id.txtLessoned:
                    txtfavorite.setSelected(false);
                    txtLessoned.setSelected(true);
                    favoriteListView.setVisibility(View.GONE);
                    lessonedListView.setVisibility(View.VISIBLE);
                    if (taught_teacherList != null && taught_teacherList.size() != 0) {
                        txtNullHint.setVisibility(View.GONE);
                    } else {
                        txtNullHint.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Applies worker results: msg.what picks the branch and msg.obj carries the payload (a teacher
     * list, a single teacher, or hint text).
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            switch (msg.what) {
                // not logged in: go to login
                case ConstantUtils.Thread_AutoLogin:
                    setIsRunningPD(false);
                    intent = new Intent(ctx, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    break;
                // taught teachers loaded
                case ConstantUtils.Thread_Over:
                    setIsRunningPD(false);
                    // initListView runs only when both lists are present; the empty hint here
                    // reflects the favorites tab only, the one shown by default.
                    taught_teacherList = (msg.obj == null ? null : (ArrayList<Teacher>) msg.obj);
                    if (UserInfo.getInstance().getFavorite_teacherList() != null && taught_teacherList != null) {
                        initListView();
                    }
                    if (UserInfo.getInstance().getFavorite_teacherList() == null
                            || UserInfo.getInstance().getFavorite_teacherList().size() == 0) {
                        txtNullHint.setVisibility(View.VISIBLE);
                    } else {
                        txtNullHint.setVisibility(View.GONE);
                    }
                    break;
                // teacher followed
                case ConstantUtils.Thread_Favorite:
                    setIsRunningPD(false);
                    Teacher teacherInfo = msg.obj == null ? null : (Teacher) msg.obj;
                    if (teacherInfo != null) {
                        // The favorite list is created on first follow so the add cannot hit null;
                        // both adapters are notified since taught rows read membership in this
                        // list.
                        if (UserInfo.getInstance().getFavorite_teacherList() == null) {
                            UserInfo.getInstance().setFavorite_teacherList(new ArrayList<Teacher>());
                        }
                        UserInfo.getInstance().getFavorite_teacherList().add(teacherInfo);
                        if (UserInfo.getInstance().getFavorite_teacherList() == null
                                || UserInfo.getInstance().getFavorite_teacherList().size() == 0) {
                            txtNullHint.setVisibility(View.VISIBLE);
                        } else {
                            txtNullHint.setVisibility(View.GONE);
                        }
                        favoriteAdapter.notifyDataSetChanged();
                        taughtAdapter.notifyDataSetChanged();
                    } else {
                        // A reply without a teacher returns early and skips checkRunning.
                        return;
                    }
                    break;
                // teacher unfollowed
                case ConstantUtils.Thread_Unfavorite:
                    setIsRunningPD(false);
                    Teacher unfavoriteTeacher = msg.obj == null ? null : (Teacher) msg.obj;
                    if (unfavoriteTeacher != null) {
                        // remove() matches by Teacher's equals, the same test the taught rows use
                        // for their toggle label.
                        UserInfo.getInstance().getFavorite_teacherList().remove(unfavoriteTeacher);
                        if (UserInfo.getInstance().getFavorite_teacherList() == null
                                || UserInfo.getInstance().getFavorite_teacherList().size() == 0) {
                            txtNullHint.setVisibility(View.VISIBLE);
                        } else {
                            txtNullHint.setVisibility(View.GONE);
                        }
                        favoriteAdapter.notifyDataSetChanged();
                        taughtAdapter.notifyDataSetChanged();
                    } else {
                        return;
                    }
                    break;
                // error message
                case ConstantUtils.Thread_hint:
                    strHint = msg.obj == null ? null : msg.obj.toString();
                    // An empty hint or the literal text "null" breaks out without a toast and
                    // without clearing the running flag.
                    if (StringUtils.isEmpty(strHint) || strHint.equals("null")) {
                        break;
                    }
                    Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                    setIsRunningPD(false);
                    break;
            }
            // Reached after every branch that breaks rather than returns.
            checkRunning();
        }
    }
}
