/*
 * Shows the student's saved addresses from the UserInfo singleton and lets the user edit, delete
 * or pick one. A swipe menu on each row offers edit, which opens AddNewAddressActivity for a
 * result, and delete, which queues DeleteAddressThread. Tapping a row queues
 * SetDefaultAddressThread when the screen was opened with from equal to MyInfoEditActivity, and
 * otherwise returns the address to the caller. The worker threads report back through MyHandler,
 * which updates the cached student data and reloads the list through initData. selectItem is the
 * state these steps share: each click sets it before a task is queued, and the handler reads it
 * when the reply arrives.
 */
package com.evneno.skwy.my.address;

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
import com.evneno.skwy.homepage.bean.ToAddNewAddressFacade;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.DeleteAddressThread;
import com.evneno.skwy.net.thread.SetDefaultAddressThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.DimenUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAddressListActivity extends BaseActivity {
	private Context ctx;

	private LinearLayout addNewLayout;
	private ImageView imgReturn;
	private List<Address> addrList;
	private MyAddressListAdapter myAddressListAdapter;
	/**
	 * The row last clicked, or the address passed in by the caller; it picks the first highlighted
	 * row, and MyHandler reads it again when a task replies.
	 */
	private Address selectItem;
	private Long selectId;// 当前被选地址id
	/**
	 * Caller tag taken from the intent; only the value MyInfoEditActivity switches row taps to
	 * setting the default address.
	 */
	private String from;

	private MyHandler myHandler;
	private String strHint;
	private SwipeMenuListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myaddresslist);
		ctx = this;
		myHandler = new MyHandler();
		// After recreation the saved selection and caller tag replace the intent's values, so the
		// pair survives rotation or process restore.
		if (savedInstanceState != null) {
			selectItem = (Address) savedInstanceState.getSerializable("selectItem");
			from = savedInstanceState.getString("from");
		} else {
			Intent intent = getIntent();
			selectItem = (Address) intent.getSerializableExtra("selectItem");
			from = intent.getStringExtra("from");
		}
		init();
		initData();
	}

	protected void onSaveInstanceState(android.os.Bundle outState) {
		outState.putSerializable("selectItem", selectItem);
		outState.putString("from", from);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		// The adapter keeps this list, so initData refills it in place and never swaps it for a
		// new one.
		addrList = new ArrayList<Address>();
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		addNewLayout = (LinearLayout) findViewById(R.id.addNewLayout);
		MyOnClickListener myonClick = new MyOnClickListener();
		addNewLayout.setOnClickListener(myonClick);
		imgReturn.setOnClickListener(myonClick);

		mListView = (SwipeMenuListView) findViewById(R.id.listView);

		// Every row gets the same two 60dp items, edit then delete, and that order defines the
		// index values handled in onMenuItemClick.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				openItem.setBackground(R.color.tablebar);
				// set item width
				openItem.setWidth(DimenUtils.dip2px(MyAddressListActivity.this, 60));
				// set a icon
				openItem.setIcon(R.drawable.editor);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(R.color.delete_red);
				// set item width
				deleteItem.setWidth(DimenUtils.dip2px(MyAddressListActivity.this, 60));
				// set a icon
				deleteItem.setIcon(R.drawable.delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				selectItem = addrList.get(position);

				// Index 0 is the edit item and index 1 the delete item, matching the order in
				// which the creator added them.
				switch (index) {
				case 0:
					// open
					Intent intent = new Intent(MyAddressListActivity.this, AddNewAddressActivity.class);
					ToAddNewAddressFacade toAddNewAddressFacade = new ToAddNewAddressFacade();
					toAddNewAddressFacade.setStatus(ToAddNewAddressFacade.AddressStatus.EDIT);
					toAddNewAddressFacade.setAddress(selectItem);
					intent.putExtra("facade", toAddNewAddressFacade);
					// The edit result comes back under Request_EditAddressList and triggers a
					// reload if it carries data.
					startActivityForResult(intent, ConstantUtils.Request_EditAddressList);
					break;
				case 1:
					// delete
					setIsRunningPD(true);
					// The progress indicator stays on until MyHandler gets the delete reply or a
					// non-empty hint message.
					selectId = selectItem.getId();
					ThreadPoolManager.getInstance().addAsyncTask(new DeleteAddressThread(myHandler, selectId));
					break;
				}
			}
		});
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mListView.smoothOpenMenu(position);
				// Returning true consumes the long press, so it only opens the swipe menu and is
				// not also handled as a tap.
				return true;
			}
		});

		mListView.setOnItemClickListener(new NoFastOnItemClickListener() {

			public void noFastOnItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				selectItem = addrList.get(arg2);
				selectId = addrList.get(arg2).getId();
				// from is checked against null first; any other value, including null, makes the
				// tap return the address as the activity result.
				if (from != null && from.equals("MyInfoEditActivity")) {
					setIsRunningPD(true);
					ThreadPoolManager.getInstance().addAsyncTask(new SetDefaultAddressThread(myHandler, selectId));
				} else {
					Intent intent = new Intent();
					intent.putExtra("address", selectItem);
					setResult(ConstantUtils.Result_Course, intent);
					finish();
				}

			}
		});
	}

	/**
	 * Copies the cached address list into addrList; if the cached list is null, the current rows
	 * are kept.
	 */
	private void initData() {
		if (UserInfo.getInstance().getStudent().getAddressList() != null) {
			addrList.clear();
			addrList.addAll(UserInfo.getInstance().getStudent().getAddressList());
		}

		// The highlighted index is worked out only when the adapter is first created, by matching
		// ids. If selectItem has id 7 and sits at position 2, selectIndex is 2; with no match it
		// stays -1. Later calls only redraw.
		if (myAddressListAdapter == null) {
			int selectIndex = -1;
			if (selectItem != null) {
				for (int i = 0; i < addrList.size(); i++) {
					if (addrList.get(i).getId().equals(selectItem.getId())) {
						selectIndex = i;
						break;
					}
				}
			}
			myAddressListAdapter = new MyAddressListAdapter(MyAddressListActivity.this, addrList, selectIndex);
			mListView.setAdapter(myAddressListAdapter);
		} else {
			myAddressListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Both request codes reload only when the child screen returned an intent; a result without
	 * data leaves the list unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ConstantUtils.Request_AddressList) {
			if (data != null) {
				initData();
			}
		}
		if (requestCode == ConstantUtils.Request_EditAddressList) {
			if (data != null) {
				initData();
			}
		}
	}

	class MyHandler extends Handler {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case ConstantUtils.Thread_DeleteAddress:
				// 删除地址成功
				setIsRunningPD(false);
				// List.remove relies on Address.equals to find the deleted entry in the cache
				// before the list is rebuilt.
				UserInfo.getInstance().getStudent().getAddressList().remove(selectItem);
				// If the deleted address was the default one, compared by id, the cached default
				// is cleared as well.
				if(UserInfo.getInstance().getStudent().getDefaultAddress()!=null&&UserInfo.getInstance().getStudent().getDefaultAddress().getId().equals(selectItem.getId()))
				{
					UserInfo.getInstance().getStudent().setDefaultAddress(null);
					
				}
				initData();

				break;
			case ConstantUtils.Thread_DefaultAddress:
				// 设置默认地址成功
				setIsRunningPD(false);
				// The chosen address becomes the cached default and is also handed back to the
				// caller before the screen closes.
				UserInfo.getInstance().getStudent().setDefaultAddress(selectItem);
				Intent intent = new Intent();
				intent.putExtra("address", selectItem);
				setResult(ConstantUtils.Result_Course, intent);
				finish();
				break;
			case ConstantUtils.Thread_AutoLogin:
				setIsRunningPD(false);
				Intent intent2 = new Intent(MyAddressListActivity.this, LoginActivity.class);
				// REORDER_TO_FRONT brings an existing LoginActivity in the task to the front
				// instead of stacking a new one.
				intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent2);
				break;
			case ConstantUtils.Thread_hint:

				// Empty text, or the literal string "null", shows no toast and leaves the progress
				// indicator running.
				strHint = msg.obj != null ? msg.obj.toString() : null;
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(MyAddressListActivity.this, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			}
			// Runs after every message, including codes not matched above.
			checkRunning();
		}
	}

	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				// 返回按钮
				finish();
				break;
			// Adding uses the same screen as editing, told apart by the ADDNEW status, and its
			// result comes back under Request_AddressList.
			case R.id.addNewLayout:
				Intent intent = new Intent(MyAddressListActivity.this, AddNewAddressActivity.class);
				ToAddNewAddressFacade toAddNewAddressFacade = new ToAddNewAddressFacade();
				toAddNewAddressFacade.setStatus(ToAddNewAddressFacade.AddressStatus.ADDNEW);

				intent.putExtra("facade", toAddNewAddressFacade);
				startActivityForResult(intent, ConstantUtils.Request_AddressList);

				break;
			}

		}

	}

}
