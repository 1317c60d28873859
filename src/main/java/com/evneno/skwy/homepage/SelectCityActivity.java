/*
 * Shows the cities a user can pick as their default city, next to the city found by Baidu
 * location. init wires the views and starts location through registerGPS. loadData then queues
 * QueryCityThread, whose results reach myHandler; the city list it returns is merged with
 * name-only placeholder cities into allCityList, which both the adapter and the item click index
 * into. Picking a city that has a code saves it in UserInfo and returns result 2000. finish is
 * overridden so the screen stays open until a default city exists. The location listener stores
 * each non-null fix in UserInfo, shows the city name and then stops updates.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.City;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.QueryCityThread;
import com.evneno.skwy.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择城市界面
 * 
 */
public class SelectCityActivity extends BaseActivity {
	private Context ctx;
	private ImageView imgReturn;
	private ListView listSelectCity;
	/**
	 * Created and started in registerGPS, started again by loadData, and stopped by the listener
	 * after a fix and in onDestroy.
	 */
	public LocationClient mLocationClient = null;
	private BDLocationListener myListener;
	private TextView txtCity;
	private TextView txtState;
	private RelativeLayout layoutGetCity;
	private String strHint;
	/**
	 * Cities returned by QueryCityThread; only entries with a non-empty code can be selected.
	 */
	private List<City> cityList = new ArrayList<City>();
	/**
	 * Names of cities shown but not yet selectable; initData turns each one into a City with only
	 * a name.
	 */
	private List<String> fakeCityList = new ArrayList<String>();
	/**
	 * cityList followed by the placeholders; list positions map one-to-one onto these indices, so
	 * the order here is the order on screen.
	 */
	private List<City> allCityList = new ArrayList<City>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcity);
		ctx = this;
		CountUtils.onEvent(ctx, "city_page");
		// init must run first: registerGPS creates mLocationClient, and loadData calls start on
		// it.
		init();
		loadData();

	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		listSelectCity = (ListView) findViewById(R.id.listSelectCity);
		txtCity = (TextView) findViewById(R.id.txtCity);
		txtState = (TextView) findViewById(R.id.txtState);
		layoutGetCity = (RelativeLayout) findViewById(R.id.layoutGetCity);
		MyOnclickListener myOnclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);
		layoutGetCity.setOnClickListener(myOnclickListener);
		this.myListener = new MyLocationListener();
		this.registerGPS();
		this.listSelectCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				CountUtils.onEvent(ctx, "select_city");
				// Adapter positions equal indices in allCityList, so index picks the tapped row's
				// City directly.
				City info = allCityList.get(index);
				if (TextUtils.isEmpty(info.getCode())) {
					Toast.makeText(ctx, "暂未开通，敬请期待", Toast.LENGTH_SHORT).show();
				} else {
					UserInfo.getInstance().setDeftCity(info, ctx);
					Intent intent = new Intent();
					setResult(2000, intent);
					finish();
				}
				// Without a stored location fix, the chosen city's code is sent with this event;
				// for a placeholder row that code is empty.
				if (UserInfo.getInstance().locAddress == null) {
					CountUtils.onEvent(ctx, "app_launched", info.getCode());
				}

			}
		});

	}

	@Override
	public void finish() {
		// Every close path goes through here, including the return image and Thread_Over, so with
		// no default city the toast shows and the screen stays.
		if (null == UserInfo.getInstance().getDeftCity(ctx)) {
			Toast.makeText(ctx, "请选择一个城市，否则无法获取相关信息", Toast.LENGTH_SHORT).show();
		} else {
			super.finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * 加载数据开始填充
	 */
	private void loadData() {
		this.setIsRunningPD(true);
		ThreadPoolManager.getInstance().addAsyncTask(new QueryCityThread(myHandler));
		// Restarts location when loadData is reached from a refresh tap, since the listener stops
		// the client after a fix.
		mLocationClient.start();
	}

	/*
	 * 地理位置时定位
	 */
	private void registerGPS() {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		// Requests repeat every 5000 ms until the listener gets a non-null fix and stops the
		// client; null results leave polling running.
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/***
	 * 
	 * 定位监听函数，收到位置后更新当前定位城市的显示
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				txtCity.setBackgroundResource(R.drawable.icon_refresh_city);
				txtState.setText("点击获取当前的城市定位");
			} else {
				Address address = new Address();
				address.setCity(location.getCity());
				address.setCounty(location.getDistrict());
				address.setProvince(location.getProvince());
				address.setLat(location.getLatitude());
				address.setLon(location.getLongitude());
				UserInfo.getInstance().setLocAddress(address);
				// A fix without a city name still shows the refresh icon, so the user can tap to
				// try again.
				if (location.getCity() != null && !"".equals(location.getCity())) {

					txtCity.setText(location.getCity());
					txtCity.setBackgroundColor(Color.parseColor("#ffffff"));
					txtState.setText("GPS定位");
					txtState.setTextColor(Color.parseColor("#8e8e8e"));
				} else {
					txtCity.setBackgroundResource(R.drawable.icon_refresh_city);
					txtState.setText("点击获取当前的城市定位");
					txtState.setTextColor(Color.parseColor("#333333"));
				}
				mLocationClient.stop();
			}
		}
	}

	/**
	 * handler处理数据
	 */

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Asks to close with result 2000; the overridden finish still keeps the screen open if
			// no default city is set.
			case ConstantUtils.Thread_Over:

				setIsRunningPD(false);
				Intent intent = new Intent();
				setResult(2000, intent);
				finish();
				break;
			case ConstantUtils.Thread_GetAllCity: {
				setIsRunningPD(false);
				@SuppressWarnings("unchecked")
				Map<String, Object> map = msg.obj == null ? null : (Map<String, Object>) msg.obj;
				if (map != null) {
					cityList = (ArrayList<City>) map.get("cityList");
					fakeCityList = (ArrayList<String>) map.get("fakeCityList");
					initData();
				} else {
					return;
				}

				break;
			}
			case ConstantUtils.Thread_hint:
				strHint = msg.obj == null ? null : msg.obj.toString();
				// The progress dialog is cleared only when a real hint is shown; an empty or
				// "null" hint leaves it as it is.
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;

			default:
				break;
			}
			checkRunning();
		}
	};

	private void initData() {
		allCityList.clear();
		allCityList.addAll(cityList);
		// Example: cityList [Beijing(code), Shanghai(code)] with fakeCityList ["Xi'an"] gives
		// Beijing, Shanghai, Xi'an, and Xi'an has no code, so it shows "Xi'an（敬请期待）".
		if (fakeCityList != null && fakeCityList.size() > 0) {
			for (int i = 0; i < fakeCityList.size(); i++) {
				City info = new City();
				info.setName(fakeCityList.get(i));
				allCityList.add(info);
			}
		}
		// Set again after each load so the list redraws from the rebuilt allCityList.
		listSelectCity.setAdapter(adapter);

	}

	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return allCityList == null ? 0 : allCityList.size();
		}

		@Override
		public Object getItem(int position) {
			return allCityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_selectcity, parent, false);
				vh = new ViewHolder();
				vh.txtCity = (TextView) convertView.findViewById(R.id.txtCity);
				vh.txtState = (TextView) convertView.findViewById(R.id.txtState);
				// The layout's own text colors are saved on first inflate, so a recycled row
				// greyed out for a placeholder can be restored.
				vh.defaultCityColor = vh.txtCity.getTextColors();
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Both branches set text, color and state, so a recycled row never keeps the previous
			// row's look.
			if (allCityList.get(position).getCode() == null || "".equals(allCityList.get(position).getCode())) {
				vh.txtCity.setText(allCityList.get(position).getName() + "（敬请期待）");
				vh.txtCity.setTextColor(Color.parseColor("#8e8e8e"));
				vh.txtState.setText("敬请期待");
			} else {
				vh.txtCity.setText(allCityList.get(position).getName());
				vh.txtCity.setTextColor(vh.defaultCityColor);
				vh.txtState.setText("");

			}

			return convertView;

		}
	};

	public class ViewHolder {
		public TextView txtCity;
		public TextView txtState;
		public ColorStateList defaultCityColor;
	}

	class MyOnclickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.layoutGetCity:
				// Reloads cities and location only while no city is shown; once a city is
				// displayed the layout is disabled and stays disabled.
				if (txtCity.getText() == null || "".equals(txtCity.getText().toString())) {
					layoutGetCity.setEnabled(true);
					loadData();
				} else {

					layoutGetCity.setEnabled(false);
				}
				break;

			default:
				break;
			}
		}

	}

}
