/*
 * Builds the home screen fragment and implements IHomepageView, so a HomepagePresenter created
 * with this fragment and the host MainActivity can fill it. onCreateView inflates the layout,
 * binds the views and listeners in init, then asks the presenter for cached data and a fresh load
 * for the default city. The presenter's results arrive through the init callbacks, which build the
 * looping image banner, the paged category grid, five operation slots and the topic list.
 * Pull-to-refresh and a return from the city picker both trigger another presenter load, and
 * pulltorefreshOver ends the refresh animation. Clicks go to one throttled listener that logs
 * events and opens other screens.
 */
package com.evneno.skwy.homepage;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Banner;
import com.evneno.skwy.basedate.CategoryTopic;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.ScrollGridView;
import com.evneno.skwy.common.ScrollListView;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.common.viewpager.CycleViewPager;
import com.evneno.skwy.homepage.adapter.BannerCategoryAdapter;
import com.evneno.skwy.homepage.adapter.CategoryTopicsAdapter;
import com.evneno.skwy.homepage.presenter.HomepagePresenter;
import com.evneno.skwy.homepage.view.IHomepageView;
import com.evneno.skwy.im.ImCollation;
import com.evneno.skwy.im.listener.ImMessageEvent;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.my.MyMessageListActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.search.SearchActivity;
import com.evneno.skwy.utils.ViewFactory;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends Fragment implements IHomepageView{
    //教员辅助、附近的布局
    private RelativeLayout teacherHelpLayout,findnearLayout;
    //banner图viewpager设置
    private CycleViewPager bannerViewPager,bannerCategoryViewPager;
    /**
     * Host activity, set in onCreateView and used as the Context for every view, intent and
     * CountUtils call below.
     */
    private Context ctx;
    /**
     * Root of the inflated layout; init looks up every child view from it, so it must be set
     * first.
     */
    private View view = null;
    private HomepagePresenter homepagePresenter;
    private TextView txtPhone,txtImCustomer,txtSearch,txtCity;//客服电话，联系客服，搜索框，城市选择
    private View operationFrist,operationSecond,operationThird,operationFourth,operationFifth;
    private ScrollListView categoryTopicsList;
    private ImageView imgMsg,imgMsgPoint,imgCustPoint;//消息推送，消息推送小红点，客服小红点；
    private PtrFrameLayout mPtrFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init binds the views that the IHomepageView callbacks write into, so it has to run
        // before loadCache and loadData.
        view = inflater.inflate(R.layout.fragment_homepage, container, false);
        ctx = getActivity();
        // The cast makes this fragment usable only inside MainActivity; any other host throws
        // ClassCastException here.
        homepagePresenter = new HomepagePresenter(this,(MainActivity)ctx);

        CountUtils.onEvent(ctx,"homePage");
        init();
        homepagePresenter.loadCache();
        loadData();

        return view;
    }
    /**
     * Reloads from the presenter only when a default city exists; with none, nothing loads and the
     * city label keeps its layout text.
     */
    public void loadData(){
        if (UserInfo.getInstance().getDeftCity(ctx) != null) {
            homepagePresenter.loadHomePageData();
            txtCity.setText(UserInfo.getInstance().getDeftCity(ctx).getName());
        }
    }
    @Override
    public void onDestroy() {
        // Unregisters the customer-service red dot that init registered with ImMessageEvent.
        ImMessageEvent.getInstance(ctx).removeImMsgView(imgCustPoint);
        super.onDestroy();
    }

    private void init(){
        operationFrist=view.findViewById(R.id.operationFrist);
        operationSecond=view.findViewById(R.id.operationSecond);
        operationThird=view.findViewById(R.id.operationThird);
        operationFourth=view.findViewById(R.id.operationFourth);
        operationFifth=view.findViewById(R.id.operationFifth);

        categoryTopicsList = (ScrollListView) view.findViewById(R.id.categoryTopicsList);
        mPtrFrame = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        teacherHelpLayout = (RelativeLayout) view.findViewById(R.id.teacherHelpLayout);
        findnearLayout = (RelativeLayout) view.findViewById(R.id.findnearLayout);
        bannerViewPager = (CycleViewPager) view.findViewById(R.id.bannerViewPager);
        bannerCategoryViewPager = (CycleViewPager) view.findViewById(R.id.bannerCategoryViewPager);
        txtImCustomer = (TextView) view.findViewById(R.id.txtImCustomer);
        txtSearch = (TextView) view.findViewById(R.id.txtSearch);
        imgMsgPoint = (ImageView) view.findViewById(R.id.imgMsgPoint);
        imgCustPoint = (ImageView) view.findViewById(R.id.imgCustPoint);
        txtPhone = (TextView) view.findViewById(R.id.txtPhone);
        // Registers the red dots so ImMessageEvent can show or hide them as messages arrive;
        // imgCustPoint is removed again in onDestroy.
        ImMessageEvent.getInstance(ctx).putImMsgView(imgCustPoint);
        imgMsg    = (ImageView) view.findViewById(R.id.imgMsg);
        ImMessageEvent.getInstance(ctx).putAllMsgView(imgMsgPoint);
        txtCity = (TextView) view.findViewById(R.id.txtCity);
        MyOnClickViewListener myOnClickViewListener = new MyOnClickViewListener();
        // Focusing the banner pager when the screen opens keeps focus from landing on a child
        // lower in the scroll view.
        bannerViewPager.setFocusable(true);
        bannerViewPager.setFocusableInTouchMode(true);
        bannerViewPager.requestFocus();
        txtCity.setOnClickListener(myOnClickViewListener);
        findnearLayout.setOnClickListener(myOnClickViewListener);
        imgMsg.setOnClickListener(myOnClickViewListener);
        txtSearch.setOnClickListener(myOnClickViewListener);
        teacherHelpLayout.setOnClickListener(myOnClickViewListener);
        txtImCustomer.setOnClickListener(myOnClickViewListener);
        txtPhone.setOnClickListener(myOnClickViewListener);
        // 顶部刷新界面
        final ScrollView mScrollView = (ScrollView) view.findViewById(R.id.rotate_header_scroll_view);
        // Both pagers are told about the refresh frame so horizontal swipes inside them can be
        // handled without the frame taking them over.
        bannerViewPager.setNestParent(mPtrFrame);
        bannerCategoryViewPager.setNestParent(mPtrFrame);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // Checks the scroll view rather than the content argument, so a pull starts a
                // refresh only when the scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the data; pulltorefreshOver must then call refreshComplete or the
                // header stays open.
                homepagePresenter.loadHomePageData();
            }
        });
        // 下拉刷新界面
        RefreshHeadView refreshHeadView = new RefreshHeadView(ctx);
        mPtrFrame.setHeaderView(refreshHeadView);
        mPtrFrame.addPtrUIHandler(refreshHeadView);
        // A gesture that moves sideways does not start a pull, which leaves swipes to the two
        // pagers.
        mPtrFrame.disableWhenHorizontalMove(true);
    }

    @Override
    public void openChatView() {
        ImCollation.getInstance().startChatActivity(ctx);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code that the txtCity click passes to startActivityForResult; the
        // reload runs whatever resultCode is, and loadData reads the city again.
        if(requestCode==R.id.txtCity){
            loadData();
        }
    }

    @Override
    public void pulltorefreshOver() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public String getCityCode() {
        // Reads the stored default city at call time, so it reflects any change made in the city
        // picker.
        return UserInfo.getInstance().getDeftCity(ctx).getCode();
    }

    @Override
    public void initBanner(List<Banner> bannerList) {
        // An empty or null list leaves the banner as it was.
        if(bannerList==null||bannerList.size()==0){
            return;
        }
        List<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();
        ViewGroup.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width=UserInfo.getInstance().getScreenWidth();
        // Height keeps the banner's width-to-height ratio from the two integer resources; with a
        // 1080-pixel screen and a ratio of, for example, 2 to 1, 1080/2*1 gives 540. The division
        // is done in float, and the cast then drops the fraction.
        lp.height=(int)((float)UserInfo.getInstance().getScreenWidth()/getResources().getInteger(R.integer.homepage_banner_image_scale_width)*getResources().getInteger(R.integer.homepage_banner_image_scale_height));
        bannerViewPager.setLayoutParams(lp);
        if (bannerList.size() > 1) {// 多于一张广告时，首尾各多加一页以便循环
            // With three banners A, B, C the pages become C, A, B, C, A, so the pager can wrap
            // from either end to a matching copy; the extra pages are only images, and the banner
            // list passed to setData stays A, B, C.
            views.add(ViewFactory.getSimpleDraweeView(ctx,bannerList.get(bannerList.size() - 1).getImageUrl()));// 将最后一个广告的图片添加到最前
            for (int i = 0; i < bannerList.size(); i++) {
                views.add(ViewFactory.getSimpleDraweeView(ctx, bannerList.get(i).getImageUrl()));// 加载广告，并添加进来
            }
            views.add(ViewFactory.getSimpleDraweeView(ctx, bannerList.get(0).getImageUrl()));// 将第一个广告的图片添加到最后

            bannerViewPager.setWheel(true);
            bannerViewPager.setCycle(true);
        } else {
            // A single banner gets one page with auto-scroll and cycling turned off.
            views.add(ViewFactory.getSimpleDraweeView(ctx,bannerList.get(0).getImageUrl()));
            bannerViewPager.setWheel(false);
            bannerViewPager.setCycle(false);
        }
           // Auto-scroll interval for the pager, given in milliseconds.
           bannerViewPager.setTime(5000);
        bannerViewPager.setData((List) views, (List) bannerList, mAdCycleViewListener);

    }

    @Override
    public void initBannerCategory(List<Banner> bannerCategoryList) {
        if(bannerCategoryList==null||bannerCategoryList.size()==0){
            return;
        }
        List<List<Banner>> bannerViews = new ArrayList<List<Banner>>();
        List<View> viewpageViews = new ArrayList<View>();

        // 每页最多8个，最后一页可不满
        for(int i=0;i<(bannerCategoryList.size()+7)/8;i++){
            List<Banner> bannerList = new ArrayList<Banner>();
            for(int j=0;i*8+j<bannerCategoryList.size()&&j<8;j++){
                bannerList.add(bannerCategoryList.get(i*8+j));
            }
            bannerViews.add(bannerList);
        }

        // With pages P1, P2, P3 the pager gets P3, P1, P2, P3, P1; each copy is a separate grid
        // built by getGridView.
        if (bannerViews.size() > 1) {// 多于一页时，首尾各多加一页以便循环
            viewpageViews.add(getGridView(bannerViews.get(bannerViews.size() - 1)));
            for (int i = 0; i < bannerViews.size(); i++) {
                viewpageViews.add(getGridView(bannerViews.get(i)));
            }
            viewpageViews.add(getGridView(bannerViews.get(0)));
            bannerCategoryViewPager.setCycle(true);
        } else {
            viewpageViews.add(getGridView(bannerViews.get(0)));
            bannerCategoryViewPager.setCycle(false);
            // With a single page the indicator is hidden and cycling is off.
            bannerCategoryViewPager.setIndicatorGone();
        }
        // Category pages have no separate data list or image click listener; clicks are handled by
        // each grid's item listener.
        bannerCategoryViewPager.setData(viewpageViews, null, null);
        // Category pages cycle when swiped by hand but never scroll on their own.
        bannerCategoryViewPager.setWheel(false);
        bannerCategoryViewPager.setIndicatorCenter();
        bannerCategoryViewPager.setIndicatorImage(R.drawable.icon_silder_black,R.drawable.icon_silder_red_small);
    }

    @Override
    public void initBannerOperationFirst(List<Banner> bannerOperationFristList) {
        if(bannerOperationFristList==null||bannerOperationFristList.size()==0){
            return;
        }
        // Only the first entry is used; it fills the first slot and is logged as position 1.
        final Banner banner=bannerOperationFristList.get(0);
        setOperationValue(operationFrist, banner, 1);
    }

    @Override
    public void initBannerOperation(List<Banner> bannerOperationList) {
        if(bannerOperationList==null||bannerOperationList.size()==0){
            return;
        }
        // Entries 0 to 3 fill slots two to five and are logged as positions 2 to 5; any entry
        // after the fourth is ignored.
        for (int i = 0; i < bannerOperationList.size(); i++) {
            Banner banner = bannerOperationList.get(i);
            if(i==0){
                setOperationValue(operationSecond, banner, i+2);
            }else if(i==1){
                setOperationValue(operationThird, banner, i+2);
            }else if(i==2){
                setOperationValue(operationFourth, banner, i+2);
            }else if(i==3) {
                setOperationValue(operationFifth, banner, i + 2);
            }
        }
    }

    /**
     * Fills one operation slot with a banner's title and image, shows it, and binds the click that
     * logs the slot number and banner id before opening the banner.
     */
    private void setOperationValue(View operationview,final  Banner banner,final int clickId){
        SimpleDraweeView simpleDraweeView=(SimpleDraweeView)operationview.findViewById(R.id.imgView);
        TextView txtTitle=(TextView)operationview.findViewById(R.id.txtTitle);
        // An empty title hides the title view so the slot shows only its image.
        if(TextUtils.isEmpty(banner.getTitle())){
            txtTitle.setVisibility(View.GONE);
        }else{
            txtTitle.setVisibility(View.VISIBLE);
        }
        txtTitle.setText(banner.getTitle());
        // The image address comes from HttpUtil.getImageUrl built from the banner's image URL,
        // then parsed into a Uri for Fresco.
        simpleDraweeView.setImageURI(Uri.parse(HttpUtil.getImageUrl(banner.getImageUrl(), null)));
        // The slot is made visible only once it is filled, so slots without data stay as the
        // layout declares them.
        operationview.setVisibility(View.VISIBLE);
        operationview.setOnClickListener(new NoFastOnClickListener() {
            @Override
            public void noFastOnClick(View v) {
                CountUtils.onEvent(ctx, "" + clickId, "homeOperationClickPosition");
                CountUtils.onEvent(ctx,""+banner.getId(),"homeOperationClick");
                Banner.onClickBanner(banner,ctx);
            }
        });
    }

    @Override
    public void initCategoryTopicsList(List<CategoryTopic> categoryTopicList) {//分类话题
        if(categoryTopicList==null||categoryTopicList.size()==0){
            return;
        }
        // A new adapter replaces the old one on each load, so the list always shows the latest
        // topics.
        CategoryTopicsAdapter categoryTopicsAdapter = new CategoryTopicsAdapter(ctx,categoryTopicList);
        categoryTopicsList.setAdapter(categoryTopicsAdapter);
    }

    /**
     * 点击事件统一监听
     */
    private class MyOnClickViewListener extends NoFastOnClickListener {

        @Override
        public void noFastOnClick(View v) {
            // One throttled listener serves every clickable header view, told apart by view id.
            switch (v.getId()) {
                case R.id.txtPhone:// 联系客服热线
                    CountUtils.onEvent(ctx,"call_customer_service");
                    String number=getResources().getString(R.string.home_number);
                    // ACTION_CALL dials the number straight away, without the dialer asking first,
                    // which needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(intent);
                    break;
                case R.id.txtSearch:// 点击搜索
                    intent = new Intent(ctx, SearchActivity.class);
                    startActivity(intent);
                    break;
                case R.id.txtCity:// 点击城市
                    intent = new Intent(ctx, SelectCityActivity.class);
                    // The view id doubles as the request code that onActivityResult checks to
                    // reload for the chosen city.
                    startActivityForResult(intent, R.id.txtCity);
                    break;
                case R.id.txtImCustomer:// 联系客服
                    // The presenter handles login and, when ready, opens the chat through
                    // openChatView.
                    homepagePresenter.loginHuanxin(getString(R.string.customer_general));
                    break;
                case R.id.imgMsg:// 点击消息
                    intent = new Intent(ctx, MyMessageListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.teacherHelpLayout:// 老师辅助点击
                    intent = new Intent(ctx, TeacherHelpActivity.class);
                    startActivity(intent);
                    break;
                case R.id.findnearLayout:// 附近点击
                    // The nearby map opens only when a location is known; otherwise a short
                    // message is shown and nothing starts.
                    if( UserInfo.getInstance().getLocAddress()  == null) {
                        Toast.makeText(ctx, "\u65e0\u6cd5\u5b9a\u4f4d\u5230\u5f53\u524d\u5730\u5740\uff0c\u8bf7\u6253\u5f00\u5b9a\u4f4d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(ctx, NearbyMapActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Builds one page of the category pager: a grid of up to eight banners whose item click opens
     * the tapped banner.
     */
    private GridView getGridView(List<Banner> banner) {

        // Inflated without a parent because CycleViewPager, not a layout, becomes its container.
        ScrollGridView scrollGridView = (ScrollGridView) LayoutInflater.from(ctx).inflate(R.layout.view_home_bannercategory, null);

        scrollGridView.setSelector(R.drawable.list_select);
        final BannerCategoryAdapter bannerCategoryAdapter = new BannerCategoryAdapter(ctx, banner);
        scrollGridView.setAdapter(bannerCategoryAdapter);
        scrollGridView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The banner is read from this page's adapter, so the position is relative to the
                // page, not to the full category list.
                Banner category=(Banner) bannerCategoryAdapter.getItem(position);
                Banner.onClickBanner(category,ctx);
            }
        });
        return scrollGridView;
    }

    /**
     * Handles taps on the image banner pager; info should be a Banner from the list passed to
     * setData, and anything else is ignored.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(Object info, int position, View imageView) {
            if (info instanceof Banner) {
                Banner banner = (Banner) info;
                Banner.onClickBanner(banner,ctx);
            }
        }
    };

}
