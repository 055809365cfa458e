/*
 * Lists saved addresses, one row per CommonAddressBean, with six text fields: shop address, node
 * id, shop name, user id, contact name and phone. A holder cached in the view tag avoids repeating
 * the lookups on recycled rows, and a null list counts as zero rows.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.CommonAddressBean;

import java.util.List;

public class LocationAddListviewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CommonAddressBean> commonbeans;

	/**
	 * Leaves both the context and the list null; getCount then returns 0, so no rows are
	 * requested.
	 */
	public LocationAddListviewAdapter() {

	}

	public LocationAddListviewAdapter(Context context, List<CommonAddressBean> commonbean) {
		this.context = context;
		this.commonbeans = commonbean;
	}

	@Override
	public int getCount() {
		return commonbeans == null ? 0 : commonbeans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return commonbeans.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View contextview, ViewGroup parent) {
		Holder holder = null;
		// Only a freshly inflated row runs the findViewById lookups; a recycled row takes its
		// Holder back from the tag.
		if (contextview == null){
			holder = new Holder();
			inflater = LayoutInflater.from(context);
			contextview = inflater.inflate(R.layout.location_dialog_listview_item_layout, null);
			holder.shop_id = (TextView) contextview.findViewById(R.id.location_dialog_listview_shopid);
			holder.shop_address = (TextView) contextview.findViewById(R.id.location_dialog_listview_shopaddress);
			holder.shop_name = (TextView) contextview.findViewById(R.id.location_dialog_listview_shopname);
			holder.user_id = (TextView) contextview.findViewById(R.id.location_dialog_listview_userid);
			holder.user_name = (TextView) contextview.findViewById(R.id.location_dialog_listview_name);
			holder.user_phone = (TextView) contextview.findViewById(R.id.location_dialog_listview_phone);
			contextview.setTag(holder);
		}else{
			holder = (Holder) contextview.getTag();
		}
		// There is no null check on the entry, so a null bean throws NullPointerException at the
		// first getter.
		CommonAddressBean addressBean = commonbeans.get(position);
		// Appending "" turns numbers into text and a null getter result into the text "null".
		holder.shop_address.setText(addressBean.getCommonaddress_shopaddress() + "");
		holder.shop_id.setText(addressBean.getCommonaddress_netnodeid() + "");
		holder.shop_name.setText(addressBean.getCommonaddress_shopname() + "");
		holder.user_id.setText(addressBean.getCommonaddress_userId() + "");
		holder.user_name.setText(addressBean.getCommonaddress_linkMan() + "");
		holder.user_phone.setText(addressBean.getCommonaddress_linkPhone() + "");
		return contextview;
	}

	/**
	 * Keeps the row's six text views so that rebinding a recycled row skips the lookups.
	 */
	private class Holder {
		TextView shop_address;
		TextView shop_id;
		TextView shop_name;
		TextView user_id;
		TextView user_name;
		TextView user_phone;
	}

}
