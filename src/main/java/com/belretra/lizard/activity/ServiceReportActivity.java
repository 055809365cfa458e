/*
 * Loads the service report for one order and shows it as two image galleries with captions, one
 * for before service and one for after, plus a block of advice text. init takes the order code
 * from the intent and creates the two lists. initViewData binds an adapter to each list and
 * gallery, then sends the request with the token and order code. The callback only posts to
 * m_handle. Message 100 carries the response object, which handleMessage parses into the lists
 * before refreshing the adapters; message 101 shows a failure toast.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.ServiceReportGalleryAdapter;
import com.belretra.lizard.activity.bean.ServiceReportBean;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务报告
 *
 */
public class ServiceReportActivity extends LizardBaseActivity implements
		View.OnClickListener {
	private static final String Tag = ServiceReportActivity.class.getName();
	private Button m_top_left; // 顶部左边按钮
	private TextView suggest_tv;// 详情
	private RelativeLayout m_suggset_rl; // 改装建议
	private Gallery m_after_gallery, m_before_gallery; // 车辆服务之前之后
	private String m_token,m_order_code;// token;订单号码
	private String mContent = null;// 改装建议的内容
	private List<ServiceReportBean> mBeforelists;// 车辆服务之前
	private List<ServiceReportBean> mAfterlists;// 车辆服务之后
	private ServiceReportGalleryAdapter afterAdapter;
	private ServiceReportGalleryAdapter beforeAdapter;
	private Intent m_intent;
	private Context m_context;
	private LizardReqManageTask m_task; // 服务报告请求

	/**
	 * Every message first closes the progress dialog opened by getServiceReportReponse.
	 */
	private Handler m_handle = new Handler() {

		public void handleMessage(
				Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 100:
				JSONObject object = (JSONObject) msg.obj;
				// A null or missing data field leaves the galleries and the advice text as they
				// were.
				if (!object.isNull("data")) {
					// The lists are cleared before parsing, so a repeated response replaces
					// earlier items instead of appending to them.
					if (mBeforelists != null && mBeforelists.size() > 0) {
						mBeforelists.clear();
					}
					if (mAfterlists != null && mAfterlists.size() > 0) {
						mAfterlists.clear();
					}
					try {
						// data is an array of arrays. The first inner array (i == 0) fills the
						// before list, and every later inner array is appended to the after list.
						// For example, [[a,b],[c],[d]] gives before = a,b and after = c,d.
						JSONArray reportJsons = object.getJSONArray("data");
						for (int i = 0; i < reportJsons.length(); i++) {
							JSONArray array = reportJsons.getJSONArray(i);
							for (int j = 0; j < array.length(); j++) {
								JSONObject jsonObject = array.getJSONObject(j);
								ServiceReportBean bean = new ServiceReportBean();
								// Each item needs both imgPath and name. A missing key throws
								// JSONException, which ends parsing: the lists are left partly
								// filled and the adapters are not refreshed.
								bean.setImage_url(jsonObject
										.getString("imgPath"));
								bean.setM_content(jsonObject.getString("name"));
								if (i == 0) {
									mBeforelists.add(bean);
								} else {
									mAfterlists.add(bean);
								}
							}
						}
						// message is optional; when it is absent, mContent keeps its previous
						// value.
						if (!object.isNull("message")) {
							mContent = object.getString("message");
						}
						// An empty list leaves its adapter and gallery untouched. Otherwise the
						// gallery is moved to its second item (position 1).
						if (mBeforelists != null && mBeforelists.size() > 0) {
							beforeAdapter.serData(mBeforelists);
							beforeAdapter.notifyDataSetChanged();
							m_before_gallery.setSelection(1);
						}
						if (mAfterlists != null && mAfterlists.size() > 0) {
							afterAdapter.serData(mAfterlists);
							afterAdapter.notifyDataSetChanged();
							m_after_gallery.setSelection(1);
						}
						if (!TextUtils.isEmpty(mContent)) {
							suggest_tv.setText(mContent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 101:
				Toast.makeText(m_context, m_context.getResources().getString(R.string.http_fail),
						Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_servicereport);
		LizardApplicaction.getInstance().addList(this);
	}

	@Override
	public void init() {
		m_context = ServiceReportActivity.this;
		m_task = new LizardReqManageTask(m_context);
		m_intent = getIntent();
		if (m_intent != null) {
			// Without an intent the order code stays null and goes into the request map as null.
			m_order_code = m_intent.getStringExtra("ORDERCODE");
		}
		// The lists are created here because initViewData hands them to the adapters and
		// handleMessage fills them.
		mBeforelists = new ArrayList<ServiceReportBean>();
		mAfterlists = new ArrayList<ServiceReportBean>();
	}

	@Override
	public void findViewById() {
		suggest_tv = (TextView) findViewById(R.id.servicereport_suggest_content_tv);
		m_suggset_rl = (RelativeLayout) findViewById(R.id.servicereport_relative_suggest);
		m_after_gallery = (Gallery) findViewById(R.id.servicereport_after_gallery);
		m_before_gallery = (Gallery) findViewById(R.id.servicereport_before_gallery);
		m_top_left = (Button) findViewById(R.id.servicereport_top_left);
	}

	@Override
	public void viewListener() {
		m_top_left.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		afterAdapter = new ServiceReportGalleryAdapter(mAfterlists,
				m_after_gallery, m_context);
		beforeAdapter = new ServiceReportGalleryAdapter(mBeforelists,
				m_before_gallery, m_context);
		m_after_gallery.setAdapter(afterAdapter);
		m_before_gallery.setAdapter(beforeAdapter);
		// The request is sent only after both adapters are attached, so the refresh in
		// handleMessage finds them set.
		getServiceReportReponse();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(ServiceReportActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(ServiceReportActivity.this);
	}

	@Override
	public boolean onBackKeyDown() {
		finish();
		return false;
	}

	/**
	 * Only the top-left button is given this listener, so any click that reaches here closes the
	 * screen.
	 */
	@Override
	public void onClick(View v) {
		finish();

	}

	/**
	 * 服务报告请求
	 */
	private void getServiceReportReponse() {
		// With no connection or no stored token the request is skipped and no dialog is shown, so
		// both galleries stay empty.
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context, getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			String m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this, getResources().getString(R.string.token_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			showProgressDialog();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", m_token);
			map.put("orderCode", m_order_code);
			m_task.startPostTask(
					"yidaojia-app/user/order/getServiceCarImg", map,
					new ILizardReqListener() {

						@Override
						public void onComplete(LizardResponse response,
								Exception exception) {
							// Invalid responses post the failure message so the
							// progress dialog is dismissed.
							if (response.isValid()) {
								if (response.isOKCode()) {
									m_handle.sendMessage( m_handle.obtainMessage(100,
											response.getmObjCon()));
								} else {
									m_handle.sendMessage(
											m_handle.obtainMessage(101,response.getInfo()));
								}
							} else {
								// No info is attached here; case 101 shows the same generic
								// failure toast either way.
								m_handle.sendEmptyMessage(101);
							}

						}
					}, false, false);
		}
	}
}
