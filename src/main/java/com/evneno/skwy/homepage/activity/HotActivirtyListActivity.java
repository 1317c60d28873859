/*
 * Lists the popular activities for the user's current city, one server page at a time, with
 * pull-down to reload and pull-up to append. onCreate shows a loading dialog and starts
 * getHotActivityThread. The thread builds the request from the city code and the shared page
 * field, then hands the parsed page to MyHandler together with its page number. MyHandler clears
 * the list for page 1, appends otherwise and refreshes the adapter. The thread always follows up
 * with a Thread_hint message, closes the dialog and rolls page back when nothing was loaded.
 * Tapping a row opens its web page with sharing enabled.
 */
package com.evneno.skwy.homepage.activity;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Activity;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.MyLoadingDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 
 * 热门活动列表页
 */
public class HotActivirtyListActivity extends BaseActivity {

    private PullToRefreshListView hotActivityListView;
    private MyHandler myHandler;
    private Context ctx;
    private ArrayList<Activity> activityList;
    private MyAdapter myAdapter;
    /**
     * Error text from the loading thread. MyHandler toasts it unless it is null, empty or the text
     * "null".
     */
    private String strHint;
    /**
     * Shown only for the first load from onCreate; pulls rely on the list's own indicator.
     */
    private MyLoadingDialog pd;
    private ImageView imgReturn;

