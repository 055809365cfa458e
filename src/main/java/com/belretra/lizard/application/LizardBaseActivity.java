/*
 * Base for every screen: onCreate registers the activity with the application's list, drops the
 * title bar and locks portrait. It then calls the subclass hooks in a fixed order: oncreate, init,
 * findViewById, viewListener, initViewData. The back key reaches the subclass's onBackKeyDown
 * through both onKeyDown and onBackPressed. It also offers two things. One is a timed progress
 * bar, where a background thread posts messages to a Handler that advances the bar. The other is
 * one reused ProgressDialog shared by the show and dismiss methods.
 */
package com.belretra.lizard.application;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.belretra.lizard.network.TANetWorkUtil;

/**
 * LizardBaseActivity ,业务继承实现（每个页面需要继承）
 */
public abstract class LizardBaseActivity extends FragmentActivity {

	public static final String TAG = LizardBaseActivity.class.getSimpleName();

	/**
	 * Created lazily by the first showProgressDialog call and kept afterwards, so all three
	 * overloads and dismissProgressDialog act on the same dialog.
	 */
	private ProgressDialog m_progressDialog;
	/**
	 * Set by showProgressBar; StopProgressBar advances this same field, so showProgressBar must
	 * have run first.
	 */
	public ProgressBar progressBar;

	/**
	 * Runs after the no-title feature is requested, which Android requires before content is set,
	 * and before findViewById, so content set here is available to the later hooks.
	 */
	public abstract void oncreate(Bundle savedInstanceState);

	public abstract void init();

	public abstract void findViewById();

	public abstract void viewListener();

	public abstract void initViewData();

	/**
	 * Its return value becomes onKeyDown's result for the back key, so returning true marks the
	 * key as handled.
	 */
	public abstract boolean onBackKeyDown();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application singleton's list before any other setup.
		LizardApplicaction.getInstance().addList(this);
		// requestWindowFeature has to precede setting content, which is why it runs before the
		// subclass's oncreate.
		setNoTitle();
		setscreenOrientation();
		oncreate(savedInstanceState);
		init();
		findViewById();
		viewListener();
		initViewData();
	}

	private void setNoTitle() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	private void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void setscreenOrientation() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes only to onBackKeyDown and never to super.onKeyDown; every other key
		// takes the default path.
		return keyCode == KeyEvent.KEYCODE_BACK ? onBackKeyDown() : super
				.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Default back handling runs first, then the subclass hook.
		super.onBackPressed();
		onBackKeyDown();
	}

	public void showProgressBar(ProgressBar bar) {
		progressBar = bar;
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
		// Bound to the thread that calls showProgressBar, so calls must come from the main thread;
		// each message advances the bar by one.
		final Handler Handler = new Handler() {
			public void handleMessage(Message msg) {
				progressBar.incrementProgressBy(1); // 每次增加1%
				if (progressBar.getProgress() >= 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		};
		new Thread() {
			public void run() {
				// Sends 91 messages (i from 0 to 90) at 100 ms intervals, about 9 seconds, so a
				// bar started at 0 stops at 91 and stays visible; the extra increments from
				// StopProgressBar carry it to 100.
				for (int i = 0; i <= 90; i++) {
					// 发送消息给handler
					Handler.sendEmptyMessage(0);
					try {
						Thread.sleep(100); // 睡0.1秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}.start();

	}

	public void StopProgressBar(final StopProgressBackCall backCall) {
		final Handler handler = new Handler() {
			// ProgressBar clamps at its maximum of 100, so the remaining messages keep seeing
			// progress >= 100; this flag makes the hide and callback happen once.
			private boolean finished = false;

			public void handleMessage(Message msg) {
				progressBar.incrementProgressBy(1); // 每次增加1%
				if (!finished && progressBar.getProgress() >= 100) {
					finished = true;
					progressBar.setVisibility(View.GONE);
					// Runs on the handler's thread once the bar reaches 100; its boolean result is
					// ignored.
					backCall.finishProgressBar();
				}
			}
		};
		new Thread() {
			public void run() {
				// 101 messages at 20 ms, about 2 seconds, which is enough to reach 100 from any
				// starting progress, e.g. from 0 the 100th message hits the maximum.
				for (int i = 0; i <= 100; i++) {
					// 发送消息给handler
					handler.sendEmptyMessage(0);
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}

	public void showProgressDialog() {
		if (m_progressDialog == null) {
			m_progressDialog = new ProgressDialog(this);
		}
		m_progressDialog.setMessage("正在加载!请稍候...");
		m_progressDialog.show();
	}

	public void showProgressDialog(int resId) {
		if (m_progressDialog == null) {
			m_progressDialog = new ProgressDialog(this);
		}
		m_progressDialog.setMessage(getResources().getString(resId));
		m_progressDialog.show();
	}

	public void showProgressDialog(String message) {
		if (m_progressDialog == null) {
			m_progressDialog = new ProgressDialog(this);
		}
		m_progressDialog.setMessage(message);
		m_progressDialog.show();
	}

	/**
	 * Does nothing before the first show; the dialog object is kept for reuse, not released.
	 */
	public void dismissProgressDialog() {
		if (m_progressDialog != null) {
			m_progressDialog.dismiss();
		}
	}

	/**
	 * Empty by default; subclasses may override.
	 */
	public void onDisConnect() {

	}

	public void onConnect(TANetWorkUtil.netType type) {

	}

	/**
	 * @category 进度条进度回调接口
	 * **/
	public interface StopProgressBackCall {
		/**
		 * @category 进度条进度到100以后调用的方法
		 * **/
		public boolean finishProgressBar();
	}
}
