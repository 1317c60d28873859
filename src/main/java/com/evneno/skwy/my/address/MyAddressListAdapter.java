package com.evneno.skwy.my.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.commerce.address.ShoppingAddressListAdapter;

import java.util.List;

/**
 * The address rows of ShoppingAddressListAdapter, with the row at selectIndex checked (-1 none).
 */
public class MyAddressListAdapter extends ShoppingAddressListAdapter {
	private int selectIndex;

	public MyAddressListAdapter(Context ctx, List<Address> addrList, int selectIndex) {
		super(ctx, addrList);
		this.selectIndex = selectIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((RadioButton) view.findViewById(R.id.rdoBtnItem)).setChecked(position == selectIndex);
		return view;
	}
}
