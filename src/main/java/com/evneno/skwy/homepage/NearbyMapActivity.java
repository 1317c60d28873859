/*
 * Shows a Baidu map centred on the user's stored location, with one text-label marker for each
 * nearby result and a cycling card pager for the selected marker's items. onCreate initializes the
 * map SDK before inflating the layout. It then runs init to wire views and the marker click
 * handler, initLoc to draw the location pin and set the camera, and only then asks the presenter
 * for nearby data. initMapPoint, from the view interface, draws the result markers. Each result
 * marker carries its SearchNearbyFacade in an extra bundle under "info", and selectMarker is the
 * shared state that records which marker is drawn as selected.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Item;
import com.evneno.skwy.basedate.SearchNearby;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.viewpager.CycleViewPager;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.homepage.presenter.NearbyMapPresenter;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.homepage.view.INearbyMapView;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.facade.SearchNearbyFacade;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.evneno.skwy.web.WebDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class NearbyMapActivity extends BaseActivity implements INearbyMapView {
    
    private Context ctx;
    private RelativeLayout titleLayout;
    private ImageView imgReturn;
    private CycleViewPager itemViewPager;//活动或直播课滚动图
    /**
     * Built when the activity is constructed, with this activity passed as both arguments;
     * getNearbyInfo is called only after the map has been set up.
     */
    private NearbyMapPresenter nearbyMapPresenter = new NearbyMapPresenter(this, this);
    private MapView mMapView;//地图
    private BaiduMap mBaiduMap;//百度地图
    
    /**
     * Marker currently drawn with the selected style. It stays null until addPointButton marks the
     * first result or the user taps a marker.
     */
    private Marker selectMarker;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /***
         * 初始化地图SDK
         */
        SDKInitializer.initialize(getApplicationContext());
        // The layout holds the MapView, so it is inflated only after the map SDK has been
        // initialized.
        setContentView(R.layout.activity_nearbymap);
        
        ctx = this;
        setStatusBarTranslucent();
        
        // init must run first, because it assigns mBaiduMap, which initLoc and the marker drawing
        // both use.
        init();
        initLoc();
        nearbyMapPresenter.getNearbyInfo();
    }
    
    private void init() {
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        // Top padding equal to the window title height keeps the title row below the translucent
        // status bar.
        titleLayout.setPadding(0, UserInfo.getInstance().getWindowTitleHeight(), 0, 0);
        mMapView = (MapView) findViewById(R.id.bmapView);//百度地图
        
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        itemViewPager = (CycleViewPager) findViewById(R.id.itemViewPager);
        itemViewPager.setMargin(DimenUtils.dip2px(ctx, 42), DimenUtils.dip2px(ctx, 42), DimenUtils.dip2px(ctx, 12));

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        
        // Returning true from this listener consumes every marker tap, including taps on the
        // location pin.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {  
            @Override
            public boolean onMarkerClick(Marker marker) {  
                // the location marker carries no nearby info
                if (marker.getExtraInfo() == null) {
                    return true;
                }
                // Tapping the marker that is already selected does nothing, so its pager is not
                // rebuilt.
                if (selectMarker == null || !selectMarker.equals(marker)) {
                    if (selectMarker != null && !selectMarker.equals(marker)) {
                        // Reads back the facade that addPointButton stored under "info" so the old
                        // marker's label can be redrawn unselected.
                        SearchNearbyFacade searchNearbyFacade = (SearchNearbyFacade) selectMarker.getExtraInfo().get("info");
                        TextView textView = getTextView(false, searchNearbyFacade.getTitle());
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(ToolUtils.getBitmapFromView(textView));
                        selectMarker.setIcon(bitmap);
                    }  
                    SearchNearbyFacade searchNearbyFacade = (SearchNearbyFacade) marker.getExtraInfo().get("info");
                    TextView textView = getTextView(true, searchNearbyFacade.getTitle());
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(ToolUtils.getBitmapFromView(textView));
                    // Marker icons are bitmap snapshots of a TextView, so changing the style means
                    // rendering a new label and replacing the icon.
                    marker.setIcon(bitmap);
                    selectMarker = marker;
                    
                    // If the new marker has no items, initItemViewPager returns early and the
                    // pager keeps showing the previous marker's cards.
                    initItemViewPager(searchNearbyFacade.getItems());
                }  
                return true;  
            }  
        }); 
    }
    
    /**
     * @param items
     * 初始化滚动图
     */
    private void initItemViewPager(final List<SearchNearby> items) {
        // With null or empty items the pager is left unchanged rather than cleared.
        if (items == null || items.size() == 0) {
            return;
        }
        // The view list wraps the items with a copy of the last item in front and a copy of the
        // first item at the end. For example, items A, B, C give the views C, A, B, C, A: five
        // views for three items, for use with cycle mode.
        List<View> picViews = new ArrayList<View>();
        
        picViews.add(addView(items.get(items.size() - 1)));
        for (int i = 0; i < items.size(); i++) {
            picViews.add(addView(items.get(i)));
        }
        picViews.add(addView(items.get(0)));
        
        itemViewPager.setCycle(true);
        // The raw List cast lets the typed item list pass as the pager's data. The info given to
        // the click callback is then cast back to SearchNearby.
        itemViewPager.setData(picViews, (List) items, new CycleViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(Object info, int postion, View imageView) {
                SearchNearby bannerItem = (SearchNearby) info;
                Intent intent = new Intent();
                // ACTIVITY and LECTURE items both open the web detail screen with identical share
                // info. Any other type starts no activity.
                if (bannerItem.getType().equals(Item.ItemType.ACTIVITY)) {
                    intent.setClass(ctx, WebDetailActivity.class);
                    ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
                    ShareInfo bean = new ShareInfo();
                    bean.setUrl(bannerItem.getWebViewUrl());
                    bean.setUrl_view(bannerItem.getWebViewUrl());
                    bean.setImageUrl(bannerItem.getImageUrl());
                    bean.setShareImageUrl(bannerItem.getImageUrl());
                    bean.setTitle(bannerItem.getName());
                    bean.setSubtitle(bannerItem.getIntroduction());
                    toWebDetaialFacade.setShareInfo(bean);
                    intent.putExtra("facade", toWebDetaialFacade);
                    startActivity(intent);
                } else if (bannerItem.getType().equals(Item.ItemType.TEACHER)) {
                    intent.setClass(ctx, TeacherDetialActivity.class);
                    ToTeacherDetialFacade toTeacherDetialFacade = new ToTeacherDetialFacade(); 
                    // The teacher screen receives only the teacher's hashid.
                    toTeacherDetialFacade.setHashId(bannerItem.getHashid());
                    intent.putExtra("facade", toTeacherDetialFacade);
                    startActivity(intent);
                } else if (bannerItem.getType().equals(Item.ItemType.LECTURE)) {
                    intent.setClass(ctx, WebDetailActivity.class);
                    ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
                    ShareInfo bean = new ShareInfo();
                    bean.setUrl(bannerItem.getWebViewUrl());
                    bean.setUrl_view(bannerItem.getWebViewUrl());
                    bean.setImageUrl(bannerItem.getImageUrl());
                    bean.setShareImageUrl(bannerItem.getImageUrl());
                    bean.setTitle(bannerItem.getName());
                    bean.setSubtitle(bannerItem.getIntroduction());
                    toWebDetaialFacade.setShareInfo(bean);
                    intent.putExtra("facade", toWebDetaialFacade);
                    startActivity(intent);
                }
            }
        });
        itemViewPager.setWheel(false);
        itemViewPager.setIndicatorGone();
    }
    
    private View addView(SearchNearby bannerItem) {
        // Each call inflates a new card, so the wrapped copies at both ends are separate views.
        View view = LayoutInflater.from(ctx).inflate(R.layout.view_nearbyitem, null);
        SimpleDraweeView imgIcon = (SimpleDraweeView) view.findViewById(R.id.imgIcon);
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        TextView txtSubtitle = (TextView) view.findViewById(R.id.txtSubtitle);
        TextView txtLessonName = (TextView) view.findViewById(R.id.txtLessonName);
        
        imgIcon.setImageURI(Uri.parse(HttpUtil.getImageUrl(bannerItem.getImageUrl(), null)));
        txtName.setText(bannerItem.getName());
        // Only teacher items fill the lesson name. Other items keep whatever the layout sets for
        // that field.
        if (bannerItem.getType().equals(Item.ItemType.TEACHER)) {
            txtLessonName.setText(bannerItem.getTitle());
        }
        txtSubtitle.setText(bannerItem.getIntroduction());
        
        // For example, if format returns "120", temStr is "¥120起" with length 5. Then "¥" (0..1)
        // is 10dp, "120" (1..4) is 14dp, and "起" (4..5) is 10dp. Indices 0..4 take the theme
        // colour and the last character takes the assist colour.
        String temStr = "¥" + ToolUtils.format(bannerItem.getPrice()) + "起";
        SpannableString span = new SpannableString(temStr);
        span.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 10)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 14)), 1, temStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(ctx, 10)), temStr.length() - 1, temStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), 0, temStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textColor_assist)), temStr.length() - 1, temStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtPrice.setText(span);
        return view;
    }
    
    /**
     * Only the return arrow is registered with this listener, and tapping it closes the screen.
     */
    private class MyOnClickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
            }
        }
    }
    
    /***
     * 画出所有的点
     */
    @Override
    public void initMapPoint(List<SearchNearbyFacade> searchNearbyFacadeList) {
        // A null list shows the message. An empty list draws no markers and shows no message.
        if (searchNearbyFacadeList == null) {
            showMessage("附近没有相关老师，活动和课程");
            return;
        }
        for (int i = 0; i < searchNearbyFacadeList.size(); i++) {
            SearchNearbyFacade searchNearbyFacade = searchNearbyFacadeList.get(i);
            // The first result is drawn selected, and through addPointButton its items fill the
            // pager at once.
            if (i == 0) {
                addPointButton(searchNearbyFacade, true);    
            } else {
                addPointButton(searchNearbyFacade, false);
            }
        }
    }
    
    /**
     * Builds the marker label. Selected labels get white text and setSelected(true), which lets
     * the selector background change state. Unselected labels use the theme colour.
     */
    private TextView getTextView(boolean isSelect, String title) {
        TextView textView = new TextView(ctx);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.selector_drawable_nearby);
        if (isSelect) {
            textView.setTextColor(getResources().getColor(R.color.white));    
        } else {
            textView.setTextColor(getResources().getColor(R.color.theme_color));
        }
        
        textView.setText(title);
        textView.setSelected(isSelect);
        // A single line capped at 100dp keeps long titles from producing very wide marker bitmaps.
        textView.setMaxLines(1);
        textView.setMaxWidth(DimenUtils.dip2px(ctx, 100));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(30, 30);
        textView.setLayoutParams(lp);
        return textView;
    }
    
    /**
     * 在地图上添加图钉
     */
    private void addPointButton(SearchNearbyFacade searchNearbyFacade, boolean isSelect) {
        TextView textView = getTextView(isSelect, searchNearbyFacade.getTitle());
        LatLng point = new LatLng(searchNearbyFacade.getLat(), searchNearbyFacade.getLon());
        // The label view is rendered to a bitmap, so later changes to the view do not affect the
        // marker.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(ToolUtils.getBitmapFromView(textView));
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        Marker marker = (Marker) mBaiduMap.addOverlay(option);
        Bundle bundle = new Bundle();  
        // Only result markers get this bundle. The location pin has no extra info, which is how
        // onMarkerClick tells the two apart.
        bundle.putSerializable("info", searchNearbyFacade);  
        marker.setExtraInfo(bundle);
        
        if (isSelect) {
            // This sets the initial selection, so the first tap on another marker redraws this one
            // as unselected.
            selectMarker = marker;
            initItemViewPager(searchNearbyFacade.getItems());
        }
    }
    
    private void initLoc() {
        // The user's coordinates come from the UserInfo singleton.
        LatLng point = new LatLng(UserInfo.getInstance().getLocAddress().getLat(), UserInfo.getInstance().getLocAddress().getLon());
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gps);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);
        
        // Zoom and centre are applied as two status updates: first zoom 18, then a move to the
        // user's point.
        MapStatus mapStatus = new MapStatus.Builder().zoom(18).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));    
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Route-plan resources are released, and then the MapView's own onDestroy runs.
        BaiduMapRoutePlan.finish(this);
        mMapView.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The MapView's resume and pause follow the activity's own lifecycle calls.
        mMapView.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    
}
