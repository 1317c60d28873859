/*
 * Drives the splash screen. initData starts local setup, an advertisement request, a default-city
 * request and a location listener. Background results return as messages to MyHandler, on the
 * thread that built the presenter. The advertisement reply triggers the version check. Its reply
 * leads to a forced update, the update dialog, or the timer thread, whose callback opens the main
 * activity. The city list and the located city arrive independently and are held in fields, so
 * either arrival can call setDefCity with what is known so far.
 */
package com.evneno.skwy.main.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.City;
import com.evneno.skwy.basedate.UpDataVersion;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.main.biz.LoadingBiz;
import com.evneno.skwy.main.biz.RunCallback;
import com.evneno.skwy.main.view.ILoadingView;
import com.evneno.skwy.utils.ConstantUtils;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Map;

public class LoadingPresenter {

	/** 界面指令词 */
	private ILoadingView loadingView;
	/** 业务处理类 */
	private LoadingBiz loadingBiz;
	/** 上下文 */
	private Context ctx;
	/** 开始时间 */
	private long startTime;
	/** 消息处理器 */
	private MyHandler handler;
	/** 回调函数 */
	private RunCallback runCallback;
	/** 城市列表 */
	private ArrayList<City> cityList;

	/** 定位信息 */
	private City locCity;

	public LoadingPresenter(Context ctx, ILoadingView iLoadingView) {
		this.loadingView = iLoadingView;
		this.loadingBiz = new LoadingBiz();
		this.ctx = ctx;
		this.handler = new MyHandler();
		// Each path that calls startViewThread ends by opening the main activity through this
		// callback.
		this.runCallback = new RunCallback() {
			@Override
			public void callBack() {
				loadingView.startMainActivity();
			}
		};
	}

	/**
	 * 处理界面消息
	 * 
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case ConstantUtils.Thread_Over:
				UpDataVersion data = msg.obj == null ? null
						: (UpDataVersion) msg.obj;

				if (data != null && data.isNewVersionAvailable()) {
					// 强制更新
					if (data.isForceUpgrade()) {
						// A forced upgrade hands off to forceUpdateVersion and never starts the
						// timer thread here, so this path does not open the main activity.
						loadingBiz.forceUpdateVersion(ctx, data);
					} else {
						// The listener is registered before update is called. Dialog statuses 5, 6
						// and 7 all continue to the timer thread; any other status leaves startup
						// waiting.
						UmengUpdateAgent
								.setDialogListener(new UmengDialogButtonListener() {

									@Override
									public void onClick(int status) {
										switch (status) {
										case 5:
											loadingBiz.startViewThread(
													startTime, runCallback);
											break;
										case 6:
											loadingBiz.startViewThread(
													startTime, runCallback);
											break;
										case 7:
											loadingBiz.startViewThread(
													startTime, runCallback);
											break;
										default:
											break;
										}
									}

								});

						UmengUpdateAgent.update(ctx);
						UmengUpdateAgent.setUpdateOnlyWifi(false);
					}

				} else {
					// With no reply data or no newer version, startup continues straight to the
					// timer thread.
					loadingBiz.startViewThread(startTime, runCallback);
				}

				break;
			case ConstantUtils.Thread_hint:
				String errorMsg = msg.obj == null ? null : msg.obj.toString();
				// Only a non-empty hint shows text and continues; a null or empty one does
				// neither.
				if (!TextUtils.isEmpty(errorMsg)) {
					loadingView.showMessage(errorMsg);
					loadingBiz.startViewThread(startTime, runCallback);
				}
				break;
			case ConstantUtils.Thread_GetAllCity:
				Map<String, Object> data2 = msg.obj == null ? null
						: (Map<String, Object>) msg.obj;
				if (data2 != null) {
					// Kept so a later GPS fix can pass it to setDefCity. locCity is still null
					// here if no fix has arrived yet.
					cityList = (ArrayList<City>) data2.get("cityList");
					loadingBiz.setDefCity(ctx, locCity, cityList);
				}

				break;
			case ConstantUtils.Thread_GetAdvertisement:
				String imgUrl = msg.obj == null ? null : msg.obj.toString();
				// The version check runs whether or not an image URL came back, so a failed
				// advertisement load does not block startup.
				checkVersion();
				if (!TextUtils.isEmpty(imgUrl)) {
					loadingView.getAdvertisementImage(imgUrl);
				}
				break;

			default:
				break;
			}
		}

	}

	/** 初始化数据 */
	public void initData() {
		// A URL cached under advImgUrl is shown at once, before the fresh advertisement reply
		// arrives.
		SharedPreferences preferences = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String oldImgUrl = preferences.getString("advImgUrl", null);
		if (!TextUtils.isEmpty(oldImgUrl)) {
			loadingView.getAdvertisementImage(oldImgUrl);
		}

		// 加载广告图片
		loadingBiz
				.loadAdvertisement(handler,
						UserInfo.getInstance().getDeftCity(ctx) == null ? "179"
								: UserInfo.getInstance().getDeftCity(ctx)
										.getCode());

		// Taken after the advertisement request and passed to each startViewThread call as the
		// timer's start time.
		startTime = System.currentTimeMillis();
		loadingBiz.preLoadingImg();
		loadingBiz.initDataBase(ctx);
		loadingBiz.initBaiduMap(ctx);
		loadingBiz.initGeXinPush(ctx);
		loadingBiz.getDefaultCity(ctx, handler);

		BDLocationListener bdLocationListener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null location is ignored and GPS keeps running. The first non-null fix stops
				// it.
				if (location != null) {
					locCity = new City();
					locCity.setCode(location.getCityCode());
					locCity.setName(location.getCity());
					Address address = new Address();
					address.setCity(location.getCity());
					address.setCounty(location.getDistrict());
					address.setProvince(location.getProvince());
					address.setStreet(location.getStreet());
					address.setLat(location.getLatitude());
					address.setLon(location.getLongitude());
					UserInfo.getInstance().setLocAddress(address);

					if (locCity != null) {
						CountUtils.onEvent(ctx, "app_launched",
								locCity.getCode());
					}

					// cityList is null if the city list has not arrived yet; the Thread_GetAllCity
					// case repeats this call once it does.
					loadingBiz.setDefCity(ctx, locCity, cityList);
					loadingBiz.stopGPS();
				}
			}

		};
		loadingBiz.registerGPS(ctx, bdLocationListener);
	}

	/**
	 * 检测当前版本
	 */
	private void checkVersion() {
		String versionName = loadingBiz.getClientVersion(ctx);
		// Without a local version name, the server check is skipped and startup continues after a
		// message.
		if (TextUtils.isEmpty(versionName)) {
			loadingView.showMessage("获取本地版本号失败");
			loadingBiz.startViewThread(startTime, runCallback);
		} else {
			loadingBiz.getServerVersion(ctx, versionName, handler);
		}
	}
}
