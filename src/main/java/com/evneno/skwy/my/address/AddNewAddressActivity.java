/*
 * Lets the user add or edit an address. Three linked wheels pick province, city and district from
 * the local database, a text field takes the street with live suggestions, and Save geocodes the
 * street to coordinates. onCreate reads the mode and the address from the intent facade, or from
 * the saved bundle after recreation. It then calls init to look up views and register listeners,
 * and initData to seed the wheels. With no logged-in student, the geocoded address goes straight
 * back as the activity result. Otherwise a background save thread reports to MyHandler, which
 * updates the user's cached address list and finishes with the same result.
 */
package com.evneno.skwy.my.address;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.City;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.db.ToDoDatabaseHelper;
import com.evneno.skwy.homepage.bean.ToAddNewAddressFacade;
import com.evneno.skwy.homepage.bean.ToAddNewAddressFacade.AddressStatus;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.SaveAddressThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增一个地址
 * 
 * 功 能：新增、编辑地址
 */
public class AddNewAddressActivity extends BaseActivity {
	private Context ctx;
	private String strHint;
	private ImageView imgReturn;
	/**
	 * Coordinates of the last successful geocode of the street. They are read only inside the
	 * geocode callback, to fill the returned Address or the save request.
	 */
	private LatLng location;
	private Button btnSave, btnCancel, btnConfirm;
	private LinearLayout wvLayout;
	private View clickView, popLine;
	private TextView txtDomain;
	private EditText txtInputAddr;
	// WheelView控件
	private WheelView wvProvince, wvCity, wvArea;
	// 省数据集合
	private ArrayList<City> proList;
	// 市数据集合
	private ArrayList<City> cityList;
	// 地区数据集合
	private ArrayList<City> zoneList;
	// 所在省名称（WheelView选中）
	private String mCurrentProviceName;
	// 所在省索引（WheelView选中）
	private int mCurrentProviceIndex = 0;
	// 所在市名称（WheelView选中）
	private String mCurrentCityName;
	// 所在市索引（WheelView选中）
	private int mCurrentCityIndex = 0;
	// 所在区名称（WheelView选中）
	private String mCurrentAreaName = "";
	// 所在区索引（WheelView选中）
	private int mCurrentAreaIndex = 0;
	// 返回的地址对象
	private Address returnAddress;
	// 当前的地址
	private Address address;
	// 输入的地址
	private String inputStreet;
	// 地址模糊搜索的地址
	private ArrayList<String> searchList;
	// PopupWindow
	private PopupWindow pop;
	private ListView popuplistView;
	private PopupAdapter popupAdapter;
	private MyHandler myHandler;
	/**
	 * Mode chosen by the caller: ADDNEW, ADDNEW_ADDDEF or EDIT. It decides how initData seeds the
	 * region, whether the save JSON carries an id or defaultFlag, and how jsonAnalysis updates the
	 * cached list.
	 */
	private AddressStatus status;
	// pop弹框是否已显示
	private boolean isShow = false;
	// 百度地理编码搜索，用于把输入的地址转换成坐标，并保存到后台
	private GeoCoder mSearch = null;
	/**
	 * Source of the province, city and district rows for the wheels. It is created in initSDK and
	 * closed in onDestroy.
	 */
	private ToDoDatabaseHelper toDoDatabaseHelper;
	// 百度地址自动搜索
	private SuggestionSearch mSuggestionSearch;
	// 新地址是否被设为默认地址
	private boolean isDefaultFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initSDK runs first so that mSuggestionSearch and the database helper exist before init
		// registers listeners on them and initData queries them.
		super.onCreate(savedInstanceState);
		ctx = this;
		initSDK();
		setContentView(R.layout.activity_addnewaddress);
		if (savedInstanceState != null) {
			// After recreation, the mode and address come from the bundle written by
			// onSaveInstanceState under the same keys, instead of from the intent.
			status = (AddressStatus) savedInstanceState.getSerializable("status");
			address = (Address) savedInstanceState.getSerializable("address");
		} else {
			// A fresh start needs a ToAddNewAddressFacade under "facade", because getStatus is
			// called on it without a check.
			ToAddNewAddressFacade facade = (ToAddNewAddressFacade) getIntent().getSerializableExtra("facade");
			status = facade.getStatus();
			address = facade.getAddress();
		}
		init();
		initData();
	}

	/**
	 * 初始化百度SDK
	 */
	private void initSDK() {
		// The SDK is initialized before any search object is created, here or in init.
		SDKInitializer.initialize(getApplicationContext());
		mSuggestionSearch = SuggestionSearch.newInstance();
		toDoDatabaseHelper = new ToDoDatabaseHelper(AddNewAddressActivity.this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The adding modes prefill the region from the user's located address, if there is one.
		// EDIT prefills region and street from the passed address and keeps it as returnAddress,
		// so its id can be sent on save.
		if (status.equals(AddressStatus.ADDNEW) || status.equals(AddressStatus.ADDNEW_ADDDEF)) {
			locationDomain();
		} else if (status.equals(AddressStatus.EDIT)) {
			returnAddress = address;
			mCurrentProviceName = address.getProvince();
			mCurrentAreaName = address.getCounty();
			mCurrentCityName = address.getCity();

			// getWheelIndex turns the three names into wheel positions, loading proList, cityList
			// and zoneList along the way if they are still null.
			getWheelIndex();
			txtDomain.setText(mCurrentProviceName + ">" + mCurrentCityName + ">" + mCurrentAreaName);
			txtInputAddr.setText(address.getStreet());
		}

		// The handler is created here on the main thread, so replies from the save thread and
		// posted hints are handled on it.
		myHandler = new MyHandler();

		// The province wheel is set before updateCities, which reads its current item to choose
		// the cities to load.
		proList = toDoDatabaseHelper.getAllProvince();
		wvProvince.setViewAdapter(new MyWheelViewAdapter(proList));
		wvProvince.setCurrentItem(mCurrentProviceIndex);

		wvProvince.setVisibleItems(7);
		wvCity.setVisibleItems(7);
		wvArea.setVisibleItems(7);
		// updateCities reads wvCity's current item, which is 0 unless it was set earlier. The city
		// wheel therefore shows the first row until txtDomain is tapped and moves the wheels to
		// the stored indices.
		updateCities();
		updateAreas();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the mode and the passed address are written; the wheel selection and the current*
		// fields are not.
		outState.putSerializable("status", status);
		outState.putSerializable("address", address);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Every click goes through one MyOnClickListener and every wheel change through one
	 * MyOnWheelChangedListener. The suggestion, text and geocode callbacks are registered here as
	 * well.
	 */
	private void init() {
		popLine = findViewById(R.id.popLine);
		btnSave = (Button) findViewById(R.id.btnSave);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		clickView = findViewById(R.id.clickView);
		wvProvince = (WheelView) findViewById(R.id.wvProvince);
		wvCity = (WheelView) findViewById(R.id.wvCity);
		wvArea = (WheelView) findViewById(R.id.wvArea);
		wvLayout = (LinearLayout) findViewById(R.id.wvLayout);
		txtDomain = (TextView) findViewById(R.id.txtDomain);
		txtInputAddr = (EditText) findViewById(R.id.txtInputAddr);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		txtDomain.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
		clickView.setOnClickListener(myOnClickListener);
		btnConfirm.setOnClickListener(myOnClickListener);
		btnCancel.setOnClickListener(myOnClickListener);
		btnSave.setOnClickListener(myOnClickListener);

		MyOnWheelChangedListener myOnWheelChangedListener = new MyOnWheelChangedListener();
		wvProvince.addChangingListener(myOnWheelChangedListener);
		wvCity.addChangingListener(myOnWheelChangedListener);
		wvArea.addChangingListener(myOnWheelChangedListener);

		OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
			@Override
			public void onGetSuggestionResult(SuggestionResult res) {
				// With no result or no suggestions, the popup is hidden if it is showing, and
				// searchList keeps its previous contents.
				if (res == null || res.getAllSuggestions() == null) {
					if (isShow) {
						pop.dismiss();
						isShow = false;
					}
					return;
				}
				// A fresh list replaces searchList. The popup adapter reads this field directly,
				// so initmPopupWindowView only has to notify it.
				searchList = new ArrayList<String>();
				for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
					searchList.add(info.key);
				}
				initmPopupWindowView();
			}
		};
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);

		txtInputAddr.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit requests suggestions scoped to the chosen city; with no city name,
				// typing starts no search. Picking a suggestion sets the text, which runs this
				// watcher again.
				if (mCurrentCityName != null && !StringUtils.isEmpty(mCurrentCityName.trim())) {
					mSuggestionSearch.requestSuggestion((new SuggestionSearchOption().keyword(s.toString()).city(mCurrentCityName)));
				}
			}
		});

		// 地址搜索
		mSearch = GeoCoder.newInstance();
		// Geocode results drive saving. On success the address is either returned directly or sent
		// to the server; on failure a hint is posted through myHandler.
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Only a failed reverse result is handled: the progress flag is cleared and
				// checkRunning is called.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					setIsRunningPD(false);
					checkRunning();
				}
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				setIsRunningPD(false);
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					location = result.getLocation();

					// Without a logged-in student, the address is built locally from the wheel
					// names and the street and returned without being saved, so it carries no id.
					if (UserInfo.getInstance().getStudent() == null) {
						returnAddress = new Address();
						returnAddress.setCity(mCurrentCityName);
						returnAddress.setCounty(mCurrentAreaName);
						returnAddress.setProvince(mCurrentProviceName);
						returnAddress.setStreet(inputStreet);
						returnAddress.setLat(location.latitude);
						returnAddress.setLon(location.longitude);

						Intent intent = new Intent();
						intent.putExtra("address", returnAddress);
						setResult(ConstantUtils.Result_AddressList, intent);
						finish();
						checkRunning();
					} else {
						// 保存地址
						JSONObject jsonObject = new JSONObject();
						// In EDIT mode the id comes from returnAddress, which initData set to the
						// passed address. Coordinates are put as strings by appending an empty
						// string.
						try {
							// 编辑
							if (status.equals(AddressStatus.EDIT)) {
								jsonObject.put("id", returnAddress.getId());
							}
							jsonObject.put("province", mCurrentProviceName);
							jsonObject.put("city", mCurrentCityName);
							jsonObject.put("county", mCurrentAreaName);
							jsonObject.put("street", inputStreet);
							jsonObject.put("lon", location.longitude + "");
							jsonObject.put("lat", location.latitude + "");
							// defaultFlag becomes true when the mode asks for it, or when the
							// student has no default address yet. isDefaultFlag lets jsonAnalysis
							// make the saved address the cached default.
							if (status.equals(AddressStatus.ADDNEW_ADDDEF)) {
								jsonObject.put("defaultFlag", true);
								isDefaultFlag = true;
							}
							if (UserInfo.getInstance().getStudent().getDefaultAddress() == null) {
								jsonObject.put("defaultFlag", true);
								isDefaultFlag = true;
							}
						} catch (JSONException e) {
							// On a JSONException the object is still sent, with whatever fields
							// were put before the failure.
							e.printStackTrace();
						}
						// The progress flag, cleared at the top of this callback, is set again for
						// the save request. SaveAddressThread is given myHandler to report back
						// on.
						setIsRunningPD(true);
						ThreadPoolManager.getInstance().addAsyncTask(new SaveAddressThread(myHandler, jsonObject));
					}
				} else {
					// The hint goes through the Thread_hint case of MyHandler, which shows it as a
					// short toast and clears the progress flag.
					strHint = "没有找到'" + inputStreet + "'的具体坐标,请输入更具体的地址";
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, strHint));
					checkRunning();
				}
			}
		});
	}

	/**
	 * Without a located address the names keep their defaults (null, or "" for the area) and
	 * txtDomain is left unchanged. Save then asks for input until the wheels are confirmed.
	 */
	private void locationDomain() {
		if (UserInfo.getInstance().getLocAddress() != null) {
			mCurrentProviceName = UserInfo.getInstance().getLocAddress().getProvince();
			mCurrentAreaName = UserInfo.getInstance().getLocAddress().getCounty();
			mCurrentCityName = UserInfo.getInstance().getLocAddress().getCity();

			getWheelIndex();
			txtDomain.setText(mCurrentProviceName + ">" + mCurrentCityName + ">" + mCurrentAreaName);
		}
	}

	/**
	 * The first call creates the popup and shows it under popLine. Every later call refreshes the
	 * list, and a hidden popup is shown under popLine again.
	 */
	public void initmPopupWindowView() {
		if (pop == null) {
			if (popupAdapter == null) {
				popupAdapter = new PopupAdapter(AddNewAddressActivity.this);
				popuplistView = new ListView(AddNewAddressActivity.this);
				// 设置listview的样式
				popuplistView.setDivider(getResources().getDrawable(R.drawable.line));
				// 设置listview子项的间隔
				popuplistView.setDividerHeight(DimenUtils.dip2px(ctx, 1));
				pop = new PopupWindow(popuplistView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				popuplistView.setAdapter(popupAdapter);

				// INPUT_METHOD_NEEDED keeps the keyboard usable while the popup is open, so typing
				// can go on refining suggestions.
				pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				pop.showAsDropDown(popLine);
				isShow = true;
			}
		} else {
			// The adapter reads searchList directly, so notifying it is enough to show the new
			// suggestions.
			popupAdapter.notifyDataSetChanged();
			if (!isShow) {
				pop.showAsDropDown(popLine);
				isShow = true;
			}
		}
	}

	/**
	 * Shows the current searchList entries as rows; tapping a row merges that suggestion into the
	 * street field.
	 */
	class PopupAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater layoutInflater;

		public PopupAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// searchList stays null until the first non-empty suggestion result arrives.
			return searchList == null ? 0 : searchList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convtertView, ViewGroup parent) {
			final String name = searchList.get(position);
			Holder holder;
			if (convtertView == null) {
				layoutInflater = LayoutInflater.from(context);
				convtertView = layoutInflater.inflate(R.layout.popview_item, null);
				holder = new Holder();
				holder.txtView = (TextView) convtertView.findViewById(R.id.txtView);
				convtertView.setTag(holder);
			} else {
				holder = (Holder) convtertView.getTag();
			}

			if (holder != null) {
				holder.txtView.setText(name);
				// A new listener is attached on every bind, so a recycled row acts on the text it
				// shows now.
				holder.txtView.setOnClickListener(new NoFastOnClickListener() {
					@Override
					public void noFastOnClick(View v) {
						CharSequence content = ((TextView) v).getText();
						if (!TextUtils.isEmpty(content)) {
							// Existing text is combined with the suggestion by
							// ToolUtils.addAndReplaceString, while an empty field simply takes the
							// suggestion. In both cases the cursor is moved to the end.
							String oldText = txtInputAddr.getText().toString().trim();
							if (!TextUtils.isEmpty(oldText)) {
								String returnText = ToolUtils.addAndReplaceString(oldText, content.toString());
								txtInputAddr.setText(returnText);
								txtInputAddr.setSelection(returnText.length());
							} else {
								txtInputAddr.setText(content);
								txtInputAddr.setSelection(content.length());
							}
						}
					}
				});
			}
			return convtertView;
		}

		class Holder {
			TextView txtView;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the suggestion popup, both Baidu search objects and the database helper that
		// this activity owns.
		if (pop != null) {
			pop.dismiss();
			isShow = false;
		}
		mSuggestionSearch.destroy();
		mSearch.destroy();
		toDoDatabaseHelper.close();
		super.onDestroy();
	}

	/**
	 * 根据当前选中的省的索引，更新城市的数据
	 */
	private void updateCities() {
		// The city list is rebuilt from the province wheel's position, then districts are rebuilt
		// to match. Because updateAreas reads wvCity's current item, callers reset it to 0 first
		// when the province changes.
		int pCurrent = wvProvince.getCurrentItem();
		cityList = toDoDatabaseHelper.getAllCity(proList.get(pCurrent).getId());
		wvCity.setViewAdapter(new MyWheelViewAdapter(cityList));
		updateAreas();
	}

	/**
	 * 根据当前选中的城市的索引，更新地区的数据
	 */
	private void updateAreas() {
		// cityList must hold an entry at the city wheel's current position.
		int pCurrent = wvCity.getCurrentItem();
		zoneList = toDoDatabaseHelper.getAllZone(cityList.get(pCurrent).getId());
		wvArea.setViewAdapter(new MyWheelViewAdapter(zoneList));
	}

	/** 通过当前地点获取对应的地点索引 */
	private void getWheelIndex() {
		// Names are matched exactly. When several rows match, the last one wins; when none match,
		// the previous index stays, which is 0 at first.
		if (proList == null) {
			proList = toDoDatabaseHelper.getAllProvince();
		}
		for (int i = 0; i < proList.size(); i++) {
			if (proList.get(i).getName().equals(mCurrentProviceName)) {
				mCurrentProviceIndex = i;
			}
		}

		// City and district lists are loaded only if still null, using the province and city just
		// found. Later calls reuse whatever lists are already loaded.
		if (cityList == null) {
			cityList = toDoDatabaseHelper.getAllCity(proList.get(mCurrentProviceIndex).getId());
		}
		for (int i = 0; i < cityList.size() && mCurrentCityName != null; i++) {
			// A city also matches once 市 is dropped from the stored name, so a stored "A市" matches
			// a row named "A".
			if (cityList.get(i).getName().equals(mCurrentCityName) || cityList.get(i).getName().equals(mCurrentCityName.replace("市", ""))) {
				mCurrentCityIndex = i;
			}
		}

		if (zoneList == null) {
			zoneList = toDoDatabaseHelper.getAllZone(cityList.get(mCurrentCityIndex).getId());
		}
		for (int i = 0; i < zoneList.size(); i++) {
			if (zoneList.get(i).getName().equals(mCurrentAreaName)) {
				mCurrentAreaIndex = i;
			}
		}
	}

	// 更新用户的地址列表并返回结果
	private void jsonAnalysis() {
		// The cached list is updated only for a logged-in student. Adding appends, creating the
		// list if it is null; EDIT replaces every entry that has the same id.
		if (UserInfo.getInstance().getStudent() != null) {
			if (status.equals(AddressStatus.ADDNEW) || status.equals(AddressStatus.ADDNEW_ADDDEF)) {
				if (UserInfo.getInstance().getStudent().getAddressList() != null) {
					UserInfo.getInstance().getStudent().getAddressList().add(returnAddress);
				} else {
					List<Address> list = new ArrayList<Address>();
					list.add(returnAddress);
					UserInfo.getInstance().getStudent().setAddressList(list);
				}
			} else if (status.equals(AddressStatus.EDIT)) {
				// This branch needs getAddressList to be non-null.
				for (int i = 0; i < UserInfo.getInstance().getStudent().getAddressList().size(); i++) {
					Address address = UserInfo.getInstance().getStudent().getAddressList().get(i);
					if (address.getId().equals(returnAddress.getId())) {
						UserInfo.getInstance().getStudent().getAddressList().set(i, returnAddress);
					}
				}
			}

			// isDefaultFlag was set while the save request was built in the geocode callback.
			if (isDefaultFlag) {
				UserInfo.getInstance().getStudent().setDefaultAddress(returnAddress);
			}
		}

		// Every path returns the address to the caller under "address" with Result_AddressList,
		// then finishes.
		Intent intent = new Intent();
		intent.putExtra("address", returnAddress);
		setResult(ConstantUtils.Result_AddressList, intent);
		finish();
	}

	/**
	 * 内部类 用于接收线程返回信息
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Thread_AddNewAddress carries the saved Address, Thread_hint carries message text,
			// and Thread_AutoLogin sends the user to LoginActivity.
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_AddNewAddress:
				setIsRunningPD(false);
				// A null object returns before checkRunning, so only the progress flag is cleared.
				returnAddress = msg.obj != null ? (Address) msg.obj : null;
				if (returnAddress != null) {
					jsonAnalysis();
				} else {
					return;
				}
				break;
			case ConstantUtils.Thread_hint:
				strHint = msg.obj != null ? msg.obj.toString() : null;
				// Null text, or the literal text "null", shows no toast and leaves the progress
				// flag unchanged.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					setIsRunningPD(false);
					Toast.makeText(AddNewAddressActivity.this, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			case ConstantUtils.Thread_AutoLogin:
				setIsRunningPD(false);
				Intent in = new Intent(AddNewAddressActivity.this, LoginActivity.class);
				// REORDER_TO_FRONT brings an existing LoginActivity forward instead of stacking a
				// new one; this activity is not finished.
				in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(in);
				break;
			default:
				break;
			}
			checkRunning();
		}
	}

	/**
	 * Renders one City list as wheel rows by name. A new adapter is set on a wheel each time its
	 * list is reloaded, and the list must be non-null for getItemsCount.
	 */
	class MyWheelViewAdapter implements WheelViewAdapter {
		private ArrayList<City> cityList;

		public MyWheelViewAdapter(ArrayList<City> cityList) {
			this.cityList = cityList;
		}

		@Override
		public int getItemsCount() {
			return cityList.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(AddNewAddressActivity.this).inflate(R.layout.wheel_value, null);
				holder = new ViewHolder();
				holder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtAddress.setText(cityList.get(index).getName());
			return convertView;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			return null;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {

		}

		class ViewHolder {
			TextView txtAddress;
		}
	}

	class MyOnWheelChangedListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Turning the province resets city and district to the first row before reloading,
			// because old positions may not exist in the new lists; turning the city does the same
			// for districts. Nothing is committed until btnConfirm.
			if (wheel == wvProvince) {
				wvCity.setCurrentItem(0);
				wvArea.setCurrentItem(0);
				updateCities();
			} else if (wheel == wvCity) {
				wvArea.setCurrentItem(0);
				updateAreas();
			} else if (wheel == wvArea) {
			}
		}
	}

	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.txtDomain:
				// The keyboard is hidden and the wheels reopen at the last confirmed positions,
				// not where they were left.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txtInputAddr.getWindowToken(), 0);
				wvProvince.setCurrentItem(mCurrentProviceIndex);
				wvCity.setCurrentItem(mCurrentCityIndex);
				wvArea.setCurrentItem(mCurrentAreaIndex);
				wvLayout.setVisibility(View.VISIBLE);

				break;
			case R.id.clickView:
				wvLayout.setVisibility(View.GONE);
				break;
			case R.id.btnCancel:
				wvLayout.setVisibility(View.GONE);

				break;
			case R.id.btnSave:
				// All four parts must be non-empty. The street is then geocoded within the chosen
				// city, and the result arrives in the listener registered in init.
				inputStreet = txtInputAddr.getText().toString().trim();
				if (StringUtils.isEmpty(inputStreet) || StringUtils.isEmpty(mCurrentAreaName) || StringUtils.isEmpty(mCurrentCityName)
						|| StringUtils.isEmpty(mCurrentProviceName)) {
					Toast.makeText(AddNewAddressActivity.this, R.string.hint_address_input, Toast.LENGTH_SHORT).show();
				} else {
					setIsRunningPD(true);
					mSearch.geocode(new GeoCodeOption().city(mCurrentCityName).address(inputStreet));
				}
				break;
			case R.id.btnConfirm:
				// Confirm stores the wheel positions as the current region. The names are taken
				// from the lists the wheels show now.
				mCurrentProviceIndex = wvProvince.getCurrentItem();
				mCurrentCityIndex = wvCity.getCurrentItem();
				mCurrentAreaIndex = wvArea.getCurrentItem();
				mCurrentProviceName = proList.get(mCurrentProviceIndex).getName();
				mCurrentCityName = cityList.get(mCurrentCityIndex).getName();
				mCurrentAreaName = zoneList.get(mCurrentAreaIndex).getName();

				txtDomain.setText(mCurrentProviceName + ">" + mCurrentCityName + ">" + mCurrentAreaName);
				wvLayout.setVisibility(View.GONE);
				break;
			case R.id.imgReturn:
				// Closing here sets no result.
				finish();
				break;
			default:
				break;
			}
		}
	}
}
