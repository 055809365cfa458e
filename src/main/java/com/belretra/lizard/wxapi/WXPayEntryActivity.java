/*
 * The class has two roles, chosen by exact runtime class. Payment screens subclass it, get the
 * progress dialog, and register a receiver. When a payment screen broadcasts ACTION_PAY_PARENT
 * with MPARENT, isUserCode and ISFIRST, that receiver copies the values into statics. WeChat then
 * opens a separate WXPayEntryActivity, which reads those statics in onResp, shows a toast, closes
 * the originating screen through the application, may start the next screen, and finishes. The
 * broadcast must therefore arrive before the response, while a registered subclass is still alive.
 */
package com.belretra.lizard.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.AddMoneyActivity;
import com.belretra.lizard.activity.HomeActivity;
import com.belretra.lizard.activity.InitOrderActivity;
import com.belretra.lizard.activity.OrderDetailActivity;
import com.belretra.lizard.activity.PayNumberCardActivity;
import com.belretra.lizard.activity.UserCardPacketActivity;
import com.belretra.lizard.activity.UserWalletActivity;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.utils.PublicParam;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WXPayEntryActivity ,微信支付结果页
 * 作为四个支付页面 (充值, 下单, 订单详情, 次卡) 的父类: 提供进度框, 并记下发起微信支付的页面;
 * 微信支付后由微信打开本页, 按发起的页面提示结果并跳转
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public static final String ACTION_PAY_PARENT = "com.belretra.lizard.wxapi.WXPayEntryActivity";

	// 微信会另开一个本页, 所以支付来源存在静态变量里
	private static String m_parent; // ADDMONEY, INITORDER, ORDERDETAIL, PAYNUMBERCARD
	/**
	 * A missing extra reads as false.
	 */
	private static boolean m_isUserCode; // 下单用了邀请码
	private static String m_isFirst; // 首单 "1"

	private ProgressDialog m_progressDialog;
	private IWXAPI m_api;

	/**
	 * Every live subclass registers this receiver, and all of them write the same statics, so the
	 * values from the latest broadcast win. A broadcast without MPARENT sets m_parent to null, and
	 * onResp then matches no branch: no toast, just finish.
	 */
	private final BroadcastReceiver m_parentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			m_parent = intent.getStringExtra("MPARENT");
			m_isUserCode = intent.getBooleanExtra("isUserCode", false);
			m_isFirst = intent.getStringExtra("ISFIRST");
		}
	};

	/** 是微信打开的结果页, 而不是某个支付页面 */
	private boolean isResultPage() {
		// The comparison is an exact class check, so every subclass gets false even though it
		// inherits this class.
		return getClass() == WXPayEntryActivity.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isResultPage()) {
			setContentView(R.layout.activity_weixinresult);
			findViewById(R.id.weixin_top_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			m_api = WXAPIFactory.createWXAPI(this, PublicParam.WEIXINGAPP_ID);
			// handleIntent reads WeChat's intent and calls onReq or onResp on this handler.
			m_api.handleIntent(getIntent(), this);
		} else {
			IntentFilter filter = new IntentFilter(ACTION_PAY_PARENT);
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(m_parentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(m_parentReceiver, filter);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (isResultPage()) {
			// setIntent keeps getIntent current when an existing result page is handed a new
			// response.
			setIntent(intent);
			m_api.handleIntent(intent, this);
		}
	}

	@Override
	protected void onDestroy() {
		if (!isResultPage()) {
			// Only subclasses registered the receiver, so only they unregister it.
			unregisterReceiver(m_parentReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * 微信支付结果: errCode 0 成功, -1 出错, -2 用户取消; 和各页面支付宝成功时一样跳转
	 */
	@Override
	public void onResp(BaseResp resp) {
		// Non-pay responses return before finish, which leaves this page open.
		if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return;
		}
		// Only 0 counts as success; -1 and -2 both take the failure path.
		boolean success = resp.errCode == 0;
		String success_msg = getResources().getString(R.string.initorder_pay_success);
		Class<?> next = null;
		// Example: "ORDERDETAIL" with errCode -2 shows the failure toast and leaves next null.
		// Only this page closes, and the order detail screen stays.
		if ("ADDMONEY".equals(m_parent)) {
			toast(success ? success_msg : "支付失败,请稍后重试");
			if (success) {
				LizardApplicaction.getInstance().finishActivity(AddMoneyActivity.class);
				next = UserWalletActivity.class;
			}
		} else if ("INITORDER".equals(m_parent)) {
			if (success && m_isUserCode) {
				// The invite-code flag is saved only when the payment succeeded.
				UserInformSP.getIntance().setIsUserPromoCode(true);
			}
			toast(success ? success_msg : "支付没有成功，请重试");
			// 和支付宝一样, 成功与否都回首页
			LizardApplicaction.getInstance().finishActivity(InitOrderActivity.class);
			next = HomeActivity.class;
		} else if ("ORDERDETAIL".equals(m_parent)) {
			toast(success ? success_msg : "支付没有成功，请重试");
			if (success) {
				// When ISFIRST is "1", the first-order flag drops to 0, and only after a success.
				if ("1".equals(m_isFirst)) {
					UserInformSP.getIntance().setIsFirstOrder(0);
				}
				LizardApplicaction.getInstance().finishActivity(OrderDetailActivity.class);
				next = HomeActivity.class;
			}
		} else if ("PAYNUMBERCARD".equals(m_parent)) {
			toast(success ? success_msg : "支付失败,请稍后重试");
			if (success) {
				LizardApplicaction.getInstance().finishActivity(PayNumberCardActivity.class);
				next = UserCardPacketActivity.class;
			}
		}
		// next stays null on a failure (except for INITORDER) and for an unknown parent.
		if (next != null) {
			startActivity(new Intent(this, next));
		}
		finish();
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		// One dialog is created lazily per activity and reused by both overloads.
		if (m_progressDialog == null) {
			m_progressDialog = new ProgressDialog(this);
		}
		m_progressDialog.setMessage("正在加载!请稍候...");
		m_progressDialog.show();
	}

	public void showProgressDialog(String message) {
		if (m_progressDialog == null) {
			m_progressDialog = new ProgressDialog(this);
		}
		m_progressDialog.setMessage(message);
		m_progressDialog.show();
	}

	public void dismissProgressDialog() {
		// Nothing happens when no dialog has been shown yet.
		if (m_progressDialog != null) {
			m_progressDialog.dismiss();
		}
	}
}
