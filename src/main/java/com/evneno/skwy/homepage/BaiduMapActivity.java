/*
 * Shows one address on a Baidu map and hands off to Baidu's transit route planner. onCreate
 * initializes the SDK, binds the views, reads the Address extra, and then draws a marker and
 * centers the map on it. The navigation click reuses that same Address as the route's end point.
 * The MapView's lifecycle is forwarded from the activity's resume, pause and destroy callbacks.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;

/**
 * 百度地图
 * 
 */
public class BaiduMapActivity extends BaseActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private ImageView imgReturn;
	private TextView  txtGotoplace;

	private Context ctx;
	private Address address;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK has to be initialized before setContentView inflates the layout that holds
		// the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_baidumap);
		ctx = this;
		init();
		// This is read after init() and before initData(), the only step that uses it. It is null
		// when the extra is absent; then no marker is drawn and the navigation click does nothing.
		address=(Address) getIntent().getSerializableExtra("address");
		initData();
	}

	/* 初始化变量 */
	private void init() {

		mMapView = (MapView) findViewById(R.id.bmapView);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtGotoplace=(TextView) findViewById(R.id.txtGotoplace);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MyOnClickListener l = new MyOnClickListener();
		imgReturn.setOnClickListener(l);
		txtGotoplace.setOnClickListener(l);
		


	}

	private void initData() {
		if (address != null) {
			// 加入覆盖物
			// 定义Maker坐标点
			LatLng point = new LatLng(address.getLat(), address.getLon());
			// 构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_gps);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions().position(point).icon(
					bitmap);
			// 在地图上添加Marker，并显示
			mBaiduMap.addOverlay(option);

			// 缩放比例
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().zoom(18).build());
			// Zoom level 18 is applied first. The second update then recenters on the marker and
			// keeps that zoom.
			mBaiduMap.setMapStatus(mapStatusUpdate);
			mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
			// 移动到该坐标点
			mBaiduMap.setMapStatus(mapStatusUpdate);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This ends the route-plan session the navigation click may have opened. The MapView is
		// destroyed after it.
		BaiduMapRoutePlan.finish(this);
		mMapView.onDestroy();
	}

	@Override
	public void onResume() {

		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	private class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:// 返回
				finish();
				break;
			case R.id.txtGotoplace://导航
				// The click is counted before the null check, so it is recorded even when no
				// address was passed.
				CountUtils.onEvent(ctx, "map_vc_navigation_click");
				if (address == null) {
					break;
				}
				// The start point is the user's location held by UserInfo and the end point is the
				// shown address. The route is requested with the recommended bus strategy.
				LatLng pt_start=new LatLng(UserInfo.getInstance().getLocAddress().getLat(),UserInfo.getInstance().getLocAddress().getLon());
				LatLng pt_end=new LatLng(address.getLat(),address.getLon());
				RouteParaOption para = new RouteParaOption()
		      .startPoint(pt_start)
		      .endPoint(pt_end)
		      .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
		try {
		  // Any exception from opening the transit route is printed and swallowed, so the user
		  // stays on this screen.
		  BaiduMapRoutePlan.openBaiduMapTransitRoute(para, BaiduMapActivity.this);
		} catch (Exception e) {
		  e.printStackTrace();
		}


				break;

			}
		}
	}

}
