/*
 * Binds a list of color maps to list rows, one TextView per row, and reuses rows through a Holder
 * kept as the view's tag. Each row shows the map's "color" value on a background picked by the
 * row's position.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.utils.Utils;

import java.util.List;
import java.util.Map;

public class AddNewCarColorAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> colorlist;
	private LayoutInflater inflater;

	
	public AddNewCarColorAdapter(Context context,List<Map<String, String>> colorlist) {
		this.context=context;
		this.colorlist=colorlist;
		
	}
	@Override
	public int getCount() {
		
		// A null list reports zero rows, so the list widget draws nothing until a list is given.
		return colorlist==null ? 0:colorlist.size();
	}

	@Override
	public Object getItem(int position) {
		return colorlist.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Holder holder = null;
		if (contentView == null) {
			holder=new Holder();
			inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.mycar_add_color_item, null);
			holder.textView=(TextView) contentView.findViewById(R.id.mycar_addnewcar_color_tv);
			
			contentView.setTag(holder);
		}else {
			holder = (Holder) contentView.getTag();
		}
		Map<String, String> map=colorlist.get(position);
		if (map!=null && !TextUtils.isEmpty(map.get("color"))) {
			holder.textView.setText(map.get("color"));
			 // The background is looked up by the row index turned into a string, e.g. position 2
			 // passes "2", not by the color text.
			 holder.textView.setBackgroundResource(Utils.getCarColorBg(String.valueOf(position)));
			 // Only the row at position 5 gets white text here.
			 if (position==5) {
				holder.textView.setTextColor(context.getResources().getColor(R.color.common_white));		
			}
		}
		return contentView;
	}
	
	 public class Holder{
			private TextView textView;
		}
	
}
