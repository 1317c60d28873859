/*
 * Shows a news list under a banner carousel for the user's default city, with pull-down refresh
 * and paging by pull-up or by scrolling to the bottom. Requests are queued on a thread pool
 * together with myHandler, and their results come back as Handler messages. MyHandler merges those
 * results into newsFeedList and bannerList on the main thread, then builds or refreshes the list
 * and the banner pager. The first-page request runs from onCreate and from pull-down; later pages
 * use the shared page counter and stop once isLast is set. A Timer advances the banner pager every
 * five seconds, and a tap on a news item or a banner opens WebDetailActivity with a shareable
 * facade.
 */
package com.evneno.skwy.homepage.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Banner;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.NewsFeed;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.AdjustableImageView;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.ScrollListView;
import com.evneno.skwy.common.ScrollViewPager;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.information.InformationListViewAdapter;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetNewsFeedFirstThread;
import com.evneno.skwy.net.thread.GetNewsFeedForPageThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.web.WebDetailActivity;
import com.evneno.skwy.web.biz.WebBiz;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class InformationListActivity extends BaseActivity {

    private Context ctx;
    private PullToRefreshScrollView refreshScroll;
    private ScrollViewPager viewPager;
    private MyAdapter myAdapter;
    private MyHandler myHandler;
    /**
     * Once created, this list is only cleared and appended to, never reassigned, and the item
     * click listener reads it by the clicked position.
     */
    private ArrayList<NewsFeed> newsFeedList;
    private ArrayList<Banner> bannerList;//轮播图listData
    private ScrollListView informationListView;
    private InformationListViewAdapter informationListViewAdapter;
    private ImageView imgReturn;
    private ImageView imgBanner;
    /**
     * Two rows of banner views, each with one view per banner; MyAdapter picks the row and the
     * column from the pager position.
     */
    private View[][] mViews;
    private ImageView[] tips;//圆点
    private String strHint;
    private Timer mTimer;
    /**
     * Number of banners from the last pager build. MyAdapter and the page listener take positions
     * modulo this value, so it is set before the pager adapter is attached.
     */
    private int length;//轮播长度
    /**
     * Taken from each loaded result. While it is true, pull-up and bottom-scroll send no page
     * request until a later result sets it false.
     */
    private boolean isLast = false;
    /**
     * Number of the last requested page. It is raised before a next-page request and lowered again
     * by the error message, so a failed page is asked for again with the same number.
     */
    private int page = 1;

    /**
     * RGB_565 stores two bytes per pixel instead of four, which halves the memory of banner
     * bitmaps. The loading drawable shows both while loading and when the URL is empty, and each
     * view is reset first so a reused view does not show an old banner.
     */
    private DisplayImageOptions bannerOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .resetViewBeforeLoading(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .showStubImage(R.drawable.bigpic_loading_banner)
            .showImageForEmptyUri(R.drawable.bigpic_loading_banner)
            .cacheInMemory()
            .cacheOnDisc()
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informationlist);
        ctx = this;
        myHandler = new MyHandler();
        // A list saved by onSaveInstanceState is restored here, but the first-page result
        // requested by loadData clears it, since page is still 1 then.
        if (savedInstanceState != null) {
            newsFeedList = (ArrayList<NewsFeed>) savedInstanceState.getSerializable("newsFeedList");
        }
        init();
        loadData();
    }

    private void init() {
        viewPager = (ScrollViewPager) findViewById(R.id.vwpImage);
        imgBanner = (ImageView) findViewById(R.id.imgBanner);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        informationListView = (ScrollListView) findViewById(R.id.informationListView);
        refreshScroll = (PullToRefreshScrollView) findViewById(R.id.refreshScroll);
        //下拉刷新、上拉加载回调
        refreshScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting page to 1 makes the handler clear both lists and rebuild the pager
                // when the result arrives.
                page = 1;
                // The city code is read when the request is made, so a pull after the default city
                // changes loads that city's news.
                ThreadPoolManager.getInstance().addAsyncTask(new GetNewsFeedFirstThread(myHandler, UserInfo.getInstance().getDeftCity(ctx).getCode()));

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With no more pages, the ComputeScroll message ends the pull and shows the
                // no-more toast instead of sending a request.
                if (isLast) {
                    myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.ComputeScroll, null));
                    return;
                } else {
                    // For example, after two loaded pages page becomes 3 and page 3 is requested.
                    page = page + 1;
                    ThreadPoolManager.getInstance().addAsyncTask(new GetNewsFeedForPageThread(myHandler, UserInfo.getInstance().getDeftCity(ctx).getCode(), page));
                }
            }
        });
        //滑动到底部回调
        refreshScroll.setOnBorderListener(new PullToRefreshScrollView.OnBorderListener() {

            @Override
            public void onTop() {

            }

            @Override
            public void onBottom() {

                // Returning while a refresh runs keeps at most one page request in flight, since
                // the setRefreshing call below starts a pull-up load.
                if (isLast || refreshScroll.isRefreshing()) {
                    return;
                }
                //上拉加载
                refreshScroll.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
                // Puts the view into pull-up refreshing mode from code, so reaching the bottom
                // loads the next page without a manual pull, unless a refresh is still running.
                refreshScroll.setRefreshing(true);
            }

        });

        imgReturn.setOnClickListener(new NoFastOnClickListener() {

            @Override
            public void noFastOnClick(View v) {
                finish();
            }

        });
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();//获取焦点
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the news list is saved; banners, page and isLast are not, so a recreated activity
        // starts them from their defaults and loads again.
        outState.putSerializable("newsFeedList", newsFeedList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The persistable overload stores the list under the same key, so either save path leaves
        // it in outState.
        outState.putSerializable("newsFeedList", newsFeedList);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void loadData() {
        // The progress dialog switched on here is switched off by the handler when a result or a
        // non-empty error message arrives.
        setIsRunningPD(true);
        ThreadPoolManager.getInstance().addAsyncTask(new GetNewsFeedFirstThread(myHandler, UserInfo.getInstance().getDeftCity(ctx).getCode()));

    }

    //初始化ListView
    private void initListView() {

        // Built once, from the first result, over the shared list; later results call
        // notifyDataSetChanged on it instead.
        informationListViewAdapter = new InformationListViewAdapter(ctx, newsFeedList);
        informationListView.setAdapter(informationListViewAdapter);
        informationListView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail page and the share data both come from the tapped entry: its URL
                // serves as both the view URL and the share URL, and an empty short description
                // falls back to a fixed subtitle.
                final NewsFeed newsFeed = newsFeedList.get(position);

                Intent intent = new Intent(ctx, WebDetailActivity.class);
                ToWebDetaialFacade facade = new ToWebDetaialFacade();
                facade.setShareable(true);
                facade.setShowTitle(true);
                facade.setTitle("详情");
                final ShareInfo shareInfo = new ShareInfo();
                shareInfo.setUrl_view(newsFeed.getUrl());
                shareInfo.setUrl(newsFeed.getUrl());
                shareInfo.setShareImageUrl(newsFeed.getImageUrl());
                shareInfo.setTitle(newsFeed.getTitle());
                shareInfo.setSubtitle(TextUtils.isEmpty(newsFeed.getShortDesc()) ? "多艺" : newsFeed.getShortDesc());
                facade.setType(WebBiz.WebType.newsfeed.getValue());
                facade.setShareInfo(shareInfo);
                intent.putExtra("facade", facade);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Without banners nothing is built, and length, tips and myAdapter keep their earlier
        // values.
        if (bannerList == null || bannerList.size() == 0)
            return;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenWidth = dm.widthPixels;
        length = bannerList.size();
        ViewGroup group = (ViewGroup) findViewById(R.id.imgPointLayout);
        group.removeAllViews();
        tips = new ImageView[length];
        // A single banner is shown as a plain image instead of a looping pager. The dots are
        // hidden, the pager's adapter is removed, and the image is sized to the screen width with
        // its height following the image, up to twice the width.
        if (length == 1) {
            group.setVisibility(View.GONE);
            viewPager.setAdapter(null);

            imgBanner.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = imgBanner.getLayoutParams();
            lp.width = screenWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imgBanner.setLayoutParams(lp);
            imgBanner.setMaxWidth(screenWidth);
            imgBanner.setMaxHeight(screenWidth * 2);
            ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(bannerList.get(0).getImageUrl(), ImageModel.s_cover_750), imgBanner, bannerOptions);
            // Unlike MyOnClickListener, this listener opens the page without first checking the
            // banner URL.
            imgBanner.setOnClickListener(new NoFastOnClickListener() {
                @Override
                public void noFastOnClick(View v) {
                    CountUtils.onEvent(ctx, "news_banner");
                    Intent intent = new Intent(ctx, WebDetailActivity.class);
                    ToWebDetaialFacade facade = new ToWebDetaialFacade();
                    facade.setShareable(true);
                    facade.setShowTitle(true);
                    facade.setTitle("详情");
                    final ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setUrl_view(bannerList.get(0).getUrl());
                    shareInfo.setUrl(bannerList.get(0).getUrl());
                    shareInfo.setShareImageUrl(bannerList.get(0).getImageUrl());
                    shareInfo.setTitle(bannerList.get(0).getTitle());
                    shareInfo.setSubtitle(TextUtils.isEmpty(bannerList.get(0).getShortDesc()) ? "多艺" : bannerList.get(0).getShortDesc());
                    facade.setType(WebBiz.WebType.newsfeed.getValue());
                    facade.setShareInfo(shareInfo);
                    intent.putExtra("facade", facade);
                    startActivity(intent);
                }
            });
            return;
        }
        // With two or more banners the static image is hidden and one dot per banner is added, the
        // first marked selected to match pager position 0.
        imgBanner.setVisibility(View.GONE);
        group.setVisibility(View.VISIBLE);

        //图标设置初始化
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(ctx);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout linerLayout = new LinearLayout(ctx);
            // Each dot is 10 dp square inside its own LinearLayout, with 5 px margins on each
            // side.
            LinearLayout.LayoutParams linerLayoutParames = new LinearLayout.LayoutParams(DimenUtils.dip2px(ctx, 10), DimenUtils.dip2px(ctx, 10), 1.0f);
            linerLayoutParames.leftMargin = 5;
            linerLayoutParames.rightMargin = 5;
            linerLayout.addView(imageView, linerLayoutParames);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.banner_lunbo_selected);
            } else {
                tips[i].setBackgroundResource(R.drawable.banner_lunbonew_default);
            }

            group.addView(linerLayout);

        }
        // 两组相同的轮播视图，供循环翻页交替使用
        mViews = new View[2][];
        mViews[0] = new View[length];
        mViews[1] = new View[length];
        //下标自加放进适配器
        for (int i = 0; i < mViews.length; i++) {
            for (int j = 0; j < mViews[i].length; j++) {
                View view = LayoutInflater.from(ctx).inflate(R.layout.view_information, null);
                AdjustableImageView imgTitle = (AdjustableImageView) view.findViewById(R.id.imgTitle);
                ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(bannerList.get(j).getImageUrl(), ImageModel.s_cover_750), imgTitle, bannerOptions);
                mViews[i][j] = view;
            }
        }

        myAdapter = new MyAdapter();
        viewPager.setAdapter(myAdapter);
        viewPager.setOnPageChangeListener(new ImagePageChangeListener());
        // The timer is created only once per activity, and later rebuilds reuse it. It posts
        // AUTOROLL every 5 s after a first 5 s delay; the TimerTask runs on the timer's own
        // thread, so the message hands the page change to the main thread.
        if (mTimer == null) {
            mTimer = new Timer();

            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    myHandler.sendEmptyMessage(ConstantUtils.AUTOROLL);
                }
            }, 5 * 1000, 5 * 1000);
        }
    }

    /**
     * Reports Integer.MAX_VALUE pages and maps each position onto one of the banner views, so the
     * carousel can keep moving forward.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // 近似无限的页数，实现循环轮播
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the view that instantiateItem added for this position, found by the same row
            // and column formula.
            if (length == 1) {
                ((ViewPager) container).removeView(mViews[(position / length) % 2][0]);
            } else {
                ((ViewPager) container).removeView(mViews[(position / length) % 2][position % length]);
            }

        }

        /**
         * 获取当前要显示的view
         */
        @Override
        public Object instantiateItem(View container, int position) {
            // The view for a position is mViews[(position / length) % 2][position % length]. With
            // length 3, position 7 gives row 0, column 1 (the second banner), and position 4 gives
            // row 1, column 1. With two banners, positions 1, 2 and 3 map to [0][1], [1][0] and
            // [1][1], so neighbouring pages that show the same banner still get different views.
            View view = new View(ctx);
            if (length == 1) {
                //设置单张图片
                view = mViews[(position / length) % 2][0];
                view.setOnClickListener(new MyOnClickListener((position / length) % 2));
                return view;
            }
            ((ViewPager) container).addView(mViews[(position / length) % 2][position % length], 0);
            // 当前位置
            view = mViews[(position / length) % 2][position % length];
            // The listener is given the banner index, not the pager position, so bannerList.get in
            // the click handler stays within the list.
            view.setOnClickListener(new MyOnClickListener(position % length));

            return view;
        }
    }

    /**
     * ViewPager的监听器
     * <p/>
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * 页面选中
         */
        @Override
        public void onPageSelected(int arg0) {
            // Maps the endless pager position back to a dot index; for example, position 7 with 3
            // banners selects dot 1.
            setImageBackground(arg0 % length);
        }
    }

    class MyOnClickListener extends NoFastOnClickListener {

        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void noFastOnClick(View v) {
            CountUtils.onEvent(ctx, "news_banner");
            Banner banner = bannerList.get(position);
            // No page is opened when the banner has no URL, and the literal text "null" counts as
            // no URL.
            if (TextUtils.isEmpty(banner.getUrl()) || banner.getUrl().equals("null"))
                return;
            Intent intent = new Intent(ctx, WebDetailActivity.class);
            ToWebDetaialFacade facade = new ToWebDetaialFacade();
            facade.setShareable(true);
            facade.setShowTitle(true);
            facade.setTitle("详情");
            final ShareInfo shareInfo = new ShareInfo();
            shareInfo.setUrl_view(banner.getUrl());
            shareInfo.setUrl(banner.getUrl());
            shareInfo.setShareImageUrl(banner.getImageUrl());
            shareInfo.setTitle(banner.getTitle());
            shareInfo.setSubtitle(TextUtils.isEmpty(banner.getShortDesc()) ? "多艺" : banner.getShortDesc());
            facade.setType(WebBiz.WebType.newsfeed.getValue());
            facade.setShareInfo(shareInfo);
            intent.putExtra("facade", facade);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            // Stops the AUTOROLL ticks so the timer thread no longer posts to the handler once the
            // activity is destroyed.
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 显示选中位置为focuse
     *
     * @param selectItemsIndex
     */
    private void setImageBackground(int selectItemsIndex) {
        // Only the dot at the given index gets the selected drawable; an index outside 0 to length
        // minus 1 leaves every dot unselected.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItemsIndex) {
                tips[i].setBackgroundResource(R.drawable.banner_lunbo_selected);
            } else {
                tips[i].setBackgroundResource(R.drawable.banner_lunbonew_default);
            }
        }
    }

    /**
     * Created in onCreate, so its messages are handled on the main thread, where views may be
     * changed.
     */
    class MyHandler extends Handler {

        @SuppressWarnings("unchecked")

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> hashMap;
            switch (msg.what) {
                case ConstantUtils.Thread_GetStudentHomeData:
                    setIsRunningPD(false);
                    // The result map carries isLast, newsFeedList and bannersList. A null object
                    // returns at once, before checkRunning runs and before any refresh is ended.
                    hashMap = msg.obj == null ? null : (Map<String, Object>) msg.obj;
                    if (hashMap != null) {
                        isLast = (boolean) hashMap.get("isLast");
                        ArrayList<NewsFeed> tempNewsFeedsList = (ArrayList<NewsFeed>) hashMap.get("newsFeedList");
                        ArrayList<Banner> tempBannersList = (ArrayList<Banner>) hashMap.get("bannersList");

                        if (newsFeedList == null) {
                            newsFeedList = new ArrayList<NewsFeed>();
                        }
                        // Page 1 means a fresh load, so both lists are emptied before appending
                        // and a pull-down replaces the content instead of adding to it.
                        if (page == 1) {
                            newsFeedList.clear();
                        }
                        newsFeedList.addAll(tempNewsFeedsList);
                        if (bannerList == null) {
                            bannerList = new ArrayList<Banner>();
                        }
                        if (page == 1) {
                            bannerList.clear();
                        }
                        bannerList.addAll(tempBannersList);


                        // The pager is built on the first result and rebuilt on each first-page
                        // result. If the first result has no banners, initViewPager returns early,
                        // myAdapter stays null, and the build is retried on the next result.
                        if (myAdapter == null || page == 1) {
                            initViewPager();
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        if (informationListViewAdapter == null) {
                            initListView();
                        } else {
                            informationListViewAdapter.notifyDataSetChanged();
                        }
                        // Ends the pull animation only if one is showing, so the automatic first
                        // load leaves the view as it is.
                        if (refreshScroll.isRefreshing())
                            refreshScroll.onRefreshComplete();

                    } else {
                        return;
                    }
                    break;

                case ConstantUtils.ComputeScroll:
                    // 滑动到底部
                    if (refreshScroll.isRefreshing()) {
                        // The toast appears only while a pull is in progress, so a ComputeScroll
                        // message after the pull has ended shows nothing.
                        refreshScroll.onRefreshComplete();
                        Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case ConstantUtils.Thread_getNewsfeed:
                    // 加载下一页
                    setIsRunningPD(false);
                    // Next-page results carry only isLast and newsFeedList. Banners stay as they
                    // are, and the items are appended to the existing list, which must already
                    // exist from a first-page result.
                    hashMap = msg.obj == null ? null : (Map<String, Object>) msg.obj;
                    if (hashMap != null) {

                        isLast = (boolean) hashMap.get("isLast");
                        ArrayList<NewsFeed> tempNewsFeedsList = (ArrayList<NewsFeed>) hashMap.get("newsFeedList");
                        newsFeedList.addAll(tempNewsFeedsList);

                        if (informationListViewAdapter == null) {
                            initListView();
                        } else {
                            informationListViewAdapter.notifyDataSetChanged();
                        }
                        if (refreshScroll.isRefreshing())
                            refreshScroll.onRefreshComplete();

                    } else {
                        return;
                    }

                    break;
                case ConstantUtils.Thread_hint:
                    // 错误提示
                    strHint = msg.obj == null ? null : msg.obj.toString();
                    // The literal string "null" counts as no message. In that case the progress
                    // dialog is not hidden here, and the page, as after a loaded page, stays.
                    if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                        setIsRunningPD(false);
                        // Undoing the increment from onPullUpToRefresh makes the next pull ask for
                        // the same page again; page 1 is never lowered.
                        if (page > 1) {
                            page = page - 1;
                        }
                    }
                    if (refreshScroll.isRefreshing())
                        refreshScroll.onRefreshComplete();
                    break;

                case ConstantUtils.AUTOROLL:
                    // Moves one page forward without animation. The large page count leaves room
                    // to keep moving forward, and onPageSelected updates the dots.
                    int index = viewPager.getCurrentItem();

                    viewPager.setCurrentItem(index + 1, false);
                    break;

                default:
                    break;
            }
            // Runs after every handled message except the early returns on a null result map.
            InformationListActivity.this.checkRunning();
        }
    }

}
