/*
 * Shows the name of each CarSeries in a list row and recycles rows through a Holder kept in the
 * view tag. The list arrives after construction through setData.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.CarSeries;

import java.util.List;

public class AddNewCarModleAdapter extends BaseAdapter {

	private Context context;

	private List<CarSeries> carserieslist;
	
	public AddNewCarModleAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list widget to
	 * redraw.
	 */
	public void setData(List<CarSeries> carserieslist){
	 this.carserieslist = carserieslist;
	}

	@Override
	public int getCount() {
		return carserieslist==null? 0:carserieslist.size();
	}

	@Override
	public Object getItem(int position) {
		return carserieslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView==null) {
			holder=new Holder();
			convertView=LayoutInflater.from(context).inflate(R.layout.mycar_addnewcar_selector_right, null);
			holder.view=(TextView) convertView.findViewById(R.id.mycar_type_car_selector_tv);
			convertView.setTag(holder);
		}else {
			holder=(Holder) convertView.getTag();
		}
		
		CarSeries carSeries=carserieslist.get(position);
		// Appending "" turns the name into a String, so a null name shows as the text "null".
		holder.view.setText(carSeries.getName()+""); 
		return convertView;
	}

	public class Holder{
		TextView view;
	}
}
