/*
 * Shows a paged, filterable list of teachers for one lesson and star rank, and opens a teacher's
 * detail screen when a row is tapped. onCreate reads the lesson and rank, builds star labels with
 * price ranges from the lesson's SKUs, binds the views and starts the first load. Each load runs
 * getTeacherListThread on a new thread. That thread posts a search with the current page and
 * filter fields and hands the parsed teachers to MyHandler on the main thread, which replaces or
 * appends to teacherList and refreshes MyAdapter. Four tab layouts open a shared dropdown
 * (selectList). Picking an entry sets a filter field, resets page to 1 and reloads.
 */
package com.evneno.skwy.subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.LessonSKU;
import com.evneno.skwy.basedate.MinAndMaxPrice;
import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.MyLoadingDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.homepage.TeacherDetialActivity;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The filter fields (gender, locationType, sortType, rank) and the paging fields (page, isLast)
 * are shared between the main thread and the loader threads. Each load reads them when it builds
 * its request.
 */
public class GetNewTeacherListActivity extends BaseActivity
{
    /**
     * Star rank filter, held as "3", "4" or "5". It comes from the intent or saved state, is sent
     * as the "rank" parameter, and is replaced when a star dropdown entry is picked.
     */
    private String rank;
    
    private PullToRefreshListView newTeacherListView;
    private MyAdapter myAdapter; 
    private MyLoadingDialog pd;
    private MyHandler myHandler;
    private Context ctx;
    /**
     * Teachers shown in the list, in server order. Only MyHandler changes it: it clears the list
     * for page 1 and appends for later pages.
     */
    private ArrayList<NewTeacher> teacherList;
    
    private RelativeLayout noTeacherLayout; 
    
    private ImageView imgReturn, imgSex, imgLocType, imgOther, imgStar;
    private LinearLayout sexLayout, locTypeLayout, otherLayout, starLayout;
    private TextView txtClassName, txtClassLevel, txtSex, txtLocType, txtOther, txtStar;
    /**
     * The text and arrow views of the four tabs, in pairs. unSelectView clears the selected state
     * of all of them so at most one tab looks open.
     */
    private ArrayList<View> viewLists;
    private Lesson lesson;
    
    private ListView selectList;
    private View clickView;
    private MySelectAdapter mySexAdapter, myLocTypeAdapter, myOtherAdapter, myStarAdapter;
    
    /**
     * Each label array is parallel to its value array and indexed by dropdown position. For
     * example, position 2 shows "女老师" and sets gender to "女".
     */
    private String[] sexs = {"不限性别", "男老师", "女老师"};
    private String[] sexsValue = {"", "男", "女"};
    private String[] locTypes = {"不限方式", "学生上门", "老师上门"};
    /**
     * Index 0 is empty, so choosing the first entry leaves locationType empty and the request
     * omits the locationType parameter.
     */
    private String[] locTypesValue = {"", LessonSKU.LocationType.TEACHER_LOC.getValue(), LessonSKU.LocationType.STUDENT_LOC.getValue()};
    private String[] others = {"推荐排序", "离我最近", "评价数", "教龄排序", "价格由低到高", "价格由高到低"};
    
    /**
     * Parallel to others. OVERALL_SCORE exists in SortType but is not offered here.
     */
    private SortType[] othersValue = {SortType.DEFAULT, SortType.DISTANCE, SortType.REVIEW_COUNT, SortType.TEACH_AGE, SortType.PRICE_LOW_HIGH, SortType.PRICE_HIGH_LOW};
    /**
     * starsView holds the plain labels written into txtStar. stars starts equal to it but gets
     * price ranges appended by initStarPrice for the dropdown rows.
     */
    private String[] starsView = {"三星级", "四星级", "五星级"};
    private String[] stars = {"三星级", "四星级", "五星级"};
    private String[] starsValue = {"3", "4", "5"};
    
    /**
     * Message for MyHandler to toast. It is written by the loader thread or the pull-up handler
     * before a message is sent; null or "null" means no toast.
     */
    private String strHint;
    /**
     * Tells the dropdown's item click handler which tab's filter to update. It is set whenever a
     * tab is clicked.
     */
    private int selectTypeLayout = R.id.sexLayout;
    
