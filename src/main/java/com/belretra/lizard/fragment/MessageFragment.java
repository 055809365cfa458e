/*
 * Shows the push messages stored in the local database in the reverse of the order queryAll
 * returns them. onCreate binds to the app's AIDL service, and onDestroy unbinds it. Once the
 * service connects, a callback is registered whose performAction posts message 2 to reload the
 * list. getData queries on a worker thread and hands the rows to mHandler as message 1, which
 * refills the adapter's list on the thread that created the handler. Clicking a message marks it
 * read in the database and reloads.
 */
package com.belretra.lizard.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belretra.lizard.IPushMessage;
import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.PushMessageAdapter;
import com.belretra.lizard.activity.bean.PushMessageBean;
import com.belretra.lizard.aidl.forActivity;
import com.belretra.lizard.aidl.forService;
import com.belretra.lizard.db.MessageExternalDBManager;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.NoScrolListView;

import java.util.ArrayList;

public class MessageFragment extends Fragment implements IPushMessage {
	private String TAG = MessageFragment.class.getSimpleName();
	/**
	 * Host activity, used for view lookups, database access and service binding.
	 */
	private FragmentActivity mContext;

	private NoScrolListView xlistview;
	private ArrayList<PushMessageBean> list;
	private ArrayList<PushMessageBean> mlist;
	private PushMessageAdapter adapter;
	private RelativeLayout progressBar;

	// Activity调用Service的业务方法
	public static forService mService = null;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds the connection bound in onCreate; the two calls are paired across the fragment's
		// life.
		mContext.unbindService(mConnection);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = (FragmentActivity) getActivity();
		// The implicit action is limited to this app's own package through setPackage before
		// binding.
		Intent intent = new Intent("com.belretra.lizard.aidlservice");
		intent.setPackage(mContext.getPackageName());
		mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Views are looked up on the activity, so this must run after the fragment's layout is
	 * attached, which is why it is called from onActivityCreated.
	 */
	private void findViewById() {
		xlistview = (NoScrolListView) mContext
				.findViewById(R.id.message_xlistview);
		progressBar = (RelativeLayout) mContext
				.findViewById(R.id.message_loading);

		// This list backs the adapter and is changed in place by the handler.
		list = new ArrayList<PushMessageBean>();
		adapter = new PushMessageAdapter(list, mContext,
				R.layout.push_message_item);
		adapter.setIPushMessage(this);
		xlistview.setAdapter(adapter);
		xlistview.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.message_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
	}

	@Override
	public void onStart() {
		super.onStart();
		getData();
	}

	private void getData() {
		new Thread() {
			@Override
			public void run() {
				ArrayList<PushMessageBean> rows = new ArrayList<PushMessageBean>();
				try {
					// The rows are gathered on a worker thread into a local list. The adapter's
					// list is only replaced on the UI thread when the handler message arrives.
					MessageExternalDBManager db = new MessageExternalDBManager(
							mContext);
					// mlist is written here on the worker thread and read later by the handler;
					// queryAll's order is reversed, so [a, b, c] becomes [c, b, a].
					mlist = db.queryAll();

					for (int i = mlist.size() - 1; i >= 0; i--) {
						PushMessageBean bean = mlist.get(i);
						rows.add(bean);
					}
				} catch (Exception e) {
					// the list is still refreshed below
				} finally {
					// Runs even after an exception, so the list always refreshes, possibly with
					// fewer or no rows.
					mHandler.obtainMessage(1, rows).sendToTarget();
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (!list.isEmpty()) {
					list.clear();
				}
				list.addAll((ArrayList<PushMessageBean>) msg.obj);
				// The toast depends on mlist, which keeps its previous value, or null, if the
				// query threw before assigning it.
				if (mlist == null || mlist.isEmpty()) {
					Utils.showToast(mContext, "没有记录~")
;				}
				// Setting the same adapter again makes the list redraw with the new contents.
				xlistview.setAdapter(adapter);
				progressBar.setVisibility(View.GONE);
				break;
			case 2:
				getData();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPushMessageClick(PushMessageBean bean) {
		if (bean != null) {
			// Marks the message read ("1"), updates the row with the same storageTime, and reloads
			// only when the update reports success.
			bean.setIsRead("1");
			MessageExternalDBManager db = new MessageExternalDBManager(mContext);
			boolean b = db.update(bean, "storageTime=?",
					new String[] { bean.getStorageTime() });
			if (b) {
				getData();
			}
		}
	}

	// aidl服务
	private forActivity.Stub mCallback = new forActivity.Stub() {
		@Override
		public void performAction() throws RemoteException {
			// performAction is called through the binder, so it only posts message 2 and lets
			// mHandler start the reload.
			if (UserInformSP.getIntance() != null) {
				mHandler.sendEmptyMessage(2);
			}
		}
	};

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// 调用Service中的方法
			mService = forService.Stub.asInterface(service);
			try {
				mService.registerCall(mCallback);
			} catch (RemoteException e) {

			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Cleared when the service is lost; the static field is shared by every instance of
			// this fragment.
			mService = null;
		}
	};
}
