/*
 * Lets the user enter or edit a delivery address using a three-level province, city and county
 * picker loaded from the local database, a street field with map search suggestions, and recipient
 * name and phone. The mode comes from the "state" and "address" extras, or from saved state after
 * recreation. "addNew" prefills the region from the located address, and "edit" prefills every
 * field. Saving first geocodes the street within the chosen city. On success, a UserInfo without a
 * student gets the address back directly as the activity result; otherwise the address goes as
 * JSON to a background save task, whose reply arrives on MyHandler and is returned the same way.
 */
package com.evneno.skwy.commerce.address;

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
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.SaveShoppingAddressThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class AddShoppingAddressActivity extends BaseActivity{
	private Context ctx;
	private Button btnSave,btnCancel,btnConfirm;
	private ImageView imgReturn;
	private View clickView;
	private LinearLayout wvLayout;
	private TextView txtDomain;
	private String state,strHint;
	private ToDoDatabaseHelper toDoDatabaseHelper;
	private ArrayList<City> proList, cityList, zoneList;
	/**
	 * Indexes of the committed region into proList, cityList and zoneList. The wheels are reset to
	 * them when the picker opens, and btnConfirm copies the wheel positions back into them.
	 */
	private int mCurrentProviceIndex = 0, mCurrentCityIndex = 0,mCurrentAreaIndex = 0;
	private MyHandler myHandler;
	/**
	 * Only mCurrentAreaName starts as an empty string; the other two names start null. Saving
	 * needs all three non-empty, and suggestions need a non-blank city.
	 */
	private String mCurrentProviceName,mCurrentCityName, mCurrentAreaName = "";
	private EditText txtInputAddr,txtName,txtPhone;
	/**
	 * address is the incoming address and is kept across recreation; returnAddress is what goes
	 * back to the caller as the result.
	 */
	private Address address,returnAddress;
	/**
	 * Captured when Save is tapped and read later in the geocode callback, so they reflect the
	 * form at that moment.
	 */
	private String inputName,inputPhone,inputStreet;
	private LatLng location;
	private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	private SuggestionSearch mSuggestionSearch;
	private ArrayList<String> searchList;
	private PopupWindow pop;
	private ListView popuplistView;
	private PopupAdapter popupAdapter;
	/**
	 * Tracks whether pop is on screen, so suggestion results can hide or re-show it without
	 * repeating the call.
	 */
	private boolean isShow = false;
	private View popLine;
	private boolean isDefaultFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		mSuggestionSearch = SuggestionSearch.newInstance();
		setContentView(R.layout.activity_addshoppingaddress);
		// Saved state takes precedence over the intent, so a recreated activity keeps its mode;
		// onSaveInstanceState writes the same two keys.
		if(savedInstanceState != null){
			state = savedInstanceState.getString("state");
			address = (Address)savedInstanceState.getSerializable("address");
		}else{
			Intent intent = getIntent();
			state = intent.getStringExtra("state");
			address = (Address)intent.getSerializableExtra("address");
		}
		toDoDatabaseHelper = new ToDoDatabaseHelper(this);
		// Views must be bound before the mode branch, because both branches write into txtDomain
		// and the text fields.
		init();
		// Any other state value, such as "addNewDef", leaves the form empty apart from the later
		// wheel setup.
		if (state.equals("addNew")) {
			locationDomain();
		}else if (state.equals("edit")) {
			returnAddress = address;
			mCurrentProviceName = address.getProvince();
			mCurrentAreaName = address.getCounty();
			mCurrentCityName = address.getCity();
			// Turns the prefilled names into wheel indexes; proList is still null here, so
			// getWheelIndex loads it itself.
			getWheelIndex();
			txtDomain.setText(mCurrentProviceName + ">"+mCurrentCityName+ ">" + mCurrentAreaName);
			txtInputAddr.setText(address.getStreet());
			txtName.setText(address.getName());
			txtPhone.setText(address.getPhone());
		}
		myHandler = new MyHandler();
		proList = toDoDatabaseHelper.getAllProvince();
		wvProvince.setViewAdapter(new MyWheelViewAdapter(proList));
		// The wheels are only positioned for display here; the committed indexes are applied again
		// each time the picker opens.
		wvProvince.setCurrentItem(mCurrentProviceIndex);
		wvProvince.setVisibleItems(7);
		wvCity.setVisibleItems(7);
		wvArea.setVisibleItems(7);
		updateCities();
		updateAreas();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The same keys are read back in onCreate.
		outState.putString("state", state);
		outState.putSerializable("address", address);
		super.onSaveInstanceState(outState);
	}
	
	private void init(){
		popLine = findViewById(R.id.popLine);
		btnSave = (Button)findViewById(R.id.btnSave);
		imgReturn = (ImageView)findViewById(R.id.imgReturn);
		btnConfirm = (Button)findViewById(R.id.btnConfirm);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		clickView = findViewById(R.id.clickView);
		wvProvince = (WheelView) findViewById(R.id.wvProvince);
		wvCity = (WheelView) findViewById(R.id.wvCity);
		wvArea = (WheelView) findViewById(R.id.wvArea);
		wvLayout = (LinearLayout)findViewById(R.id.wvLayout);
		txtDomain = (TextView)findViewById(R.id.txtDomain);
		txtInputAddr = (EditText) findViewById(R.id.txtInputAddr);
		txtName = (EditText)findViewById(R.id.txtName);
		txtPhone =(EditText)findViewById(R.id.txtPhone);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		txtDomain.setOnClickListener(myOnClickListener);
		MyOnWheelChangedListener wheelChangedListener = new MyOnWheelChangedListener();
		// One listener serves all three wheels and tells them apart by identity.
		wvProvince.addChangingListener(wheelChangedListener);
		wvCity.addChangingListener(wheelChangedListener);
		wvArea.addChangingListener(wheelChangedListener);
		imgReturn.setOnClickListener(myOnClickListener);
		clickView.setOnClickListener(myOnClickListener);
		btnConfirm.setOnClickListener(myOnClickListener);
		btnCancel.setOnClickListener(myOnClickListener);
		btnSave.setOnClickListener(myOnClickListener);
		OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
			@Override
			public void onGetSuggestionResult(SuggestionResult res) {
				// An empty reply hides an open popup and leaves the previous searchList in place.
				if (res == null || res.getAllSuggestions() == null) {
					if (isShow) {
						pop.dismiss();
						isShow = false;
					}
					return;
				}else{
					// A fresh list replaces the field; PopupAdapter reads this field directly, so
					// initmPopupWindowView's refresh shows the new rows.
					searchList = new ArrayList<>();
					for (SuggestionResult.SuggestionInfo sInfo : res.getAllSuggestions()) {
		                searchList.add(sInfo.key);
		            }
					initmPopupWindowView();
				}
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
				// Suggestions are scoped to the chosen city, so nothing is requested until one is
				// set. Every edit, including text set from a picked suggestion, sends a new
				// request.
				if(mCurrentCityName == null || StringUtils.isEmpty(mCurrentCityName.trim())) return;
				mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
				.keyword(s.toString()).city(mCurrentCityName));
			}
		});
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// On a failed reverse lookup only the progress state is cleared.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					setIsRunningPD(false);
					checkRunning();
				}
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// Progress is cleared on every geocode reply; only the server-save path turns it
				// on again.
				setIsRunningPD(false);
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					// 如果没有找到，则提醒输入更具体的地址。
					strHint = "没有找到"+ "'" + inputStreet+""+"'"+ "的具体坐标,请输入更具体的地址";
					// The hint goes through the handler, which shows the toast and clears
					// progress.
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint,strHint));
					checkRunning();
				} else {
					location = result.getLocation();
					// With no student, the address is built locally from the captured inputs and
					// geocoded coordinates and returned without a server request.
					if (UserInfo.getInstance().getStudent() == null) {
						returnAddress = new Address();
						returnAddress.setCity(mCurrentCityName);
						returnAddress.setCounty(mCurrentAreaName);
						returnAddress.setProvince(mCurrentProviceName);
						returnAddress.setStreet(inputStreet);
						returnAddress.setLat(location.latitude);
						returnAddress.setLon(location.longitude);
						returnAddress.setName(inputName);
						returnAddress.setPhone(inputPhone);
						Intent intent = new Intent();
						intent.putExtra("address", returnAddress);
						setResult(ConstantUtils.Result_AddressList,intent);
						finish();
						checkRunning();
					}else {
						JSONObject jsonObject = new JSONObject();
						try {
							// Only "edit" sends the record id; "addNew" and other states send
							// none.
							if(!state.equals("addNew")){
								if (state.equals("edit")) {
									jsonObject.put("id", returnAddress.getId());
								}
							}
							jsonObject.put("province", mCurrentProviceName);
							jsonObject.put("city", mCurrentCityName);
							jsonObject.put("county", mCurrentAreaName);
							jsonObject.put("street", inputStreet);
							// Coordinates are sent as strings by concatenating them with "".
							jsonObject.put("lon", location.longitude+"");
							jsonObject.put("lat", location.latitude+"");
							jsonObject.put("name", inputName);
							jsonObject.put("phone", inputPhone);
							// defaultFlag is sent as true when the state is "addNewDef" or when
							// the student has no default address yet; otherwise the key is left
							// out.
							if (state.equals("addNewDef")) {
								jsonObject.put("defaultFlag", true);
								isDefaultFlag = true;
							}
							if (UserInfo.getInstance().getStudent().getDefaultAddress() == null) {
								jsonObject.put("defaultFlag", true);
								isDefaultFlag = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						setIsRunningPD(true);
						// The task replies through myHandler: Thread_AddNewAddress carries the
						// saved Address, Thread_hint a message and Thread_AutoLogin a redirect to
						// login.
						ThreadPoolManager.getInstance().addAsyncTask(new SaveShoppingAddressThread(myHandler,jsonObject));
					}
				}
			}
		});
	}
	
	/**
	 * One listener dispatches every click in the screen by view id.
	 */
	final class MyOnClickListener extends NoFastOnClickListener{
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.txtDomain:
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden so it doesn't cover the wheel panel. The wheels are reset
				// to the committed indexes, so scrolling that was cancelled earlier doesn't
				// reappear.
				imm.hideSoftInputFromWindow(txtInputAddr.getWindowToken(), 0); 
				wvProvince.setCurrentItem(mCurrentProviceIndex);
				wvCity.setCurrentItem(mCurrentCityIndex);
				wvArea.setCurrentItem(mCurrentAreaIndex);
				wvLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.btnSave:
				// Name is checked before phone, and only the first missing field is reported.
				inputName = txtName.getText().toString().trim();
				inputPhone = txtPhone.getText().toString().trim();
				if (StringUtils.isEmpty(inputName)) {
					Toast.makeText(ctx, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
				}else if (StringUtils.isEmpty(inputPhone)) {
					Toast.makeText(ctx, "请输入收货人的联系方式", Toast.LENGTH_SHORT).show();
				}else {
					inputStreet = txtInputAddr.getText().toString().trim();
					// The street and all three region names are required. mCurrentAreaName starts
					// as "", so a new form with no located address fails here until a region is
					// confirmed.
					if (StringUtils.isEmpty(inputStreet) || StringUtils.isEmpty(mCurrentAreaName) || StringUtils.isEmpty(mCurrentCityName) || StringUtils.isEmpty(mCurrentProviceName)) {
						Toast.makeText(ctx, R.string.hint_address_input, Toast.LENGTH_SHORT).show();
					}else {
						// Progress stays on until onGetGeoCodeResult handles the reply.
						setIsRunningPD(true);
						mSearch.geocode(new GeoCodeOption().city(mCurrentCityName).address(inputStreet));
					}
				}
				break;
			case R.id.clickView:
				// Closing the panel leaves the committed region unchanged.
				wvLayout.setVisibility(View.GONE);
				break;
			case R.id.btnCancel:
				wvLayout.setVisibility(View.GONE);
				break;
			case R.id.btnConfirm:
				// The wheel listener has already reloaded cityList and zoneList for the current
				// wheel positions, so these lookups match what the user sees.
				mCurrentProviceIndex = wvProvince.getCurrentItem();
				mCurrentCityIndex = wvCity.getCurrentItem();
				mCurrentAreaIndex = wvArea.getCurrentItem();
				mCurrentProviceName = proList.get(mCurrentProviceIndex).getName();
				mCurrentCityName = cityList.get(mCurrentCityIndex).getName();
				mCurrentAreaName = zoneList.get(mCurrentAreaIndex).getName();
				txtDomain.setText(mCurrentProviceName+">"+mCurrentCityName+ ">" + mCurrentAreaName);
				wvLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		
		}
	}
	
	/**
	 * If no located address exists, the region stays unset and the user must pick one.
	 */
	private void locationDomain(){
		if (UserInfo.getInstance().getLocAddress() != null) {
			mCurrentProviceName = UserInfo.getInstance().getLocAddress().getProvince();
			mCurrentAreaName = UserInfo.getInstance().getLocAddress().getCounty();
			mCurrentCityName= UserInfo.getInstance().getLocAddress().getCity();
			getWheelIndex();
			txtDomain.setText(mCurrentProviceName + ">"+mCurrentCityName+ ">" + mCurrentAreaName);
		}
	}
	
	// 显示或切换地址联想弹窗
	public void initmPopupWindowView() {
		// The popup is built and shown once, on the first results. Later calls refresh the adapter
		// and show it again only if it was dismissed.
		if(pop == null){
			if (popupAdapter == null) {
				popupAdapter = new PopupAdapter(this);
				popuplistView = new ListView(this);
				popuplistView.setDivider(getResources().getDrawable(R.drawable.line));
				popuplistView.setDividerHeight(DimenUtils.dip2px(this, 1));
				pop = new PopupWindow(popuplistView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				popuplistView.setAdapter(popupAdapter);
				// The keyboard stays usable while the list is shown, so typing can continue.
				pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				pop.showAsDropDown(popLine);
				isShow = true;
			}
		}else{
			popupAdapter.notifyDataSetChanged();
			if (!isShow) {
				pop.showAsDropDown(popLine);
				isShow = true;
			}
		}
		
	}
	
	class PopupAdapter extends BaseAdapter{
		private LayoutInflater layoutInflater;
		private Context context;
		public PopupAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			return searchList == null ? null : searchList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the Holder kept in the view tag.
			String name = searchList.get(position);
			Holder holder = null;
			if(null == convertView){
				layoutInflater = LayoutInflater.from(context);
				convertView = layoutInflater.inflate(R.layout.popview_item, null);
				holder = new Holder();
				holder.txtView = (TextView)convertView.findViewById(R.id.txtView);
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			if (null != holder) {
				holder.txtView.setText(name);
				// The click handler is set again on every bind because recycled rows change text;
				// it reads the text from the clicked view itself.
				holder.txtView.setOnClickListener(new NoFastOnClickListener() {
					
					@Override
					public void noFastOnClick(View v) {
						CharSequence text = ((TextView)v).getText();
						if (!TextUtils.isEmpty(text)) {
							String oldText = txtInputAddr.getText().toString().trim();
							if (!TextUtils.isEmpty(oldText)) {
								// Existing text is combined with the suggestion by
								// ToolUtils.addAndReplaceString, and the cursor moves to the end;
								// setting the text fires another suggestion request.
								String returnText = ToolUtils.addAndReplaceString(oldText, text.toString());
								txtInputAddr.setText(returnText);
								txtInputAddr.setSelection(returnText.length());
							}else {
								txtInputAddr.setText(text);
								txtInputAddr.setSelection(text.length());
							}
						}
					}
				});
			}
			return convertView;
		}
		class Holder{
			public TextView txtView;
		}
	}
	
	/**
	 * A province change resets city and area to their first rows and reloads both lists. A city
	 * change resets and reloads areas only, and an area change needs nothing.
	 */
	class MyOnWheelChangedListener implements OnWheelChangedListener {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == wvProvince) {
				wvCity.setCurrentItem(0);
				wvArea.setCurrentItem(0);
				updateCities();
			}else if (wheel == wvCity) {
				wvArea.setCurrentItem(0);
				updateAreas();
			}else if (wheel == wvArea) {
			}
		}
		
	}
	
	/**
	 * Shows City names on a wheel. Observers are ignored, so a changed list needs a new adapter,
	 * which updateCities and updateAreas set.
	 */
	class MyWheelViewAdapter implements WheelViewAdapter{

		private ArrayList<City> cityList;
		public MyWheelViewAdapter(ArrayList<City> cityList){
			this.cityList = cityList;
		}
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
		
		class ViewHolder
		{
	          TextView txtAddress;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;  
            if(convertView == null)
            {  
                convertView = LayoutInflater.from(AddShoppingAddressActivity.this).inflate(R.layout.wheel_value, null);  
                holder=new ViewHolder();   
                holder.txtAddress = (TextView)convertView.findViewById(R.id.txtAddress);        
                convertView.setTag(holder);  
            }else{  
                holder=(ViewHolder)convertView.getTag();  
            }   	
            // index is a position in the list given to this adapter, not in the outer field of the
            // same name.
            holder.txtAddress.setText(cityList.get(index).getName());
			return convertView;
		}
		
		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			return null;
		}

		@Override
		public int getItemsCount() {
			return cityList.size();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// The popup is closed before the window goes, then both search objects are destroyed and
		// the database is closed.
		if (pop != null) {
			pop.dismiss();
			isShow = false;
		}
		mSuggestionSearch.destroy();
		mSearch.destroy();
		toDoDatabaseHelper.close();
		super.onDestroy();
	}
	
	private WheelView wvProvince,wvCity,wvArea;
	/**
	 * Reads the live province wheel, not mCurrentProviceIndex, then cascades into updateAreas. For
	 * example, province wheel at 3 loads cities of proList.get(3).getId(), then zones of the city
	 * at the city wheel's position.
	 */
	private void updateCities(){
		int pCurrent = wvProvince.getCurrentItem();
		cityList = toDoDatabaseHelper.getAllCity(proList.get(pCurrent).getId());
		wvCity.setViewAdapter(new MyWheelViewAdapter(cityList));
		updateAreas();
	}
	
	private void updateAreas(){
		int pCurrent = wvCity.getCurrentItem();
		zoneList = toDoDatabaseHelper.getAllZone(cityList.get(pCurrent).getId());
		wvArea.setViewAdapter(new MyWheelViewAdapter(zoneList));
	}

	/**
	 * Linear scans where the last match wins, and an index with no match keeps its earlier value,
	 * 0 at first. Lists are loaded only while null. The city name also matches with the character
	 * 市 removed, so a located "X市" finds a database entry "X".
	 */
	private void getWheelIndex(){
		//省份
		if(proList == null){
			proList = toDoDatabaseHelper.getAllProvince();
		}
		for (int i = 0; i < proList.size(); i++) {
			if(proList.get(i).getName().equals(mCurrentProviceName)){
				mCurrentProviceIndex = i;
			}
		}
		//城市
		if(cityList == null){
			cityList = toDoDatabaseHelper.getAllCity(proList.get(mCurrentProviceIndex).getId());
		}
		for (int i = 0; i < cityList.size(); i++) {
			if (mCurrentCityName != null) {
				if (cityList.get(i).getName().equals(mCurrentCityName) || cityList.get(i).getName().equals(mCurrentCityName.replace("市", ""))){
					mCurrentCityIndex = i;
				}
			}
			
		}
		//县
		if(zoneList == null){
			zoneList = toDoDatabaseHelper.getAllZone(cityList.get(mCurrentCityIndex).getId());
		}
		for (int i = 0; i < zoneList.size(); i++) {
			if(zoneList.get(i).getName().equals(mCurrentAreaName)){
				mCurrentAreaIndex = i;
			}
		}
	}
	
	/**
	 * Hands returnAddress back with Result_AddressList and closes the screen.
	 */
	private void jsonAnalysis(){
		Intent intent = new Intent();
		intent.putExtra("address", returnAddress);
		setResult(ConstantUtils.Result_AddressList,intent);
		finish();
	}
	
	/**
	 * Each message ends with checkRunning, except when a null saved address returns early.
	 */
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_hint:
				strHint = msg.obj == null ? null : msg.obj.toString();
				// The literal text "null" is treated like an empty hint and shows nothing.
				if(!StringUtils.isEmpty(strHint) && !strHint.equals("null")){
					setIsRunningPD(false);
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			case ConstantUtils.Thread_AutoLogin:
				setIsRunningPD(false);
				Intent intent = new Intent(ctx,LoginActivity.class);
				// REORDER_TO_FRONT brings an existing login screen forward instead of stacking a
				// new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			case ConstantUtils.Thread_AddNewAddress:
				setIsRunningPD(false);
				// A message without an Address ends here with progress off and no result set.
				returnAddress = msg.obj == null ? null : (Address)msg.obj; 
				if(returnAddress == null){
					return;
				}else{
					jsonAnalysis();
				}
				break;
			default:
				break;
			}
			checkRunning();
		}
	}
}
