/*
 * Edits an existing contact address or creates a new one, posts it to the server and reports the
 * outcome back to the screen that opened it. The base activity's hooks run in turn: they read an
 * optional serialized address from the launching intent, bind the views and listeners, and prefill
 * the fields when that address exists. A non-null address puts the screen in update mode. Tapping
 * the address row opens a location picker, whose chosen station is kept in bean and shown in the
 * address field. The confirm button validates the fields, picks the update or add endpoint and
 * sends the parameter map, and the reply returns through mHandler, which sets the result and
 * finishes.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.CommonAddressBean;
import com.belretra.lizard.activity.bean.SearchShopBean;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 *用于进行新增地址，和地址修改的相关界面
 */
public class AddServiceAddressActivity extends LizardBaseActivity implements
		View.OnClickListener {

	private final static int add_code = 0;
	private final static int updata_address = 1;// 修改地址的返回码
	private final static int add_success_code = 0;// 新增成功的返回码

	private static final String TAG = AddServiceAddressActivity.class
			.getName();
	private Button m_top_left;
	private TextView m_suretv;

	private Context m_context;
	private LizardReqManageTask manage_task;
	private Intent intent;
	/**
	 * 当前地址的数据，如果是之前有相关数据的则回传到编辑中
	 */
	private CommonAddressBean old_bean;
	/**
	 * 名字输入框
	 */
	private EditText name_et;
	private ImageView name_iv;
	/**
	 * 电话输入框
	 */
	private EditText phone_et;
	private ImageView phone_iv;
	/**
	 * 地址输入框
	 */
	private EditText address_et;
	private ImageView address_iv;

	private TextView top_title;

	/**
	 * 地址跳转的父控件
	 */
	private RelativeLayout addressRl;
	/**
	 * 地址跳转的控件
	 */
	private RelativeLayout addressARl;

	private String add_name;
	private String add_phone;
	private String add_address;
	/**
	 * Station returned by the location picker; it stays null until onActivityResult receives one.
	 * When set, it supplies addr and netNodeId for the request and the new display fields after
	 * success.
	 */
	private SearchShopBean bean;

	private InputMethodManager imm;

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addserviceaddress);
		LizardApplicaction.getInstance().addList(this);
		m_context = this;
	}

	@Override
	public void init() {
		intent = getIntent();
		if (intent != null) {
			// A non-null old_bean selects update mode in initViewData, onClick and mHandler alike.
			old_bean = (CommonAddressBean) intent.getSerializableExtra("OLDADDRESS");

		}
		manage_task = new LizardReqManageTask(m_context);
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void findViewById() {
		m_top_left = (Button) findViewById(R.id.addserviceaddress_top_left);
		m_suretv = (TextView) findViewById(R.id.allorderaddress_addmore_tv);
		name_et = (EditText) findViewById(R.id.addserviceaddress_name_et);
		name_iv = (ImageView) findViewById(R.id.addserviceaddress_name_iv);
		phone_et = (EditText) findViewById(R.id.addserviceaddress_phone_et);
		phone_iv = (ImageView) findViewById(R.id.addserviceaddress_phone_iv);
		address_et = (EditText) findViewById(R.id.addserviceaddress_address_et);
		address_iv = (ImageView) findViewById(R.id.addserviceaddress_address_iv);
		top_title = (TextView) findViewById(R.id.addaddresrelative_top_title);
		addressRl = (RelativeLayout) findViewById(R.id.addservice_address_rl);
		addressARl = (RelativeLayout) findViewById(R.id.relative_address);
	}

	@Override
	public void viewListener() {
		m_suretv.setOnClickListener(this);
		m_top_left.setOnClickListener(this);
		name_iv.setOnClickListener(this);
		phone_iv.setOnClickListener(this);
		addressRl.setOnClickListener(this);
		// The address text is filled from the picker result, and the two surrounding layouts carry
		// the clicks that open the picker.
		address_et.setClickable(false);
		addressARl.setOnClickListener(this);

	}

	@Override
	public void initViewData() {
		if (old_bean != null) {
			name_et.setText(old_bean.getCommonaddress_linkMan());
			phone_et.setText(old_bean.getCommonaddress_linkPhone());
			// The field shows shopname, the same string onClick later compares against to detect
			// an unchanged address.
			address_et.setText(old_bean.getCommonaddress_shopname());

			top_title
					.setText(getResources().getString(R.string.addserviceaddress_updata_title));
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
		switch (v.getId()) {
		case R.id.addserviceaddress_top_left:
			finish();
			break;
		case R.id.allorderaddress_addmore_tv:
			String url;
			Map<String, String> map = new HashMap<String, String>();
			add_name = name_et.getText().toString().trim();
			add_phone = phone_et.getText().toString().trim();
			add_address = address_et.getText().toString().trim();
			if (TextUtils.isEmpty(add_name) || add_name.equals(" ")) {
				Toast.makeText(m_context, getResources().getString(R.string.addserviceaddress_name_empty),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(add_phone) || add_phone.equals(" ")) {
				Toast.makeText(m_context, getResources().getString(R.string.addserviceaddress_phone_empty),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The format check runs only after the emptiness check, so an empty phone gets its own
			// message and not the format error.
			if (!Utils.isMobileNO(add_phone)) {
				Toast.makeText(m_context, getResources().getString(R.string.login_phone_error),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(add_address) || add_address.equals(" ")) {
				Toast.makeText(m_context, getResources().getString(R.string.addserviceaddress_address_empty),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// If every field still equals the stored values, the screen shows the update-success
			// toast and closes without a request and without setting a result. Picking a station
			// whose cellName plus suppment equals the old shopname also counts as unchanged.
			if (old_bean != null) {
				if (add_name != null && add_name.equals(old_bean.getCommonaddress_linkMan())
						&& add_phone != null && add_phone.equals(old_bean.getCommonaddress_linkPhone())
						&& add_address != null && add_address.equals(old_bean.getCommonaddress_shopname())){
					Toast.makeText(m_context, getResources().getString(R.string.addserviceaddress_updata_success),
							Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				map.put("id", old_bean.getCommonaddress_id());
				url = "yidaojia-app/user/userAddr/updateAddr";

			} else {
				url = "yidaojia-app/user/userAddr/addAddr";
			}
			// Token and network checks come after input validation, so input errors are reported
			// even when offline.
			String m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this, getResources().getString(R.string.token_error), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (!TANetWorkUtil.isNetworkConnected(m_context)) {
				Toast.makeText(m_context, getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (old_bean != null) {
				map.put("token", m_token);
				map.put("id", old_bean.getCommonaddress_id());
				map.put("linkMan", add_name);
				map.put("linkPhone", add_phone);
				// commonFlag copies the old address's check state, "1" when checked and "0"
				// otherwise, so an update never changes it.
				if (old_bean.isCheckstate()) {
					map.put("commonFlag", "1");
				}else{
					map.put("commonFlag", "0");
				}
				// A fresh pick sends the station's suppment as addr and its id as netNodeId.
				// Otherwise the original address and node id stored in old_bean are sent again.
				if (bean!=null) {
					map.put("addr", bean.getSuppment());
					map.put("netNodeId", String.valueOf(bean.getId()));
					
				}else {

					map.put("addr", old_bean.getCommonaddress_originalAddr());
					map.put("netNodeId", old_bean.getCommonaddress_netnodeid());
					Log.i(TAG, "没有修改地址");
				}

			} else {
				map.put("token", m_token);
				map.put("linkMan", add_name);
				map.put("linkPhone", add_phone);
				// When no station was picked in add mode, the map carries no addr or netNodeId
				// key.
				if (bean!=null) {
					map.put("addr", bean.getSuppment());
					map.put("netNodeId", String.valueOf(bean.getId()));
				} 

			}
			showProgressDialog();
			// The listener only forwards the result to mHandler. The dialog, toasts and finish()
			// all run in handleMessage, on the thread the handler was created on. Responses that
			// are not valid send message 102, which only dismisses the dialog.
			manage_task.startPostTask(url, map, new ILizardReqListener() {

				@Override
				public void onComplete(LizardResponse response, Exception e) {
					if (response.isValid()) {
						if (response.isOKCode()) {
							// Message 100 carries the response object and 101 carries the info
							// string, which the handler parses as an integer code.
							mHandler.sendMessage(mHandler.obtainMessage(100, response.getmObjCon()));
						} else {
							mHandler.sendMessage(mHandler.obtainMessage(101, response.getInfo()));
						}
					} else {
						mHandler.sendEmptyMessage(102);
					}
				}
			}, false, false);
			break;
		case R.id.relative_address:
		case R.id.addservice_address_rl:
			Intent intent = new Intent(this, LocationActivity.class);
			intent.putExtra("ADDADDRESSKEY", "ADDADDRESS");
			startActivityForResult(intent, 0);

			break;
		}
	}

	/**
	 * 新增或修改地址请求结果的回调
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				dismissProgressDialog();
				Intent intent = new Intent(AddServiceAddressActivity.this,
						AllOrderAddressActivity.class);
				// In update mode old_bean is changed in place and returned as NEWADDRESS with
				// result code 1. The address fields change only if a station was picked; for
				// example, cell "A" with suppment "12" gives shopname "A12".
				if (old_bean!=null) {
					
					Toast.makeText(m_context, getResources().getString(R.string.addserviceaddress_updata_success),
							Toast.LENGTH_SHORT).show();
					old_bean.setCommonaddress_linkMan(add_name);
					old_bean.setCommonaddress_linkPhone(add_phone);
					if (bean!=null) {
						old_bean.setCommonaddress_netnodeid(String.valueOf(bean.getId()));
						old_bean.setCommonaddress_shopaddress(bean.getDistrictName()+bean.getAddress());
						old_bean.setCommonaddress_shopname(bean.getCellName()+bean.getSuppment());
					}
					
					intent.putExtra("NEWADDRESS", old_bean);
					AddServiceAddressActivity.this.setResult(1, intent);
					AddServiceAddressActivity.this.finish();
				}else{
					Toast.makeText(m_context, getResources().getString(R.string.addserviceaddress_add_success),
							Toast.LENGTH_SHORT).show();
					// Add mode returns result code 0 with an intent that holds no extras.
					AddServiceAddressActivity.this.setResult(0, intent);
					AddServiceAddressActivity.this.finish();
				}
				break;
			case 102:
				dismissProgressDialog();
				break;
			case 101:
				dismissProgressDialog();
				String mCode = (String) msg.obj;
				// The info string is read as a number. Code 1 means a modify failure, 2 means
				// empty input and 3 means a duplicate address. Any other code only dismisses the
				// dialog, which has already happened above.
				switch (Integer.parseInt(mCode)) {
				case 1:
					Toast.makeText(m_context, "数据修改失败", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2:
					Toast.makeText(m_context, "所填信息为空", Toast.LENGTH_SHORT)
							.show();
					break;
				case 3:
					Toast.makeText(m_context, "亲!地址重复了", Toast.LENGTH_SHORT)
							.show();

				default:
					break;
				}
				break;

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the only one started here. Any result code is accepted as long as data
		// is present, and a null data leaves bean and the field unchanged.
		if (requestCode == 0&&data!=null) {
			
			bean = (SearchShopBean) data.getSerializableExtra("SERVICESTATION");
			// The text is cellName plus suppment, the same format mHandler writes into shopname
			// after a successful update.
			address_et.setText(bean.getCellName()+bean.getSuppment());

		}

	}

}
