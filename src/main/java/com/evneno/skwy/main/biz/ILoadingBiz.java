package com.evneno.skwy.main.biz;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocationListener;
import com.evneno.skwy.basedate.City;
import com.evneno.skwy.basedate.UpDataVersion;

import java.util.List;

/**
 * Startup steps run by the loading screen. Results of getServerVersion, getDefaultCity and
 * loadAdvertisement are expected back through the given Handler, not returned. setDefCity can be
 * called with either the located city or the server city list still null, because the caller calls
 * it whenever one of the two arrives. startViewThread takes the time loading began.
 */
public interface ILoadingBiz {

	/**
	 * 初始化个推
	 * 
	 * @param ctx
	 *            上下文
	 */
	public void initGeXinPush(Context ctx);

	/**
	 * 初始化数据库
	 * 
	 * @param ctx
	 *            上下文
	 */
	public void initDataBase(Context ctx);

	/**
	 * 初始化百度地图
	 * 
	 * @param ctx
	 *            上下文
	 */
	public void initBaiduMap(Context ctx);

	/**
	 * 注册GPS监听
	 * 
	 * @param ctx
	 *            上下文
	 * @param listener
	 *            定位监听
	 */
	public void registerGPS(Context ctx, BDLocationListener listener);

	/**
	 * 停止GPS
	 */
	public void stopGPS();

	/**
	 * 获取版本号
	 * 
	 * @param ctx
	 *            上下文
	 * @return 返回版本号
	 */
	public String getClientVersion(Context ctx);

	/**
	 * 获取服务器的版本信息
	 * 
	 * @param ctx
	 *            上下文
	 * @param serverVersion
	 *            版本号
	 * @param handler
	 */
	public void getServerVersion(Context ctx, String serverVersion,
			Handler handler);

	/**
	 * 强制更新版本
	 * 
	 * @param ctx
	 *            上下文
	 * @param version
	 *            版本
	 */
	public void forceUpdateVersion(Context ctx, UpDataVersion version);

	/**
	 * 开启计时线程
	 * 
	 * @param startTime
	 *            计时线程开始的时间
	 * 
	 * @param runCallback
	 *            运行完成后的回调方法
	 */
	public void startViewThread(long startTime, RunCallback runCallback);

	/**
	 * 获取默认城市信息
	 * 
	 * @param ctx
	 *            上下文
	 * @param handler
	 *            消息处理器
	 */
	public void getDefaultCity(Context ctx, Handler handler);

	/**
	 * 设置默认城市
	 * 
	 * @param ctx
	 *            上下文
	 */
	public void setDefCity(Context ctx, City locCity,
			List<City> serverCityList);

	/**
	 * 加载广告图片
	 * 
	 * @param handler
	 *            哪个线程发送过来的Handler
	 * @param cityCode
	 *            城市Code
	 */
	public void loadAdvertisement(Handler handler, String cityCode);
	
	
	/**
	 * 预加载图片
	 */
	public void preLoadingImg();
	
	
}
