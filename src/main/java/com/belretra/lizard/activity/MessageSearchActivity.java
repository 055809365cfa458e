/*
 * Lets the user browse stored push messages in a list and filter them by title text or by one of
 * six push types. Every filter tap goes through getData, which shows the loading overlay and
 * queries MessageExternalDBManager on a new thread. The rows are posted in reverse order to
 * mHandler, which refills the adapter's list and hides the overlay. onStart reloads the unfiltered
 * list each time the screen becomes visible, so onCreate must already have bound the views and
 * built the list and adapter that getData and the handler use.
 */
package com.belretra.lizard.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.PushMessageAdapter;
import com.belretra.lizard.activity.bean.PushMessageBean;
import com.belretra.lizard.db.MessageExternalDBManager;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.NoScrolListView;

import java.util.ArrayList;

/**
 * 消息查找界面
 */
public class MessageSearchActivity extends Activity implements View.OnClickListener {

	private String TAG = MessageSearchActivity.class.getSimpleName();
	private Context mContext;
	private NoScrolListView listview;
	private RelativeLayout progressBar;
	private View message_search_view;
	private ImageView iv_back, iv_go, iv_all, iv_type1, iv_type2, iv_type3,
			iv_type4, iv_type5, iv_type6;
	private EditText et_condition;
	private String condition;
	/**
	 * Backing list of the adapter. It is only cleared and refilled inside handleMessage, so
	 * changes happen on the UI thread and are followed by notifyDataSetChanged.
	 */
	private ArrayList<PushMessageBean> list;
	/**
	 * Raw result of the latest query. It is written by the worker thread and only read inside that
	 * thread.
	 */
	private ArrayList<PushMessageBean> mlist;
	private PushMessageAdapter adapter;

	/**
	 * Built with no Looper argument while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread. what=1 means no rows; what=2 carries the reversed rows
	 * in obj.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On an empty result the old rows are cleared too, so results from an earlier filter
			// do not stay on screen.
			case 1:
				Utils.showToast(mContext, "没有数据~");
				message_search_view.setVisibility(View.GONE);
				list.clear();
				adapter.notifyDataSetChanged();
				break;
			// The adapter was given this same list object, so it is refilled in place rather than
			// replaced.
			case 2:
				list.clear();
				list.addAll((ArrayList<PushMessageBean>) msg.obj);
				adapter.notifyDataSetChanged();

			// Case 2 has no break and falls into default, which does nothing more.
			default:
				break;
			}
			// The overlay is hidden for every message code, so any reply ends the loading state.
			progressBar.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_search);
		// Set before findViewById() because the adapter and the handler's toasts use mContext.
		mContext = this;
		findViewById();
	}

	/**
	 * No-argument helper distinct from Activity.findViewById(int); the calls inside it with an id
	 * argument reach the framework method.
	 */
	protected void findViewById() {
		progressBar = (RelativeLayout) findViewById(R.id.message_search_loading);
		message_search_view = findViewById(R.id.message_search_view);
		listview = (NoScrolListView) findViewById(R.id.message_search_listview);
		list = new ArrayList<PushMessageBean>();
		adapter = new PushMessageAdapter(list, mContext,
				R.layout.push_message_item);
		listview.setAdapter(adapter);
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);

		iv_back = (ImageView) findViewById(R.id.message_search_iv_back);
		iv_back.setOnClickListener(this);

		et_condition = (EditText) findViewById(R.id.message_search_et_condition);
		iv_go = (ImageView) findViewById(R.id.message_search_iv_go);
		iv_go.setOnClickListener(this);

		iv_all = (ImageView) findViewById(R.id.message_search_iv_all);
		iv_all.setOnClickListener(this);
		iv_type1 = (ImageView) findViewById(R.id.message_search_iv_type1);
		iv_type1.setOnClickListener(this);
		iv_type2 = (ImageView) findViewById(R.id.message_search_iv_type2);
		iv_type2.setOnClickListener(this);
		iv_type3 = (ImageView) findViewById(R.id.message_search_iv_type3);
		iv_type3.setOnClickListener(this);
		iv_type4 = (ImageView) findViewById(R.id.message_search_iv_type4);
		iv_type4.setOnClickListener(this);
		iv_type5 = (ImageView) findViewById(R.id.message_search_iv_type5);
		iv_type5.setOnClickListener(this);
		iv_type6 = (ImageView) findViewById(R.id.message_search_iv_type6);
		iv_type6.setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on first display and on every return from the background, so any filter result is
		// replaced by the full list.
		initView();
	}

	protected void initView() {
		// An empty select means no filter; getData ignores condition in that case.
		getData("", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_search_iv_back:
			finish();
			break;
		case R.id.message_search_iv_go:// 文字搜索
			// Trimmed first, so input made only of spaces counts as empty and no query runs.
			condition = et_condition.getText().toString().trim();
			if (TextUtils.isEmpty(condition)) {
				Utils.showToast(mContext, "请输入要查找的内容");
			} else {
				getData("title", condition);
			}
			break;
		case R.id.message_search_iv_all:// 全部消息类型
			getData("", "");
			break;
		case R.id.message_search_iv_type1:
			// Each type button passes a fixed pushType string from "1" to "6".
			getData("pushType", "1");
			break;
		case R.id.message_search_iv_type2:
			getData("pushType", "2");
			break;
		case R.id.message_search_iv_type3:
			getData("pushType", "3");
			break;
		case R.id.message_search_iv_type4:
			getData("pushType", "4");
			break;
		case R.id.message_search_iv_type5:
			getData("pushType", "5");
			break;
		case R.id.message_search_iv_type6:
			getData("pushType", "6");
			break;

		default:
			break;
		}
	}

	/**
	 * 从数据库中读取数据
	 */
	private void getData(final String select, final String condition) {
		// Shown before the thread starts; only a handler message hides it again.
		progressBar.setVisibility(View.VISIBLE);
		// The query runs on a worker thread into its own rows; mHandler then refills the adapter's
		// list on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<PushMessageBean> rows = new ArrayList<PushMessageBean>();
					MessageExternalDBManager dbManager = new MessageExternalDBManager(
							mContext);
					if (select.equals("")) {
						mlist = dbManager.queryAll();
					} else {
						mlist = dbManager.queryByCondition(select, condition);
					}
					Log.e(TAG, "mlist size:" + mlist.size());
					if (mlist.size() > 0) {
						// Walks the query result backwards, e.g. rows a, b, c become c, b, a in
						// the list.
						for (int i = mlist.size() - 1; i >= 0; i--) {
							rows.add(mlist.get(i));
						}
						// The rows travel in msg.obj and are cast back to ArrayList in
						// handleMessage.
						mHandler.obtainMessage(2, rows).sendToTarget();// 改变状态
						Log.e(TAG, "list size:" + rows.size());
					} else {
						mHandler.sendEmptyMessage(1);// 改变状态
					}

				} catch (Exception e) {
				}
			}
		}).start();
	}

}
