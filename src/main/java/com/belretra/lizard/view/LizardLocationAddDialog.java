/*
 * Lets the user pick one of the saved addresses. The list passed to the constructor goes to the
 * adapter in onCreate and is read again by position in onItemClick, so a tapped row maps to the
 * bean at the same index.
 */
package com.belretra.lizard.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.LocationAddListviewAdapter;
import com.belretra.lizard.activity.bean.CommonAddressBean;

import java.util.List;

/**
 * Lists the user's saved service addresses; a tap reports that address. The caller closes the
 * dialog.
 */
public class LizardLocationAddDialog extends AlertDialog implements AdapterView.OnItemClickListener {

	private Context context;
	private String titleStr;
	private List<CommonAddressBean> beans;
	private LizardLocationAddListenter listener;

	public interface LizardLocationAddListenter {
		void callback(CommonAddressBean bean);
	}

	public LizardLocationAddDialog(Context context, String titleStr, List<CommonAddressBean> beans, int theme,
			LizardLocationAddListenter listener) {
		super(context, theme);
		this.context = context;
		this.titleStr = titleStr;
		this.beans = beans;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_add_dialog_layout);
		// Tapping outside closes the dialog with no callback, so the caller gets no bean in that
		// case.
		setCanceledOnTouchOutside(true);
		TextView title = (TextView) findViewById(R.id.location_add_dialog_title);
		if (titleStr != null) {
			title.setText(titleStr);
		}
		ListView listView = (ListView) findViewById(R.id.location_add_dialog_listview);
		listView.setAdapter(new LocationAddListviewAdapter(context, beans));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each tap reports one bean and leaves the dialog open, so taps made before the caller
		// dismisses it report again.
		listener.callback(beans.get(position));
	}
}
