/*
 * Shows a two-page wallet screen in a ViewPager: a balance page and a red-packet page.
 * setTextViewColors keeps the two tab titles and the action button in step with the page shown.
 * onCreate runs init, findView, setOnListense and setOrginalData in that order, because each later
 * step uses the fragment list, views or parent tag set by an earlier one. The action button either
 * opens the top-up screen or sends a typed or scanned exchange code to the server through
 * exchangeCodeHttp, whose callback posts message 100 or 101 to m_handle for the toast and refresh.
 * When opened with the "EVALUATION" parent tag, the screen starts on the red-packet page, and
 * leaving it opens HomeActivity.
 */
package com.belretra.lizard.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.CardVoucherViewPageAdapter;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.fragment.BanlanceFragment;
import com.belretra.lizard.fragment.RedPacketFragment;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 我的钱包
 */
public class UserWalletActivity extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

	private static final String TAG = UserWalletActivity.class.getName();
	private Context m_context;
	private Button top_left;//返回键
	private TextView banlance_title_tv,redpacket_title_tv;//余额和红包标题
	private TextView sure_tv;//充值或兑换
	private ViewPager m_viewpage;//分页
	private ArrayList<Fragment> fragment_lists;
	private BanlanceFragment banlance_fragment;//余额fragment
	private RedPacketFragment redpacket_fragment;//红包fragment
	/**
	 * Request code for the top-up screen; onActivityResult compares its first argument against
	 * this and SCAN_CODE to tell the two callers apart.
	 */
	private static final int userwallet_code=0;//充值返回码
	private EditText redpackeet_code_et;//兑换码输入框
	private ImageView redpacket_code_iv;//扫一扫图标
	private LizardReqManageTask manage_task;//任务处理类
	private RelativeLayout code_rl;
	/**
	 * Request code for the scanner screen; its result is only acted on when it comes back with
	 * result code 2.
	 */
	private static final int SCAN_CODE=1;
	private Bundle bundle;
	
	//intent 跳转用的
	private Intent mIntent;
	//判断上一界面
	private String mParent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_userwallet);
		//保存Activity到List里面
		LizardApplicaction.getInstance().addList(this);
		//初始化
		init();
		
		// Must run before setOnListense and setOrginalData, which both use the views it looks up.
		findView();
		setOnListense();
		setOrginalData();
	}
	
	/**初始化原始数据*/
	private void setOrginalData() {
		banlance_fragment=new BanlanceFragment();
		redpacket_fragment=new RedPacketFragment();
		// Clearing keeps the list at exactly two entries if this runs again, so page 0 stays
		// balance and page 1 stays red packet.
		if(fragment_lists!=null && fragment_lists.size()>0){
			fragment_lists.clear();
		}
		fragment_lists.add(banlance_fragment);
		fragment_lists.add(redpacket_fragment);
		m_viewpage.setAdapter(new CardVoucherViewPageAdapter(getSupportFragmentManager(), fragment_lists));
		//设置预加载
		m_viewpage.setOffscreenPageLimit(1);
		// Tab state and page are set together so the highlighted title and button text match the
		// page; e.g. parent "EVALUATION" gives page 1 and the exchange label.
		if(!TextUtils.isEmpty(mParent) && mParent.equals("EVALUATION")){
			setTextViewColors(1);
			m_viewpage.setCurrentItem(1);
		}else{
			setTextViewColors(0);
			m_viewpage.setCurrentItem(0);
		}
		
	}

	/**设置监听*/
	private void setOnListense() {
		top_left.setOnClickListener(this);
		banlance_title_tv.setOnClickListener(this);
		redpacket_title_tv.setOnClickListener(this);
		sure_tv.setOnClickListener(this);
		// Swipes go through onPageSelected, so tab colours and button text follow swipes as well
		// as tab taps.
		m_viewpage.setOnPageChangeListener(this);
		
		redpacket_code_iv.setOnClickListener(this);
	}

	/**初始化页面组件*/
	private void findView() {
		top_left=(Button) findViewById(R.id.userwallet_top_letf);
		banlance_title_tv=(TextView) findViewById(R.id.userwallet_banlance_title);
		redpacket_title_tv=(TextView) findViewById(R.id.userwallet_redpacket_title);
		sure_tv=(TextView) findViewById(R.id.userwallet_sure_tv);
		m_viewpage=(ViewPager) findViewById(R.id.userwallet_viewpage);
		redpackeet_code_et=(EditText) findViewById(R.id.userwallet_redpacket_exchangecode_et);
		redpacket_code_iv=(ImageView) findViewById(R.id.userwallet_redpacket_exchangecode_iv);
		code_rl=(RelativeLayout) findViewById(R.id.edittext_input);
	}
	
	protected void onResume() {
		super.onResume();
		// Paired with onPause to report this screen's visible time to the analytics agent.
		MobclickAgent.onResume(this);
	};
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
	
	//初始化
	private void init(){
		m_context=this;
		fragment_lists=new ArrayList<Fragment>();
		// Created once here and reused for every exchange request.
		manage_task=new LizardReqManageTask(m_context);
		
		//接收intent数据
		mIntent = this.getIntent();
		if(mIntent != null){
			// Null when the caller sets no "MPARENT" extra; the checks elsewhere use
			// TextUtils.isEmpty, so that case falls back to the balance page and a plain finish.
			mParent = mIntent.getStringExtra("MPARENT");
		}
		
		
	}
	
	//监听返回按钮
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only the "EVALUATION" entry path opens the home screen before this screen finishes.
		if(!TextUtils.isEmpty(mParent) && mParent.equals("EVALUATION")){
			Intent mIntent = new Intent(UserWalletActivity.this,HomeActivity.class);
			startActivity(mIntent);
		}
		finish();
	}
	
	//显示加载进度条
	public void showProgressDialog() {
		// Created lazily once and reused, so repeated requests show the same dialog instead of
		// stacking new ones.
		if (m_progressDialog == null) {
			m_progressDialog = new ProgressDialog(UserWalletActivity.this);
		}
		m_progressDialog.setMessage("正在加载,请等待...");
		m_progressDialog.show();
	}

	// 关闭进度条
	public void dismissProgressDialog() {
		if (m_progressDialog != null) {
			m_progressDialog.dismiss();
		}
	}
	
	private ProgressDialog m_progressDialog;
	/**
	 * Bound to the main thread that created the activity, so the network callback posts here and
	 * all UI changes happen in handleMessage.
	 */
	private Handler m_handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hides the dialog first for every message, including unknown what values.
			dismissProgressDialog();
			switch (msg.what) {
			case 100://获取数据成功
				dismissProgressDialog();
				//清空
				redpackeet_code_et.setText("");
				//提示
				Toast.makeText(m_context, m_context.getResources().getString(R.string.userwallet_exchange_repack_success), Toast.LENGTH_SHORT).show();
				//刷新数据
				redpacket_fragment.getUserAllRedPacket();
				break;
			case 101:
				//获取数据失败
				dismissProgressDialog();
				// For 101, obj is the server's info string, or "-1" when no valid response came;
				// it is parsed as an int to pick the toast, e.g. "3" shows the already-exchanged
				// message, while a code with no case, such as 0, shows nothing.
				String m_msg=(String) msg.obj;
				switch (Integer.parseInt(m_msg)) {
				case -1://系统错误
					Toast.makeText(m_context, m_context.getResources().getString(R.string.userwallet_exchange_repack_error), Toast.LENGTH_SHORT).show();
					break;
				case 1://N红包code未获取不到
					Toast.makeText(m_context, m_context.getResources().getString(R.string.userwallet_exchange_repack_fail), Toast.LENGTH_SHORT).show();
					break;
				case 2://用户不存在
					Toast.makeText(m_context, m_context.getResources().getString(R.string.userwallet_exchange_repack_noexit), Toast.LENGTH_SHORT).show();
					break;
				case 3://红包已经兑换过
					Toast.makeText(m_context, m_context.getResources().getString(R.string.userwallet_exchange_repack_already), Toast.LENGTH_SHORT).show();
					break;
				case 4://红包已经失效..
					Toast.makeText(m_context, m_context.getResources().getString(R.string.userwallet_exchange_repack_no), Toast.LENGTH_SHORT).show();
					break;
				case 5://红包兑换已过期
					Toast.makeText(m_context, m_context.getResources().getString(R.string.userwallet_exchange_repack_outtime), Toast.LENGTH_SHORT).show();
					break;
				case 6://红包还未启动
					Toast.makeText(m_context, m_context.getResources().getString(R.string.userwallet_exchange_repack_unstart), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}

	};
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.userwallet_top_letf:
			if(!TextUtils.isEmpty(mParent) && mParent.equals("EVALUATION")){
				Intent mIntent = new Intent(UserWalletActivity.this,HomeActivity.class);
				startActivity(mIntent);
			}
			finish();
			break;
		case R.id.userwallet_banlance_title://余额
			m_viewpage.setCurrentItem(0);
			setTextViewColors(0);
			// Repeats the visibility setTextViewColors also sets; the code input row shows only on
			// the red-packet page.
			code_rl.setVisibility(View.GONE);
			break;
		case R.id.userwallet_redpacket_title://红包
			m_viewpage.setCurrentItem(1);
			setTextViewColors(1);
			code_rl.setVisibility(View.VISIBLE);
			break;
		case R.id.userwallet_redpacket_exchangecode_iv://扫一扫
			Intent intent = new Intent(this, ScanningBeforeActivity.class);
			// The decoded code comes back through onActivityResult under SCAN_CODE.
			startActivityForResult(intent, SCAN_CODE);
			break;
		case R.id.userwallet_sure_tv:
			//获取tv上的值
			String type=sure_tv.getText().toString().trim();
			//判断是兑换红包，还是普通充值
			if(type!=null){
				if(type.equals(getResources().getString(R.string.userwallet_redpacket_sure_tv))){
					//拿到的是兑换码，进行兑换
					String content=redpackeet_code_et.getText().toString().trim();
					Log.i(TAG,"兑换码"+content);
					// 判断内容
					if (TextUtils.isEmpty(content) || content.equals(" ")) {
						Toast.makeText(m_context, getResources().getString(R.string.lizard_input_no_data), Toast.LENGTH_SHORT).show();
					}else{
						//请求网络
						exchangeCodeHttp(content);
					}
				}else{
					//普通的充值
					Intent intent2=new Intent(this, AddMoneyActivity.class);
					// The top-up screen's return is handled in onActivityResult under
					// userwallet_code.
					startActivityForResult(intent2, userwallet_code);
				}
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 兑换请求网络
	 * @param m_content 兑换码
	 // N红包code未获取不到1
	 // 用户不存在2
	 // 红包已经兑换过3
	 // 红包已经失效4
	 // 红包兑换已过期5
	 // 红包还未启动6
	 // 系统错误-1
	 */
	public void exchangeCodeHttp(String m_content) {
		// With no network or no stored token, only a toast is shown; no dialog or request is
		// started.
		if(!TANetWorkUtil.isNetworkConnected(m_context)){
			Toast.makeText(m_context, getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
		}else{
			//获取token
			String m_token=UserInformSP.getIntance().getUserToken();
			if(TextUtils.isEmpty(m_token)){
				Toast.makeText(this, getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
			}else{
				// m_handle dismisses this once the callback posts its message.
				showProgressDialog();
				//请求网络
				Map<String, String> map=new HashMap<String, String>();
				map.put("token", m_token);
				map.put("code", m_content);
				// Sends token and code as a POST; the listener maps an OK code to message 100, any
				// other valid response to 101 with the server info, and an invalid response to 101
				// with "-1".
				manage_task.startPostTask("yidaojia-app/user/userRedPacket/addRedPacketToUser", map, new ILizardReqListener() {
					@Override
					public void onComplete(LizardResponse response,
							Exception exception) {
						// 还未获取到数据
						if (!response.isValid()) {
							Log.e(TAG, "兑换请求失败", exception);
							// "-1" makes handleMessage show the system-error toast.
							m_handle.sendMessage(m_handle.obtainMessage(101, "-1"));
						} else {
							if (response.isOKCode()) {
								m_handle.sendMessage(m_handle.obtainMessage(100, response.getmObjCon()));
							} else {
								m_handle.sendMessage(m_handle.obtainMessage(101, response.getInfo()));
							}
						}
						
					}
				}, false, false);
				
			}
		}
	}
	

	//设置tv的颜色
	private void setTextViewColors(int flog){
		// flog is a page index. With 0, balance is highlighted, the button reads top-up and the
		// code row is hidden. With 1, red packet is highlighted, the button reads exchange and the
		// code row is shown. Other values change nothing.
		switch (flog) {
		case 0://余额
			banlance_title_tv.setTextColor(getResources().getColor(R.color.lizard_disnumcard_blue));
			banlance_title_tv.setBackgroundResource(R.drawable.cardvoucher_radiobutton_pressed);
			redpacket_title_tv.setTextColor(getResources().getColor(R.color.common_black));
			redpacket_title_tv.setBackgroundResource(R.drawable.cardvoucher_radiobutton_normal);
			sure_tv.setText(getResources().getString(R.string.userwallet_banlance_add));
			code_rl.setVisibility(View.GONE);
			break;
		case 1://红包
			banlance_title_tv.setTextColor(getResources().getColor(R.color.common_black));
			banlance_title_tv.setBackgroundResource(R.drawable.cardvoucher_radiobutton_normal);
			redpacket_title_tv.setTextColor(getResources().getColor(R.color.lizard_disnumcard_blue));
			redpacket_title_tv.setBackgroundResource(R.drawable.cardvoucher_radiobutton_pressed);
			sure_tv.setText(getResources().getString(R.string.userwallet_redpacket_sure_tv));
			code_rl.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps tabs and button label in step after a swipe or a setCurrentItem call.
		setTextViewColors(position);
	}

	@Override
	protected void onActivityResult(int resultCode, int reslut, Intent data) {
		super.onActivityResult(resultCode, reslut, data);
		// When the top-up screen returns with result code 0, the pager is refreshed and moved back
		// to the balance page.
		if(resultCode==userwallet_code && reslut==0){
			m_viewpage.getAdapter().notifyDataSetChanged();
			// 设置预加载
			m_viewpage.setOffscreenPageLimit(1);
			setTextViewColors(0);
			m_viewpage.setCurrentItem(0);
		}
		if (resultCode == SCAN_CODE && reslut == 2) {
			bundle = data.getExtras();
			if (bundle != null) {
				String m_result = bundle.getString("result");
				// The scanner puts its decoded text under "result"; a missing or empty value sends
				// no request.
				if (m_result != null && !m_result.equals("")) {
					//请求网络
					exchangeCodeHttp(m_result);
				}

			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//判断   banlance_fragment是否为null
		if(null != banlance_fragment){
			banlance_fragment.flashData();
		}
	}
	
}
