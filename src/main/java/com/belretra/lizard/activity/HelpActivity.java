/*
 * Shows a help web page in a WebView and offers a link to the feedback screen. The hardware back
 * key and the top-left button both step back through the WebView history first and close the
 * activity only when no history remains. Analytics sessions follow the activity's resume and
 * pause.
 */
package com.belretra.lizard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardApplicaction;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends Activity implements View.OnClickListener {
	private Button left_btn;
	private TextView freeback_tv;
	private WebView m_webview;
	private Context m_context;
	private static final String TAG = HelpActivity.class.getName();

	/**
	 * The order matters: listeners and page loading use the fields that findViewById assigns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		LizardApplicaction.getInstance().addList(this);
		m_context = this;
		findViewById();
		viewListener();
		initViewData();

	}

	private void findViewById() {
		left_btn = (Button) findViewById(R.id.help_top_left);
		freeback_tv = (TextView) findViewById(R.id.help_freeback);
		m_webview = (WebView) findViewById(R.id.help_webView);
		m_webview.getSettings().setSupportZoom(true);// 设置webview可以放大缩小
		m_webview.zoomIn();
		m_webview.zoomOut();
		m_webview.setWebViewClient(new WebViewClient() {
			@Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url)  
            {  
				// Returning false lets the WebView load every link itself, so browsing stays in the
				// app and redirects add no separate history entries for the back handling below.
				return false;    
            }  
		});
	}

	private void viewListener() {
		freeback_tv.setOnClickListener(this);
		left_btn.setOnClickListener(this);
	}

	private void initViewData() {
		// 设置webview加载的路径
		m_webview
				.loadUrl("https://api.example:8080/yidaojia-app/static/help.html");

	}

	/**
	 * Same logic as the top-left button, so both back routes behave alike.
	 */
	@Override
	public void onBackPressed() {
		if (m_webview.canGoBack()) {
			m_webview.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_top_left:
			if (m_webview.canGoBack()) {
				m_webview.goBack();
			} else {
				finish();
			}
			break;
		case R.id.help_freeback:
			Intent intent = new Intent(HelpActivity.this, FreeBackActivity.class);
			startActivity(intent);
			break;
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

}
