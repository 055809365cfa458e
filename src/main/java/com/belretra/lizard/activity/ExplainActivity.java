/*
 * Shows a single web page in a WebView and picks both the page and the title from the MPARENT
 * extra. init reads MPARENT and, only for HOMEFRAGMENT or PARTYFRAGMENT, also reads a
 * caller-supplied title and address. initViewData maps each known MPARENT value to a title and
 * page; an unknown or missing value loads nothing and leaves the title unchanged. Back and the
 * top-left button step back through the WebView's history and finish the activity only when there
 * is no page to go back to.
 */
package com.belretra.lizard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.umeng.analytics.MobclickAgent;

/** 
 * 功能：公共的webview的界面
 */
public class ExplainActivity extends LizardBaseActivity implements
		View.OnClickListener{
	private Intent mIntent;
	private String mParent;
	private String mUrl,mAdvertistTitle;
	private WebView mWebView;
	//顶部标题
	private TextView top_tv;
	private Button left_btn;
	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_explain);
		LizardApplicaction.getInstance().addList(this);
	}

	@Override
	public void init() {
		mIntent = getIntent();
		if(mIntent != null){
			mParent = mIntent.getStringExtra("MPARENT");
			// Every other parent uses a fixed title and page, so for them these extras are never
			// read and stay null.
			if(mParent != null && (mParent.equals("HOMEFRAGMENT") || mParent.equals("PARTYFRAGMENT"))){
				mAdvertistTitle = mIntent.getStringExtra("HOMETITLE");
				mUrl = mIntent.getStringExtra("MURL");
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
	public void findViewById() {
		left_btn = (Button) findViewById(R.id.billingrules_top_left);
		mWebView = (WebView) findViewById(R.id.billingrules_webview);
		top_tv = (TextView) findViewById(R.id.explain_top_title);
	}

	@Override
	public void viewListener() {
		left_btn.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		// A null MPARENT leaves the WebView empty.
		if(mParent != null){
			if(mParent.equals("WASHCAR")){
				top_tv.setText(getResources().getString(R.string.explain_top_billingbules));
				//计费规则
				mWebView.loadUrl("https://ws.service.example:8080/yidaojia-app/static/pricerule.html");
			}else if(mParent.equals("NUMBERCARD")){
				top_tv.setText(getResources().getString(R.string.explain_top_numbercard));
				//次数卡说明
				mWebView.loadUrl("https://ws.service.example:8080/yidaojia-app/static/voucher.html");
			}else if(mParent.equals("DISCOUNTCARD")){
				top_tv.setText(getResources().getString(R.string.explain_top_discountcard));
				//优惠卡说明
				mWebView.loadUrl("https://ws.service.example:8080/yidaojia-app/static/courtesycard.html");
			}else if(mParent.equals("ALLCAR")){
				top_tv.setText(getResources().getString(R.string.explain_top_cartype));
				//全部车型说明
				mWebView.loadUrl("https://ws.service.example:8080/yidaojia-app/static/cardescribe.html");
			}else if(mParent.equals("ABOUTCOMPANY")){
				top_tv.setText(getResources().getString(R.string.explain_top_agreement));
				//服务协议
				mWebView.loadUrl("https://ws.service.example:8080/yidaojia-app/static/servicesprotocol.html");
			}else if(mParent.equals("HOMEFRAGMENT")){
				// The caller's title is shown even if it is null. An empty address skips loading,
				// and the WebViewClient below is then not installed.
				top_tv.setText(mAdvertistTitle);
				if(!TextUtils.isEmpty(mUrl)){
					if(mUrl.contains("http")){
						mWebView.loadUrl(mUrl);
					}else{
						mWebView.loadUrl("https://" + mUrl);
					}
					//当网页重定向的时候，当前webview可以显示重定向的页面，而不是系统默认的浏览器中打开页面。
					mWebView.setWebViewClient(new WebViewClient(){
						// Returning false lets the WebView load every navigation itself, so
						// redirects do not add separate history entries.
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							return false;
						}
					});
				
				}
			}else if(mParent.equals("PARTYFRAGMENT")){
				// The address is loaded as given: no scheme is added and no WebViewClient is
				// installed.
				top_tv.setText(getResources().getString(R.string.explain_top_partydetail));
				//活动详情
				mWebView.loadUrl(mUrl);
			}else if(mParent.equals("SHAREPLATFORM")){
				top_tv.setText(getResources().getString(R.string.explain_top_shareplatform));
				//分享平台
				mWebView.loadUrl("https://ws.service.example:8080/yidaojia-app/static/aboutshare.html");
			}
		}
	}

	/**
	 * 物理返回按钮监听
	 * @return false
	 */
	@Override
	public boolean onBackKeyDown() {
		// Returns false in both cases, after either going back one page in the history or
		// finishing.
		if(mWebView.canGoBack()){
			mWebView.goBack();
		}else{
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		// The clicked view is not checked. left_btn is the only view registered with this
		// listener, so this click behaves like the back key.
		if(mWebView.canGoBack()){
			mWebView.goBack();
		}else{
			finish();
		}
	}

	
}
