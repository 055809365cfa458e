/*
 * Shows images in a full-screen pager on a black background. init reads the image list and the
 * chosen image from the intent. initViewData gives the pager an adapter that builds one clickable
 * ImageView per entry, loaded by Picasso from its "bitmapPath" value, then opens the pager at the
 * first entry whose file name occurs in the chosen image string. A tap on any image or the back
 * key closes the screen.
 */
package com.belretra.lizard.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belretra.lizard.application.LizardBaseActivity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ViewPageImageActivity ,查看反馈图片: 左右滑动浏览已上传的图片, 点图片返回
 * extras: "savebitmaplist" 图片列表 (键 "bitmapPath"), "checkimage" 点中的图片
 */
public class ViewPageImageActivity extends LizardBaseActivity implements View.OnClickListener {

	private ViewPager m_viewpager;
	private List<Map<String, String>> m_list;
	private String m_checkimage;

	@Override
	public void oncreate(Bundle savedInstanceState) {
		m_viewpager = new ViewPager(this);
		m_viewpager.setBackgroundColor(Color.BLACK);
		setContentView(m_viewpager);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void init() {
		m_list = (List<Map<String, String>>) getIntent().getSerializableExtra("savebitmaplist");
		// A missing extra becomes an empty list, so the pager shows no pages instead of failing on
		// null.
		if (m_list == null) {
			m_list = new ArrayList<Map<String, String>>();
		}
		m_checkimage = getIntent().getStringExtra("checkimage");
	}

	@Override
	public void findViewById() {
	}

	@Override
	public void viewListener() {
	}

	@Override
	public void initViewData() {
		m_viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return m_list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView, as returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ViewPageImageActivity.this);
				iv.setOnClickListener(ViewPageImageActivity.this);
				Picasso.with(ViewPageImageActivity.this).load(m_list.get(position).get("bitmapPath")).into(iv);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view here keeps the container from holding pages the pager has
				// dropped.
				container.removeView((View) object);
			}
		});
		// checkimage 里含有点中图片的文件名, 从那一张开始看
		for (int i = 0; m_checkimage != null && i < m_list.size(); i++) {
			String path = m_list.get(i).get("bitmapPath");
			// Matches by file name, the text after the last slash. For "a/b/img.jpg", any
			// checkimage containing "img.jpg" selects it; a path without a slash is used whole,
			// and the first match wins.
			if (m_checkimage.contains(path.substring(path.lastIndexOf('/') + 1))) {
				m_viewpager.setCurrentItem(i);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onBackKeyDown() {
		finish();
		return false;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
