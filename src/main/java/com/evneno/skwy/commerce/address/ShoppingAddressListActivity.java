/*
 * Lists the student's shopping addresses. loadData queues a fetch, and MyHandler copies the result
 * into addrList, stores it on the student and binds or refreshes the adapter. Swiping offers edit,
 * which opens AddShoppingAddressActivity and reloads on return, and delete, which queues a delete
 * and reloads when it is done. Tapping a row returns that address as JSON to the caller and
 * finishes. selectItem is saved across recreation so later replies can still refer to it.
 */
package com.evneno.skwy.commerce.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.address.SwipeMenu;
import com.evneno.skwy.my.address.SwipeMenuCreator;
import com.evneno.skwy.my.address.SwipeMenuItem;
import com.evneno.skwy.my.address.SwipeMenuListView;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.DeleteShoppingAddressThread;
import com.evneno.skwy.net.thread.GetShoppingAddressThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.DimenUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingAddressListActivity extends BaseActivity {

	private ImageView imgReturn;
	private LinearLayout addNewLayout;
	private SwipeMenuListView mListView;

	private ShoppingAddressListAdapter myAddressListAdapter;
	private List<Address> addrList;
	private Context ctx;
	private MyHandler myHandler;
	/**
	 * The address last touched through the menu or a tap; the Thread_DefaultAddress case returns
	 * it to the caller.
	 */
	private Address selectItem;
	private Long selectId;
	private String strHint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaddresslist);
		ctx = this;
		myHandler = new MyHandler();
		if (savedInstanceState != null) {
			selectItem = (Address) savedInstanceState.getSerializable("selectItem");
		}
		// init must run before loadData because it creates addrList, which the handler later
		// fills.
		init();
		loadData();
	}

	private void loadData() {
		ThreadPoolManager.getInstance().addAsyncTask(new GetShoppingAddressThread(myHandler));
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (selectItem != null) {
			outState.putSerializable("selectItem", selectItem);
		}
		super.onSaveInstanceState(outState);
	}

	private void init() {
		addrList = new ArrayList<Address>();
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		addNewLayout = (LinearLayout) findViewById(R.id.addNewLayout);

		MyOnClickListener myonClick = new MyOnClickListener();
		addNewLayout.setOnClickListener(myonClick);
		imgReturn.setOnClickListener(myonClick);

		mListView = (SwipeMenuListView) findViewById(R.id.listView);
		// The order in which items are added sets the index passed to onMenuItemClick: 0 is edit
		// and 1 is delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(R.color.tablebar);
				// set item width
				openItem.setWidth(DimenUtils.dip2px(ctx, 60));
				openItem.setIcon(R.drawable.editor);
				// add to menu
				menu.addMenuItem(openItem);
				

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(R.color.delete_red);
				// set item width
				deleteItem.setWidth(DimenUtils.dip2px(ctx, 60));
				// set a icon
				deleteItem.setIcon(R.drawable.delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position indexes addrList directly, which works because the adapter is built on
				// this same list.
				selectItem = addrList.get(position);
                switch (index) {
                case 0:
					// edit
                	Intent intent = new Intent(ctx,
							AddShoppingAddressActivity.class);
					intent.putExtra("state", "edit");
					intent.putExtra("address", selectItem);
					startActivityForResult(intent, ConstantUtils.Request_EditAddressList);
                    break;
                case 1:
                    // delete
            		setIsRunningPD(true);
    				selectId = selectItem.getId();
					ThreadPoolManager.getInstance().addAsyncTask(new DeleteShoppingAddressThread(myHandler, selectId));
                    break;
                }
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				mListView.smoothOpenMenu(position);
				// Returning true consumes the long press, so the tap handler that returns an
				// address does not also fire.
				return true;
			}
		});
		
		mListView.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectItem = addrList.get(position);
				Intent intent = new Intent();
				
				// Sends {"addressee":{id, province, city, county, street, name, phone}} as a
				// string extra. If put throws, whatever was added so far is still sent.
				JSONObject addressJson = new JSONObject();
				JSONObject jsonObjectResult = new JSONObject();
				try {
					addressJson.put("id", selectItem.getId());
					addressJson.put("province", selectItem.getProvince());
					addressJson.put("city", selectItem.getCity());
					addressJson.put("county", selectItem.getCounty());
					addressJson.put("street", selectItem.getStreet());
					addressJson.put("name", selectItem.getName());
					addressJson.put("phone", selectItem.getPhone());
					jsonObjectResult.put("addressee", addressJson); // json 传递
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				intent.putExtra("addressee", jsonObjectResult.toString());
				setResult(ConstantUtils.Result_AddressList, intent);
				finish();
			}
		});

	}

	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.addNewLayout:
				Intent intent = new Intent(ctx,
						AddShoppingAddressActivity.class);
				intent.putExtra("state", "addNew");
				startActivityForResult(intent, ConstantUtils.Request_AddressList);
				break;
			}
		}

	}

	/**
	 * The first call creates the adapter; later calls only notify it, since the handler refills
	 * the same list object in place.
	 */
	private void initData() {
		if (myAddressListAdapter == null) {
			myAddressListAdapter = new ShoppingAddressListAdapter(this, addrList);
			mListView.setAdapter(myAddressListAdapter);
		} else {
			myAddressListAdapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The list reloads only when the child activity returned an Intent, so a back press with
		// no data leaves it unchanged.
		if (requestCode == ConstantUtils.Request_AddressList && intent != null) {
			loadData();
		}
		if (requestCode == ConstantUtils.Request_EditAddressList && intent != null) {
			loadData();
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_GetStudentHomeData:
				List<Address> list = (List<Address>) msg.obj;
				// A null list returns early and skips the checkRunning call below.
				if (list != null) {
					addrList.clear();
					addrList.addAll(list);
					// Requires a loaded student, or this throws; the adapter reads the student's
					// default address as well.
					UserInfo.getInstance().getStudent().setAddresseeList(addrList);
					initData();
				} else {
					return;
				}
				break;
			case ConstantUtils.Thread_DeleteAddress:
				setIsRunningPD(false);
				loadData();
				break;
			case ConstantUtils.Thread_DefaultAddress:
				setIsRunningPD(false);
				Intent intent = new Intent();
				intent.putExtra("address", selectItem);
				setResult(ConstantUtils.Result_Course, intent);
				finish();
				break;
			case ConstantUtils.Thread_AutoLogin:
				setIsRunningPD(false);
				Intent intent2 = new Intent(ctx, LoginActivity.class);
				// Brings an existing login activity to the front instead of starting a second
				// copy.
				intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            	startActivity(intent2);
            	break;
			case ConstantUtils.Thread_hint:
				strHint = msg.obj == null ? null : msg.obj.toString();
				// The literal text "null" counts as empty. The progress state is cleared only when
				// a message is actually shown.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			}
			// Runs after every message except a null address list.
			checkRunning();
		}
	}
}