    private String gender;
    private String locationType;
    private SortType sortType = SortType.DEFAULT;
    
    /**
     * True until a response says otherwise, so a pull-up before the first response only shows the
     * no-more hint.
     */
    private boolean isLast = true;
    /**
     * 1-based page to request next. A failed load past page 1 steps it back so the same page is
     * retried.
     */
    private int page = 1;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getnewteacherlist);
        ctx = this;
        myHandler = new MyHandler();
        teacherList = new ArrayList<NewTeacher>();
        
        viewLists = new ArrayList<View>();
        
        Intent intent = getIntent();
        // After a process restart the saved bundle is used instead of the intent. Only lesson and
        // rank are kept, so filters, sort and page start again from their defaults.
        if (savedInstanceState != null)
        {
            lesson = (Lesson) savedInstanceState.getSerializable("lesson");
            rank = savedInstanceState.getString("rank");
        }
        else
        {
            lesson = (Lesson) intent.getSerializableExtra("lesson");
            rank = intent.getStringExtra("rank");
        }
        
        // Must run before init and before any dropdown adapter is built, because MySelectAdapter
        // keeps the stars array it is given.
        initStarPrice();
        init();
        loadData();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Same keys onCreate reads back, so a recreated screen shows the same lesson and rank.
        outState.putSerializable("lesson", lesson);
        outState.putString("rank", rank);
        super.onSaveInstanceState(outState);
    }
    
    /**
     * For each rank, finds the lowest minPrice and highest maxPrice across the lesson's SKUs. It
     * compares parsed doubles but keeps the original strings, so the label shows the server's
     * text. A price that does not parse throws NumberFormatException out of onCreate. Example:
     * rank "4" SKUs at 100-150 and 80-120 give stars[1] = "四星级(¥80-150)".
     */
    private void initStarPrice()
    {
        Map<String, MinAndMaxPrice> priceMap = new HashMap<String, MinAndMaxPrice>();
        MinAndMaxPrice minAndMaxPrice;
        String rank;
        
        for (LessonSKU lessonSKU : lesson.getSkuList())
        {
            rank = lessonSKU.getRank();
            
            // Preloads each SKU image into the image loader's cache with no target view or
            // listener.
            ImageLoader.getInstance().loadImage(HttpUtil.getImageUrl(lessonSKU.getImageUrl()), null);
            
            minAndMaxPrice = priceMap.get(rank);
            // The first SKU of a rank seeds the range; later SKUs of that rank can only widen it.
            if (minAndMaxPrice != null)
            {
                double minPrice = Double.parseDouble(minAndMaxPrice.getMinPrice());
                double maxPrice = Double.parseDouble(minAndMaxPrice.getMaxPrice());
                
                if (minPrice > Double.parseDouble(lessonSKU.getMinPrice()))
                {
                    minAndMaxPrice.setMinPrice(lessonSKU.getMinPrice());
                }
                
                if (maxPrice < Double.parseDouble(lessonSKU.getMaxPrice()))
                {
                    minAndMaxPrice.setMaxPrice(lessonSKU.getMaxPrice());
                }
            }
            else
            {
                minAndMaxPrice = new MinAndMaxPrice();
                minAndMaxPrice.setMaxPrice(lessonSKU.getMaxPrice());
                minAndMaxPrice.setMinPrice(lessonSKU.getMinPrice());
                priceMap.put(rank, minAndMaxPrice);
            }
        }
        
        // Ranks with no SKU keep their plain label. Only ranks "3", "4" and "5" are written back,
        // so other ranks are ignored.
        if (priceMap.get("3") != null)
        {
            stars[0] += ("(¥" + priceMap.get("3").getMinPrice() + "-" + priceMap.get("3").getMaxPrice() + ")");
        }
        if (priceMap.get("4") != null)
        {
            stars[1] += ("(¥" + priceMap.get("4").getMinPrice() + "-" + priceMap.get("4").getMaxPrice() + ")");
        }
        if (priceMap.get("5") != null)
        {
            stars[2] += ("(¥" + priceMap.get("5").getMinPrice() + "-" + priceMap.get("5").getMaxPrice() + ")");
        }
        
    }
    
    /**
     * Binds views and listeners. It must run after lesson and rank are set and before loadData,
     * which writes into txtClassName and txtStar.
     */
    private void init()
    {
        clickView = this.findViewById(R.id.clickView);
        selectList = (ListView) findViewById(R.id.selectList);
        noTeacherLayout = (RelativeLayout) findViewById(R.id.noTeacherLayout);
        
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        
        txtClassName = (TextView) findViewById(R.id.txtClassName);
        txtClassLevel = (TextView) findViewById(R.id.txtClassLevel);
        
        sexLayout = (LinearLayout) findViewById(R.id.sexLayout);
        txtSex = (TextView) findViewById(R.id.txtSex);
        // Order matters only for unSelectView, which clears all of these views, so any new tab
        // must add its text and arrow views here too.
        viewLists.add(txtSex);
        imgSex = (ImageView) findViewById(R.id.imgSex);
        viewLists.add(imgSex);
        
        locTypeLayout = (LinearLayout) findViewById(R.id.locTypeLayout);
        txtLocType = (TextView) findViewById(R.id.txtLocType);
        viewLists.add(txtLocType);
        imgLocType = (ImageView) findViewById(R.id.imgLocType);
        viewLists.add(imgLocType);
        
        otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
        txtOther = (TextView) findViewById(R.id.txtOther);
        viewLists.add(txtOther);
        imgOther = (ImageView) findViewById(R.id.imgOther);
        viewLists.add(imgOther);
        
        starLayout = (LinearLayout) findViewById(R.id.starLayout);
        txtStar = (TextView) findViewById(R.id.txtStar);
        viewLists.add(txtStar);
        imgStar = (ImageView) findViewById(R.id.imgStar);
        viewLists.add(imgStar);
        
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        sexLayout.setOnClickListener(myOnClickListener);
        locTypeLayout.setOnClickListener(myOnClickListener);
        otherLayout.setOnClickListener(myOnClickListener);
        starLayout.setOnClickListener(myOnClickListener);
        clickView.setOnClickListener(myOnClickListener);
        
        newTeacherListView = (PullToRefreshListView) findViewById(R.id.newTeacherListView);
        // Both refresh directions reuse getTeacherListThread; only page differs. Pull-down resets
        // page to 1 so MyHandler replaces the list rather than appending.
        newTeacherListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                page = 1;
                
                new Thread(new getTeacherListThread()).start();
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // When the last response reported no further pages, nothing is requested.
                // ComputeScroll only ends the refresh animation and toasts the hint.
                if (isLast)
                {
                    strHint = "没有更多了";
                    myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.ComputeScroll, null));
                    
                }
                else
                {
                    // Page is bumped before the thread reads it. A failed load decrements it again
                    // in the thread's finally block.
                    ++page;
                    new Thread(new getTeacherListThread()).start();
                }
            }
        });
        
        // Auto-loads the next page near the bottom by starting the end-mode refresh
        // programmatically, which reaches onPullUpToRefresh like a manual pull-up.
        newTeacherListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // Fires when exactly one row is still below the visible window. Example: 22 items
                // with 5 visible trigger at firstVisibleItem 16, since 22 - 5 = 17 = 16 + 1. The
                // first check skips lists that fit on screen.
                if (((totalItemCount - visibleItemCount) > 0) && (totalItemCount - visibleItemCount) == (firstVisibleItem + 1))
                {
                    if (!isLast)
                    {
                        // The mode is switched to the end so the refresh goes through
                        // onPullUpToRefresh rather than onPullDownToRefresh.
                        newTeacherListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        newTeacherListView.setRefreshing(true);
                    }
                }
            }
        });
        
        // Applies the picked dropdown entry to whichever tab selectTypeLayout names, then reloads
        // from page 1 and closes the dropdown and its overlay.
        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Any filter or sort change restarts paging, so the arg1 == 1 path in MyHandler
                // clears the old results.
                page = 1;
                
                switch (selectTypeLayout)
                {
                    case R.id.sexLayout:
                        txtSex.setText("" + sexs[position]);
                        gender = sexsValue[position];
                        mySexAdapter.setSelectIndex(position);
                        break;
                    
                    case R.id.locTypeLayout:
                        txtLocType.setText("" + locTypes[position]);
                        locationType = locTypesValue[position];
                        myLocTypeAdapter.setSelectIndex(position);
                        break;
                    
                    // The two price sort entries show shorter labels in the tab. The other entries
                    // reuse the dropdown text.
                    case R.id.otherLayout:
                        if (othersValue[position].equals(SortType.PRICE_LOW_HIGH))
                        {
                            txtOther.setText("价格升序");
                        }
                        else if (othersValue[position].equals(SortType.PRICE_HIGH_LOW))
                        {
                            txtOther.setText("价格降序");
                        }
                        else
                        {
                            txtOther.setText("" + others[position]);
                        }
                        sortType = othersValue[position];
                        myOtherAdapter.setSelectIndex(position);
                        break;
                    
                    case R.id.starLayout:
                        // Uses starsView, not stars, so the tab shows the plain rank name without
                        // the price range.
                        txtStar.setText("" + starsView[position]);
                        rank = starsValue[position];
                        myStarAdapter.setSelectIndex(position);
                        break;
                        
                    default:
                        break;
                }
                // Shown before the thread starts; the thread's finally block dismisses it.
                pd = MyLoadingDialog.createDialog(ctx, "");
                pd.show();
                new Thread(new getTeacherListThread()).start();
                unSelectView();
                selectList.setVisibility(View.GONE);
                clickView.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * Shows the dropdown for one tab. Each tab's adapter is created on first use and then reused,
     * so its highlighted row persists between openings.
     */
    private void initSelectList(int index)
    {
        switch (index)
        {
            case R.id.sexLayout:
                // The first highlight comes from the current filter value. Later it is kept in
                // step by setSelectIndex in the item click handler.
                if (mySexAdapter == null)
                {
                    mySexAdapter = new MySelectAdapter(sexs, isInValues(sexsValue, gender));
                }
                selectList.setAdapter(mySexAdapter);
                selectList.setVisibility(View.VISIBLE);
                
                // Clears any other open tab's highlight before marking this one, since one
                // selectList serves all four tabs.
                unSelectView();
                txtSex.setSelected(true);
                imgSex.setSelected(true);
                break;
            
            case R.id.locTypeLayout:
                if (myLocTypeAdapter == null)
                {
                    myLocTypeAdapter = new MySelectAdapter(locTypes, isInValues(locTypesValue, locationType));
                }
                selectList.setAdapter(myLocTypeAdapter);
                selectList.setVisibility(View.VISIBLE);
                
                unSelectView();
                txtLocType.setSelected(true);
                imgLocType.setSelected(true);
                break;
            
            case R.id.otherLayout:
                if (myOtherAdapter == null)
                {
                    myOtherAdapter = new MySelectAdapter(others, isInValues(othersValue, sortType));
                }
                selectList.setAdapter(myOtherAdapter);
                selectList.setVisibility(View.VISIBLE);
                
                unSelectView();
                txtOther.setSelected(true);
                imgOther.setSelected(true);
                break;
            
            case R.id.starLayout:
                if (myStarAdapter == null)
                {
                    myStarAdapter = new MySelectAdapter(stars, isInValues(starsValue, rank));
                }
                selectList.setAdapter(myStarAdapter);
                selectList.setVisibility(View.VISIBLE);
                
                unSelectView();
                txtStar.setSelected(true);
                imgStar.setSelected(true);
                break;
                
            default:
                break;
        }
    }
    
    /**
     * 
     * @param values
     *            values
     * @param value
     *            value
     * @return 如果存在，就返回values中对应的下标，否则返回0
     */
    private int isInValues(Object[] values, Object value)
    {
        if (value != null)
        {
            // Linear search with equals, returning the first match. Example: values {"", "男", "女"}
            // with value "女" returns 2; with value null or an unknown value it returns 0, the
            // first entry.
            for (int i = 0; i < values.length; i++)
            {
                if (value.equals(values[i]))
                {
                    return i;
                }
            }
            
            return 0;
        }
        else
        {
            return 0;
        }
    }
    
    /**
     * Only changes selected state. Hiding selectList and clickView is left to the caller.
     */
    private void unSelectView()
    {
        for (View view : viewLists)
        {
            view.setSelected(false);
        }
    }
    
    /**
     * Starts the first load and fills the header. The thread starts before the labels are set, but
     * its results reach the UI only through MyHandler on the main thread.
     */
    private void loadData()
    {
        pd = MyLoadingDialog.createDialog(ctx, "");
        pd.show();
        new Thread(new getTeacherListThread()).start();
        
        txtClassName.setText(lesson.getName());
        // Rank "3" and "4" get their own labels; any other value, including "5", is labelled
        // five-star.
        if (rank.equals("3"))
        {
            txtClassLevel.setText("三星级");
            txtStar.setText("三星级");
        }
        else if (rank.equals("4"))
        {
            txtClassLevel.setText("四星级");
            txtStar.setText("四星级");
        }
        else
        {
            txtClassLevel.setText("五星级");
            txtStar.setText("五星级");
        }
        
    }
    
    /**
     * Builds the adapter and row click listener on the first result, and afterwards only notifies
     * the adapter. It must run on the main thread, which MyHandler provides.
     */
    private void updateListView()
    {
        if (myAdapter == null)
        {
            myAdapter = new MyAdapter();
            newTeacherListView.setAdapter(myAdapter);
            newTeacherListView.setOnItemClickListener(new NoFastOnItemClickListener()
            {
                @Override
                public void noFastOnItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                {
                    Intent intent = new Intent(ctx, TeacherDetialActivity.class);
                    intent.putExtra("id", ((NewTeacher) teacherList.get(arg2 - 1)).getTeacherId()); // 因为添加了一个头部布局，所以需要 -1
                    intent.putExtra("lesson", lesson);
                    intent.putExtra("distance", ((NewTeacher) teacherList.get(arg2 - 1)).getDistance());
                    intent.putExtra("rank", rank);
                    startActivity(intent);
                }
            });
        }
        else
        {
            myAdapter.notifyDataSetChanged();
        }
        
        // The empty-state layout tracks the list after every load, including a page-1 load that
        // returns nothing under new filters.
        if ((teacherList == null) || (teacherList.size() == 0))
        {
            noTeacherLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            noTeacherLayout.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * Runs on the main thread, since it is created in onCreate. Loader threads use it for all list
     * and refresh-state changes.
     */
    class MyHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // 获取成功
                case ConstantUtils.Thread_GetSuitableTeacher:
                    // arg1 is 1 when the loader requested page 1. Then the old rows are dropped;
                    // otherwise the new page is appended.
                    if (msg.arg1 == 1)
                    {
                        teacherList.clear();
                    }
                    teacherList.addAll((List<NewTeacher>) msg.obj);
                    
                    updateListView();
                    
                    // Only a pull or scroll-triggered load leaves the view refreshing. A
                    // filter-triggered load uses the dialog instead.
                    if (newTeacherListView.isRefreshing())
                    {
                        // 调用这个方法停止刷新
                        newTeacherListView.onRefreshComplete();
                    }
                    break;
                
                // Sent by the pull-up handler when no pages remain. The toast appears only if a
                // refresh was actually showing.
                case ConstantUtils.ComputeScroll:
                    
                    if (newTeacherListView.isRefreshing())
                    {
                        // 调用这个方法停止刷新
                        newTeacherListView.onRefreshComplete();
                        
                        if (!StringUtils.isEmpty(strHint) && !strHint.equals("null"))
                        {
                            Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                
                // Sent from the loader's finally block after every attempt, success or failure. On
                // success strHint was cleared, so no toast appears.
                case ConstantUtils.Thread_hint:
                    
                    if (newTeacherListView.isRefreshing())
                    {
                        // 调用这个方法停止刷新
                        newTeacherListView.onRefreshComplete();
                    }
                    
                    if (!StringUtils.isEmpty(strHint) && !strHint.equals("null"))
                    {
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                    }
                    
                    break;
                
                default:
                    
                    break;
            }
        }
    }
    
    /**
     * Sort orders sent as sortType. value is the request string, and displayName is what getName
     * and toString return.
     */
    public enum SortType
    {
        DEFAULT("推荐排序", "DEFAULT"), DISTANCE("距离排序", "DISTANCE"), REVIEW_COUNT("评价最多", "REVIEW_COUNT"), TEACH_AGE("教龄排序", "TEACH_AGE"), OVERALL_SCORE("综合评分", "OVERALL_SCORE"), PRICE_HIGH_LOW(
                "价格高到低", "PRICE_HIGH_LOW"), PRICE_LOW_HIGH("价格低到高", "PRICE_LOW_HIGH");
        
        private String displayName;
        private String value;
        
        private SortType(String displayName, String value)
        {
            this.displayName = displayName;
            this.value = value;
        }
        
        /**
         * Reverse lookup by request value, returning null when no constant matches. Example:
         * "DISTANCE" gives "距离排序".
         */
        public static String getName(String value)
        {
            for (SortType type : SortType.values())
            {
                if (type.getValue().equals(value))
                {
                    return type.displayName;
                }
            }
            return null;
        }
        
        public String getDisplayName()
        {
            return displayName;
        }
        
        /**
         * Enum constants are single shared instances, so these setters change the constant for
         * every user of it in the process.
         */
        public void setDisplayName(String displayName)
        {
            this.displayName = displayName;
        }
        
        public String getValue()
        {
            return value;
        }
        
        public void setValue(String value)
        {
            this.value = value;
        }
        
        /**
         * Returns the display name, so string concatenation and adapters show the label rather
         * than the constant name.
         */
        @Override
        public String toString()
        {
            return this.displayName;
        }
        
    }
    
    /**
     * Handles back and the four tabs as toggles, plus the overlay that closes an open dropdown.
     */
    class MyOnClickListener extends NoFastOnClickListener
    {
        @Override
        public void noFastOnClick(View v)
        {
            switch (v.getId())
            {
                // 返回
                case R.id.imgReturn:
                    finish();
                    break;
                
                case R.id.sexLayout:
                    // Recorded before the toggle so a later item click in selectList updates this
                    // tab's filter.
                    selectTypeLayout = v.getId();
                    // The tab's selected state doubles as "dropdown open for this tab". A second
                    // click on the same tab closes it; otherwise the tab's list is loaded and
                    // opened.
                    if (txtSex.isSelected())
                    {
                        txtSex.setSelected(false);
                        imgSex.setSelected(false);
                        selectList.setVisibility(View.GONE);
                        clickView.setVisibility(View.GONE);
                    }
                    else
                    {
                        initSelectList(v.getId());
                        clickView.setVisibility(View.VISIBLE);
                    }
                    break;
                
                case R.id.locTypeLayout:
                    selectTypeLayout = v.getId();
                    if (txtLocType.isSelected())
                    {
                        txtLocType.setSelected(false);
                        imgLocType.setSelected(false);
                        selectList.setVisibility(View.GONE);
                        clickView.setVisibility(View.GONE);
                    }
                    else
                    {
                        initSelectList(v.getId());
                        clickView.setVisibility(View.VISIBLE);
                    }
                    
                    break;
                
                case R.id.otherLayout:
                    selectTypeLayout = v.getId();
                    if (txtOther.isSelected())
                    {
                        txtOther.setSelected(false);
                        imgOther.setSelected(false);
                        clickView.setVisibility(View.GONE);
                        selectList.setVisibility(View.GONE);
                    }
                    else
                    {
                        initSelectList(v.getId());
                        clickView.setVisibility(View.VISIBLE);
                    }
                    break;
                
                case R.id.starLayout:
                    selectTypeLayout = v.getId();
                    if (txtStar.isSelected())
                    {
                        txtStar.setSelected(false);
                        imgStar.setSelected(false);
                        selectList.setVisibility(View.GONE);
                        clickView.setVisibility(View.GONE);
                    }
                    else
                    {
                        initSelectList(v.getId());
                        clickView.setVisibility(View.VISIBLE);
                    }
                    break;
                
                // clickView covers the screen behind the dropdown while it is open, so tapping
                // outside closes it without changing any filter.
                case R.id.clickView:
                    clickView.setVisibility(View.GONE);
                    selectList.setVisibility(View.GONE);
                    unSelectView();
                    
                    break;
                
                default:
                    break;
            }
        }
    }
    
    /**
     * Single-choice list for the dropdown. It draws a radio button checked on row selectIndex, and
     * uses items directly, so later changes to the array show on the next redraw.
     */
    class MySelectAdapter extends BaseAdapter
    {
        private String[] items;
        /**
         * Position of the highlighted row. It starts from the current filter value and is updated
         * on each pick.
         */
        private int selectIndex;
        
        MySelectAdapter(String[] items, int selectIndex)
        {
            this.items = items;
            this.selectIndex = selectIndex;
        }
        
        public void setSelectIndex(int selectIndex)
        {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount()
        {
            return items.length;
        }
        
        @Override
        public Object getItem(int position)
        {
            return null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            
            // Standard holder pattern: the inflated row keeps its child views in its tag so
            // recycled rows skip findViewById.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_select, null);
                
                viewHolder = new ViewHolder();
                viewHolder.rdoBtnSelect = (RadioButton) convertView.findViewById(R.id.rdoBtnSelect);
                viewHolder.txtItem = (TextView) convertView.findViewById(R.id.txtItem);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            viewHolder.txtItem.setText("" + items[position]);
            // Both branches set the checked state because a recycled row still shows the state it
            // had at another position.
            if (selectIndex == position)
            {
                viewHolder.rdoBtnSelect.setChecked(true);
                viewHolder.txtItem.setSelected(true);
            }
            else
            {
                viewHolder.txtItem.setSelected(false);
                viewHolder.rdoBtnSelect.setChecked(false);
            }
            
            return convertView;
        }
        
        class ViewHolder
        {
            RadioButton rdoBtnSelect;
            TextView txtItem;
        }
    }
    
    /**
     * Rows are read straight from teacherList by position. The list's header row is not counted
     * here, so the click handler above maps back with arg2 - 1.
     */
    class MyAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return teacherList.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            
            if (convertView == null)
            {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_newteacher, null);
                
                viewHolder = new ViewHolder();
                viewHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
                viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
                viewHolder.txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
                viewHolder.txtDistance = (TextView) convertView.findViewById(R.id.txtDistance);
                viewHolder.txtTeacherAge = (TextView) convertView.findViewById(R.id.txtTeacherAge);
                viewHolder.txtComment = (TextView) convertView.findViewById(R.id.txtComment);
                viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
                
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            // Rounds distance to one decimal with at least one integer digit. For example, 3.27
            // shows "3.3km" and 0.04 shows "0.0km".
            DecimalFormat df = new DecimalFormat("######0.0");
            NewTeacher mInfo = teacherList.get(position);
            // With no photo URL, a placeholder is chosen by gender: "男" or a null gender gives the
            // male image, and any other value gives the female one.
            if (!TextUtils.isEmpty(mInfo.imageUrl))
            {
                ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(mInfo.imageUrl), viewHolder.imgPhoto);
            }
            else
            {
                if (mInfo.getGender() != null)
                {
                    if (mInfo.getGender().equals("男"))
                    {
                        viewHolder.imgPhoto.setImageResource(R.drawable.male_teacher_pic_bg);
                    }
                    else
                    {
                        viewHolder.imgPhoto.setImageResource(R.drawable.female_teacher_pic_bg);
                    }
                }
                else
                {
                    
                    viewHolder.imgPhoto.setImageResource(R.drawable.male_teacher_pic_bg);
                }
            }
            viewHolder.txtName.setText("" + mInfo.getName());
            viewHolder.txtDescription.setText("" + mInfo.getIntroduction());
            // The "" + prefix turns null name or introduction values into the text "null" instead
            // of throwing.
            viewHolder.txtDistance.setText("" + df.format(mInfo.getDistance()) + "km");
            viewHolder.txtTeacherAge.setText("" + mInfo.getTeachAge() + "年");
            viewHolder.txtComment.setText("" + mInfo.getTotalClass() + "条");
            viewHolder.txtPrice.setText("¥" + mInfo.getMinPrice());
            
            return convertView;
        }
        
        class ViewHolder
        {
            ImageView imgPhoto;
            TextView txtName;
            TextView txtDescription;
            TextView txtDistance;
            TextView txtTeacherAge;
            TextView txtComment;
            TextView txtPrice;
        }
    }
    
    /**
     * Loads one page with the current filters and reports to MyHandler. It sends a result message
     * only on success, and it always sends a Thread_hint message and dismisses the dialog in its
     * finally block.
     */
    class getTeacherListThread implements Runnable
    {
        @Override
        public void run()
        {
            boolean loaded = false;
            try
            {
                // page goes in the query string; every filter goes in the POST body map.
                String path = HttpUtil.Host + "/api/v1/teacher/pub/search" + "?page=" + page;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("lessonId", lesson.getId());
                
                // Coordinates come from the student's default address when there is one, otherwise
                // from the device location held in UserInfo.
                if ((UserInfo.getInstance().getStudent() != null) && (UserInfo.getInstance().getStudent().getDefaultAddress() != null))
                {
                    map.put("lon", UserInfo.getInstance().getStudent().getDefaultAddress().getLon());
                    map.put("lat", UserInfo.getInstance().getStudent().getDefaultAddress().getLat());
                }
                else
                {
                    map.put("lon", UserInfo.getInstance().getLocAddress().getLon());
                    map.put("lat", UserInfo.getInstance().getLocAddress().getLat());
                }
                
                map.put("rank", rank);
                // Empty filters, which the "不限" dropdown entries produce, are left out of the
                // request rather than sent as empty strings.
                if (!TextUtils.isEmpty(locationType))
                {
                    map.put("locationType", locationType);
                }
                if (!TextUtils.isEmpty(gender))
                {
                    map.put("gender", gender);
                }
                // Always sent; it defaults to DEFAULT when no sort was picked.
                map.put("sortType", sortType.getValue());
                
                String jsonString = HttpUtil.postRequest(path, map);
                // A null body skips parsing and leaves loaded false. strHint is not reset in that
                // case, so the hint message may repeat the previous text.
                if (jsonString != null)
                {
                    // Cleared so the Thread_hint message sent in finally shows nothing after a
                    // good response.
                    strHint = null;
                    Gson gson = new Gson();
                    JSONObject jsonObject;
                    JSONObject jsonObjectData;
                    String destr = "";
                    try
                    {
                        jsonObject = new JSONObject(jsonString);
                        int status = jsonObject.getInt("status");
                        // A non-zero status carries the server message as the hint. The return
                        // still runs finally, which steps page back and sends that hint.
                        if (status != 0)
                        {
                            strHint = jsonObject.getString("message");
                            return;
                        }
                        else
                        {
                            jsonObjectData = jsonObject.getJSONObject("data");
                            destr = jsonObjectData.getString("content");
                            // Updated here from the loader thread. onPullUpToRefresh and the
                            // scroll listener read it to decide whether more pages exist.
                            isLast = jsonObjectData.getBoolean("last");
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        // Rethrown so the generic catch below turns any parse problem into the
                        // server-error hint.
                        throw e;
                    }
                    Type types = new TypeToken<ArrayList<NewTeacher>>()
                    {
                    }.getType();
                    List<NewTeacher> list = gson.fromJson(destr, types);
                    
                    // The list is only created here; rows are not added on this thread.
                    if (teacherList == null)
                    {
                        teacherList = new ArrayList<NewTeacher>();
                    }
                    
                    // The list itself is changed on the main thread when message 1010 arrives.
                    
                    myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_GetSuitableTeacher, (page == 1) ? 1 : 0, 0, list));
                    // Marks success for finally, which then keeps page as it is.
                    loaded = true;
                }
            }
            catch (ConnectTimeoutException e)
            {
                strHint = getResources().getString(R.string.hint_http_timeout);
            }
            catch (Exception e)
            {
                strHint = getResources().getString(R.string.hint_server_error);
            }
            finally
            {
                // Sent on every outcome so any pull-to-refresh animation ends. Failures set
                // strHint first so the toast shows the reason.
                myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, null));
                
                // Undoes the ++page from a failed pull-up. Example: loading page 3 fails, page
                // goes back to 2, and the next pull-up requests 3 again. Page 1 is never
                // decremented.
                if (!loaded && (page > 1))
                {
                    --page;
                }
                
                // Closes the dialog from loadData or a filter pick. It is skipped for
                // pull-to-refresh loads, which show none.
                if ((pd != null) && pd.isShowing())
                {
                    pd.dismiss();
                }
            }
        }
    }
    
}
