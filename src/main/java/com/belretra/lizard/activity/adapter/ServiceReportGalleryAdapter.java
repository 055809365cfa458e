/*
 * Shows service report entries in a Gallery, each as a picture and a text line, and reuses item
 * views through a Holder stored as the view tag. Image names get a fixed host prefix and are
 * loaded by Picasso at a square size taken from a dimension resource. The launcher icon serves as
 * placeholder, as error image and when no name is given. serData replaces the list without
 * refreshing, so callers must follow it with notifyDataSetChanged.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.ServiceReportBean;
import com.belretra.lizard.common.AsyncImageLoaderLocal;
import com.squareup.picasso.Picasso;

import java.util.List;

/***
 * 服务报告
 * 
 * 
 */
public class ServiceReportGalleryAdapter extends BaseAdapter {
	private List<ServiceReportBean> m_lists;
	private Gallery m_gallery;
	private Context m_context;
	private LayoutInflater m_inflater;
	private AsyncImageLoaderLocal asyncImageLoaderLocal;

	public ServiceReportGalleryAdapter(List<ServiceReportBean> lists,
			Gallery gallery, Context context) {
		this.m_lists = lists;
		this.m_gallery = gallery;
		this.m_context = context;
		asyncImageLoaderLocal = new AsyncImageLoaderLocal();
	}

	public void serData(List<ServiceReportBean> lists) {
		m_lists = lists;
	}

	@Override
	public int getCount() {
		return m_lists == null ? 0 : m_lists.size();
	}

	@Override
	public Object getItem(int arg0) {
		return m_lists.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup arg2) {
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			m_inflater = LayoutInflater.from(m_context);
			view = m_inflater.inflate(R.layout.servicereport_gallery_item,
					null);
			holder.car_iv = (ImageView) view
					.findViewById(R.id.servicereport_gallery_iv);
			holder.content_tv = (TextView) view
					.findViewById(R.id.servicereport_gallery_tv);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		ServiceReportBean report_bean = m_lists.get(pos);
		holder.content_tv.setText(report_bean.getM_content());
		// A null or empty image name skips the download and shows the launcher icon.
		if (!TextUtils.isEmpty(report_bean.getImage_url())) {
			String url = "http://img.service.example/" + report_bean.getImage_url();
			// Both sides use the same dimension, so the picture becomes a square;
			// getDimensionPixelSize converts the resource's unit into pixels for the current
			// screen.
			Picasso
			.with(m_context)
			.load(url)
			.resize(
					m_context
							.getResources()
							.getDimensionPixelSize(
									R.dimen.lizard_servicerreport_im),
					m_context
							.getResources()
							.getDimensionPixelSize(
									R.dimen.lizard_servicerreport_im))
					.placeholder(R.drawable.ic_launcher)
					.error(R.drawable.ic_launcher).into(holder.car_iv);
		} else {
			// Loading the fallback through Picasso also cancels any request still pending for this
			// reused view, so a late download cannot overwrite it.
			Picasso
			.with(m_context)
			.load(R.drawable.ic_launcher)
			.resize(
					m_context
							.getResources()
							.getDimensionPixelSize(
									R.dimen.lizard_servicerreport_im),
					m_context
							.getResources()
							.getDimensionPixelSize(
									R.dimen.lizard_servicerreport_im))
					.into(holder.car_iv);

		}

		return view;
	}

	private class Holder {
		ImageView car_iv;
		TextView content_tv;
	}
}
