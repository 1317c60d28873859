/*
 * Adapter over the same Address list the activity refills. Each row comes from
 * listview_myaddresslist through the shared ViewHolder helper. Name and phone appear only when the
 * address has a name, and the address line is the Address's toString text.
 */
package com.evneno.skwy.commerce.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.utils.ViewHolder;

import java.util.List;

public class ShoppingAddressListAdapter extends BaseAdapter {
	private Context       ctx;
	private List<Address> addrList;
	private Address defaultAddress;

	public ShoppingAddressListAdapter(Context ctx,List<Address> addrList) {
		super();
		this.ctx = ctx;
		this.addrList = addrList;
		// Read once at construction, so a loaded student is required here; a later change to the
		// default address is not seen by this adapter.
		defaultAddress = UserInfo.getInstance().getStudent().getDefaultAddress();
	}

	@Override
	public int getCount() {

		// Null is treated as an empty list so the ListView shows no rows.
		return addrList == null ? 0 : addrList.size();
	}

	@Override
	public Address getItem(int position) {

		return addrList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so rows are identified by position, as the activity does.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder =  ViewHolder.getViewHolder(ctx, R.layout.listview_myaddresslist, position, convertView, parent);
		Address info = addrList.get(position);
		LinearLayout layoutShopping = (LinearLayout) viewHolder.getView(R.id.layoutShopping);
		TextView txtName = (TextView) viewHolder.getView(R.id.txtName);
		TextView txtPhone = (TextView) viewHolder.getView(R.id.txtPhone);
		TextView txtAddress = (TextView) viewHolder.getView(R.id.txtAddress);
		RadioButton rdoBtnItem = (RadioButton) viewHolder.getView(R.id.rdoBtnItem);
		// An empty or null name hides the whole name and phone block, which also clears text left
		// behind by a recycled row.
		if (!TextUtils.isEmpty(info.getName())) {
			layoutShopping.setVisibility(View.VISIBLE);
			txtName.setText(info.getName());
			txtPhone.setText(info.getPhone());
		}else {
			layoutShopping.setVisibility(View.GONE);
		}
		txtAddress.setText(info.toString());
		return viewHolder.getConvertView();
	}
}
