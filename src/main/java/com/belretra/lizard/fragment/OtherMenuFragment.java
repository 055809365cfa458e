/*
 * Shows one picture from an OtherMenuBean on a page. The caller passes the bean to setData before
 * the view is built. onCreateView sizes the ImageView to the full screen width and two fifths of
 * the screen height, and onActivityCreated loads the bean's picture into it with Picasso at that
 * size. Page start and end are reported to MobclickAgent on resume and pause, and onDetach clears
 * the support Fragment's private child manager by reflection.
 */
package com.belretra.lizard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.OtherMenuBean;
import com.belretra.lizard.utils.Utils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class OtherMenuFragment extends Fragment {
	
	private static final String TAG=OtherMenuFragment.class.getName();
	private OtherMenuBean mBean;
	private Context mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context is cached here because onCreateView and onActivityCreated both need it for
		// screen sizes and Picasso, and both run after onCreate.
		mContext=getActivity();
	}
	public void setData(OtherMenuBean bean){
		mBean = bean;
	}
	
	public OtherMenuBean getDaTa(){
		return mBean;
	}
	
	private View m_view;
	private ImageView mBigIv;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_view = inflater.inflate(R.layout.othermenu_viewpage_item, null);
		mBigIv = (ImageView) m_view.findViewById(R.id.othermenu_viewpager_iv);
		mBigIv.getLayoutParams().width=Utils.getScreenWidth(mContext);
		// A 1920 px tall screen gives 1920*2/5 = 768 px, the same height used for the Picasso
		// resize below.
		mBigIv.getLayoutParams().height=Utils.getScreenHeight(mContext)*2/5;
		return m_view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no bean set, the image keeps whatever the layout gives it.
		if(mBean!=null){
			// Names that are null, empty or a single space fall back to the launcher icon.
			if(!TextUtils.isEmpty(mBean.getBigPic())&&!mBean.getBigPic().equals(" ")){
				Log.i(TAG, "http://ws.example/"+mBean.getBigPic());
				String url = mBean.getBigPic();
				Picasso.with(mContext)
				.load(url)
				.resize(Utils.getScreenWidth(mContext), Utils.getScreenHeight(mContext)*2/5)
				.placeholder(R.drawable.ic_launcher)
				.error(R.drawable.ic_launcher)
				.into(mBigIv);
			}else{
				Picasso.with(mContext)
				.load(R.drawable.ic_launcher)
				.resize(Utils.getScreenWidth(mContext), Utils.getScreenHeight(mContext)*2/5)
				.into(mBigIv);
			}
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		try {
            // Sets the private mChildFragmentManager field to null by reflection. A missing field
            // or a refused access is rethrown as an unchecked RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
	}

	
	
	
}