    /**
     * Starts true, so a pull-up before the first page arrives requests nothing and only shows the
     * "没有更多内容了" hint.
     */
    private boolean isLast = true;
    /**
     * Page the next request asks for. Pull-up raises it before the request, and it is lowered
     * again if that request fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotactivitylist);
        myHandler = new MyHandler();
        ctx = this;
        init();
        loadData();
    }

    private void init() {
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        hotActivityListView = (PullToRefreshListView) findViewById(R.id.hotActivityListView);
        hotActivityListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Page 1 makes MyHandler clear the list before adding the result, so the
                        // old items stay visible until the reload succeeds.
                        page = 1;
                        new Thread(new getHotActivityThread()).start();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        if (!isLast) {
                            page++;
                            new Thread(new getHotActivityThread()).start();
                        } else {
                            // This hint also ends the pull animation, because MyHandler completes
                            // the refresh in the hint case only when a message is shown.
                            strHint = "没有更多内容了";
                            myHandler.sendMessage(myHandler
                                    .obtainMessage(ConstantUtils.Thread_hint, null));
                        }

                    }
                });

        hotActivityListView.setOnItemClickListener(new NoFastOnItemClickListener() {

            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view,
                                          int position, long id) {
                Intent intent = new Intent(HotActivirtyListActivity.this,
                        ActivityWebDetialActivity.class);
                // Row positions are one ahead of the list indices, so position 1 maps to
                // activityList index 0.
                intent.putExtra("url", activityList.get(position - 1).getWebViewUrl());
                intent.putExtra("title", activityList.get(position - 1).getTitle());
                intent.putExtra("img", activityList.get(position - 1).getShareImageUrl());
                intent.putExtra("description", activityList.get(position - 1).getShortDescription());
                intent.putExtra("isShare", true);
                startActivity(intent);
            }
        });

        imgReturn.setOnClickListener(new NoFastOnClickListener() {

            @Override
            public void noFastOnClick(View v) {
                HotActivirtyListActivity.this.finish();
            }
        });
    }

    private void loadData() {
        pd = MyLoadingDialog.createDialog(ctx, null);
        pd.show();
        new Thread(new getHotActivityThread()).start();
    }

    private void initListView() {
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
            hotActivityListView.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }

    }

    class getHotActivityThread implements Runnable {

        @Override
        public void run() {
            // Records whether a Thread_Over message was sent; the finally block uses it to decide
            // whether to roll back page.
            boolean loaded = false;
            try {

                // If UserInfo has no city, the resulting exception is caught below and shown as a
                // server error.
                String path = HttpUtil.Host
                        + "/api/v1/student/pub/home/city/"
                        + UserInfo.getInstance().getCity().getCode() + "/activities?page="
                        + page;

                String strResult = HttpUtil.getRequest(path);

                // The early return still runs the finally block, so the hint is toasted, the
                // dialog is closed and page is rolled back.
                if (strResult == null) {
                    strHint = getResources().getString(R.string.hint_server_error);
                    return;
                }
                strHint = null;
                Gson gson = new Gson();
                JSONObject jobj = new JSONObject(strResult);
                int status = jobj.getInt("status");
                if (status == 0) {
                    jobj = jobj.getJSONObject("data");
                    String destr = jobj.getString("content");

                    isLast = jobj.getBoolean("last");

                    Type types = new TypeToken<ArrayList<Activity>>() {
                    }.getType();
                    ArrayList<Activity> list = gson.fromJson(destr, types);
                    // Created here, before the message is sent, so MyHandler always finds a list
                    // to clear or append to.
                    if (activityList == null) {
                        activityList = new ArrayList<Activity>();
                    }
                    // 刷新
                    myHandler.sendMessage(myHandler.obtainMessage(
                            ConstantUtils.Thread_Over, page, 0, list));
                    // Set only after the page has been handed to MyHandler; a parse error before
                    // this point leaves it false.
                    loaded = true;
                } else {
                    strHint = jobj.getString("message");
                }

            } catch (ConnectTimeoutException e) {
                strHint = getResources().getString(R.string.hint_http_timeout);
            } catch (Exception e) {
                strHint = getResources().getString(R.string.hint_server_error);
            } finally {
                myHandler.sendMessage(myHandler.obtainMessage(
                        ConstantUtils.Thread_hint, null));
                // Closes the dialog from the first load; later loads find it already dismissed.
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                // A page that did not load is asked for again next time.
                if (!loaded && page > 1) {
                    // For example, a pull-up moves page from 2 to 3; if page 3 fails it returns to
                    // 2, and the next pull-up requests 3 again. Page 1 is never lowered.
                    page--;
                }
            }
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Only called once the adapter exists, which happens in initListView after
            // activityList has been created.
            return activityList.size();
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
            class ViewHolder {
                ImageView imgActivity;
                TextView txtName, txtActivityTime, txtJoinNum;

            }
            // A new holder is made on every call, but it is replaced by the tagged one when a row
            // is recycled, so only new rows use it.
            ViewHolder holder = new ViewHolder();

            if (convertView == null) {
                convertView = LayoutInflater.from(HotActivirtyListActivity.this)
                        .inflate(R.layout.listview_hotactivity, null);
                holder.imgActivity = (ImageView) convertView
                        .findViewById(R.id.imgActivity);
                holder.txtName = (TextView) convertView
                        .findViewById(R.id.txtName);
                holder.txtActivityTime = (TextView) convertView
                        .findViewById(R.id.txtActivityTime);
                holder.txtJoinNum = (TextView) convertView
                        .findViewById(R.id.txtJoinNum);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Activity activity = activityList.get(position);

            // The cover is always loaded through ImageLoader, with HttpUtil.getImageUrl turning
            // the stored path into the URL to fetch.
            ImageLoader
                    .getInstance()
                    .displayImage(HttpUtil.getImageUrl(activity.getCoverImgUrl()),
                            holder.imgActivity);

            holder.txtName.setText(activity.getTitle() + "");
            holder.txtActivityTime.setText(activity.getStatusText() + "");
            holder.txtJoinNum.setText(activity.getCurrentApplied() + "人已报名");

            return convertView;
        }

    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ConstantUtils.Thread_Over:
                    @SuppressWarnings("unchecked")
                    ArrayList<Activity> list = (ArrayList<Activity>) msg.obj;
                    // arg1 carries the page the list belongs to. A value of 1 means a fresh load,
                    // so earlier items are dropped before the new ones are added.
                    if (msg.arg1 == 1) {
                        activityList.clear();
                    }
                    activityList.addAll(list);
                    initListView();
                    // Ends the pull animation after a successful load; failures end it in the
                    // Thread_hint case.
                    if (hotActivityListView.isRefreshing()) {
                        hotActivityListView.onRefreshComplete();
                    }
                    break;
                case ConstantUtils.Thread_hint:
                    // Toasts only a real message; on success strHint was set to null, so nothing
                    // shows.
                    if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                        if (hotActivityListView.isRefreshing()) {
                            hotActivityListView.onRefreshComplete();
                        }
                    }
                    break;

            }
        }
    }

}
