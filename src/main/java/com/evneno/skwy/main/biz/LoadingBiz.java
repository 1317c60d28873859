package com.evneno.skwy.main.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.evneno.skwy.basedate.City;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.UpDataVersion;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.db.DatabaseHelper;
import com.evneno.skwy.main.MyApplication;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetAdvertisementThread;
import com.evneno.skwy.net.thread.GetSeverVersionThread;
import com.evneno.skwy.net.thread.QueryCityThread;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

/**
 * 起始页业务处理
 */
public class LoadingBiz implements ILoadingBiz {

	/** 起始页最少显示时间（毫秒） */
	private static final long MIN_SHOW_TIME = 2000;

	private LocationClient mLocationClient;
	/** 计时线程只开启一次 */
	private boolean viewThreadStarted;

	@Override
	public void initGeXinPush(Context ctx) {
		// No push SDK is built in; IMessagingReceiver only takes its broadcasts.
	}

	@Override
	public void initDataBase(Context ctx) {
		DatabaseHelper.getInstance(ctx);
	}

	@Override
	public void initBaiduMap(Context ctx) {
		SDKInitializer.initialize(ctx.getApplicationContext());
	}

	@Override
	public void registerGPS(Context ctx, BDLocationListener listener) {
		mLocationClient = new LocationClient(ctx.getApplicationContext());
		mLocationClient.registerLocationListener(listener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	public void stopGPS() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	@Override
	public String getClientVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void getServerVersion(Context ctx, String serverVersion, Handler handler) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetSeverVersionThread(handler, serverVersion));
	}

	@Override
	public void forceUpdateVersion(Context ctx, UpDataVersion version) {
		// Loading does not go on: the user has to install the new version.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.forceUpdate(ctx);
	}

	/**
	 * Calls runCallback on the main thread once MIN_SHOW_TIME has passed since startTime. Later
	 * calls are ignored, so the main screen is opened only once.
	 */
	@Override
	public void startViewThread(final long startTime, final RunCallback runCallback) {
		if (viewThreadStarted) {
			return;
		}
		viewThreadStarted = true;
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				long waitTime = MIN_SHOW_TIME - (System.currentTimeMillis() - startTime);
				if (waitTime > 0) {
					try {
						Thread.sleep(waitTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						runCallback.callBack();
					}
				});
			}
		}.start();
	}

	@Override
	public void getDefaultCity(Context ctx, Handler handler) {
		ThreadPoolManager.getInstance().addAsyncTask(new QueryCityThread(handler));
	}

	/**
	 * Once both are known, the located city becomes the default city if the server serves it and
	 * no default city is stored yet; a city the user picked is kept.
	 */
	@Override
	public void setDefCity(Context ctx, City locCity, List<City> serverCityList) {
		if (locCity == null || serverCityList == null || UserInfo.getInstance().getDeftCity(ctx) != null) {
			return;
		}
		for (City city : serverCityList) {
			if (!TextUtils.isEmpty(city.getCode()) && city.getCode().equals(locCity.getCode())) {
				UserInfo.getInstance().setDeftCity(city, ctx);
				return;
			}
		}
	}

	@Override
	public void loadAdvertisement(Handler handler, String cityCode) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetAdvertisementThread(handler, cityCode));
	}

	/**
	 * Fetches the cached advertisement image into Fresco's disk cache, so the ad shows at once.
	 */
	@Override
	public void preLoadingImg() {
		SharedPreferences preferences = MyApplication.getContextObject().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String advImgUrl = preferences.getString("advImgUrl", null);
		if (!TextUtils.isEmpty(advImgUrl)) {
			Fresco.getImagePipeline().prefetchToDiskCache(
					ImageRequest.fromUri(Uri.parse(HttpUtil.getImageUrl(advImgUrl, ImageModel.fullScreen750))), null);
		}
	}
}
