/*
 * Home screen that hosts HomeFragment under a left menu, which is shown as an overlay frame on top
 * of it. The base activity's hooks set the layout, add the fragment, register a re-login receiver,
 * look up views, attach listeners and fill two menu lists from paired title and icon arrays. Menu
 * rows are identified by their icon resource id, which openMenu maps to a screen; users who are
 * not logged in go to login instead. The menu header is refreshed after a re-login, after the
 * profile screen reports a change, and on each new intent.
 */
package com.belretra.lizard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.LeftMenuListAdapter;
import com.belretra.lizard.activity.bean.LeftMenuItem;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.db.MessageExternalDBManager;
import com.belretra.lizard.fragment.HomeFragment;
import com.belretra.lizard.sp.UserInformSP;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeActivity ,首页: 承载 HomeFragment; 左侧菜单进入个人中心, 钱包, 卡包, 消息, 邀请, 设置, 帮助
 */
public class HomeActivity extends LizardBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// UserInformActivity 的返回结果码也是 0
	private static final int USERINFORM_CODE = 0;

	private HomeFragment homeFragment;
	private FrameLayout left_frame; // 左侧菜单 (盖在首页上)
	private ImageView head_iv;
	private TextView nick_tv;
	private ListView listview_one, listview_two;
	/**
	 * Kept so showLeftMenu can swap the notification row's icon and then notify this list's
	 * adapter.
	 */
	private List<LeftMenuItem> items_one; // 含消息通知

	// LizardRLodginTask 重新登录后发出
	private BroadcastReceiver reLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setMenuHead();
			homeFragment.reFlashData();
		}
	};

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
	}

	@Override
	public void init() {
		homeFragment = new HomeFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.slidingmenumain, homeFragment).commit();
		IntentFilter filter = new IntentFilter("com.belretra.lizard.homeFragment");
		// From API 33 this flag marks the receiver as not exported, so only the app itself can
		// deliver this action to it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(reLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(reLoginReceiver, filter);
		}
	}

	@Override
	public void findViewById() {
		left_frame = (FrameLayout) findViewById(R.id.left_frame);
		head_iv = (ImageView) findViewById(R.id.leftmenu_head_image);
		nick_tv = (TextView) findViewById(R.id.leftmenu_nick);
		listview_one = (ListView) findViewById(R.id.leftmenu_listviewone);
		listview_two = (ListView) findViewById(R.id.leftmenu_listviewtwo);
	}

	@Override
	public void viewListener() {
		// 点菜单外的阴影处关闭菜单
		left_frame.setOnClickListener(this);
		head_iv.setOnClickListener(this);
		nick_tv.setOnClickListener(this);
		listview_one.setOnItemClickListener(this);
		listview_two.setOnItemClickListener(this);
	}

	@Override
	public void initViewData() {
		items_one = getMenuItems(R.array.leftmenu_items_one, R.array.leftmenu_icons_one);
		listview_one.setAdapter(new LeftMenuListAdapter(this, items_one));
		listview_two.setAdapter(new LeftMenuListAdapter(this,
				getMenuItems(R.array.leftmenu_items_two, R.array.leftmenu_icons_two)));
		setMenuHead();
	}

	/**
	 * 菜单项: 标题数组和图标数组一一对应
	 */
	private List<LeftMenuItem> getMenuItems(int titlesId, int iconsId) {
		// Titles set the row count and icons are read at the same index, so both arrays must list
		// rows in the same order; extra icons are ignored.
		String[] titles = getResources().getStringArray(titlesId);
		TypedArray icons = getResources().obtainTypedArray(iconsId);
		List<LeftMenuItem> items = new ArrayList<LeftMenuItem>();
		for (int i = 0; i < titles.length; i++) {
			items.add(new LeftMenuItem(icons.getResourceId(i, 0), titles[i]));
		}
		// recycle hands the TypedArray back to the system, so it must not be read after this line.
		icons.recycle();
		return items;
	}

	/**
	 * 菜单头部: 登录后显示昵称和头像
	 */
	private void setMenuHead() {
		UserInformSP sp = UserInformSP.getIntance();
		String photo = sp.getPhoto();
		if (sp.getIsLogin()) {
			nick_tv.setText(sp.getName());
		} else {
			nick_tv.setText(R.string.home_left_nick);
		}
		// 头像空或为一个空格表示没有头像
		if (sp.getIsLogin() && !TextUtils.isEmpty(photo) && !photo.equals(" ")) {
			// The image is resized to a square of the view's layout width, so head_iv needs a
			// fixed width in the layout; match_parent and wrap_content are negative values here.
			int len = head_iv.getLayoutParams().width;
			// The placeholder and the error image are both the default head, so a failed load
			// looks the same as having no photo.
			Picasso.with(this).load("http://img.sample-host.example/" + photo)
					.resize(len, len).placeholder(R.drawable.user_head_picture)
					.error(R.drawable.user_head_picture).into(head_iv);
		} else {
			head_iv.setImageResource(R.drawable.user_head_picture);
		}
	}

	public void showLeftMenu() {
		// 有未读消息时, 消息通知换成带红点的图标
		MessageExternalDBManager db = new MessageExternalDBManager(this);
		int unread = db.queryNoticeNumber("isRead", "0");
		db.closedb();
		int icon = unread > 0 ? R.drawable.home_left_nocationing : R.drawable.home_left_nocation;
		// Both icons are checked because the row may hold either one from an earlier opening; the
		// row is replaced with a new item because LeftMenuItem has no setters.
		for (int i = 0; i < items_one.size(); i++) {
			LeftMenuItem item = items_one.get(i);
			if (item.getIcon() == R.drawable.home_left_nocation
					|| item.getIcon() == R.drawable.home_left_nocationing) {
				items_one.set(i, new LeftMenuItem(icon, item.getTitle()));
			}
		}
		((LeftMenuListAdapter) listview_one.getAdapter()).notifyDataSetChanged();
		left_frame.setVisibility(View.VISIBLE);
	}

	public void closeLeftMenu() {
		left_frame.setVisibility(View.GONE);
	}

	/**
	 * 打开菜单项 (按图标区分) 对应的页面, 未登录先去登录
	 */
	private void openMenu(int icon) {
		closeLeftMenu();
		if (!UserInformSP.getIntance().getIsLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// Rows are told apart by icon id, so two rows sharing an icon open the same screen, and an
		// icon not listed here does nothing.
		switch (icon) {
		case R.drawable.home_left_personcenter:
			// This is the only screen started for a result; onActivityResult handles it.
			startActivityForResult(new Intent(this, UserInformActivity.class), USERINFORM_CODE);
			break;
		case R.drawable.home_left_wallet:
			startActivity(new Intent(this, UserWalletActivity.class));
			break;
		case R.drawable.home_left_cardbag:
			startActivity(new Intent(this, UserCardPacketActivity.class));
			break;
		case R.drawable.home_left_nocation:
		case R.drawable.home_left_nocationing:
			// 0 消息, 1 活动
			startActivity(new Intent(this, NoticationActivity.class).putExtra("currentId", 0));
			break;
		case R.drawable.home_left_invication:
			startActivity(new Intent(this, SharePlatfornActivity.class));
			break;
		case R.drawable.home_left_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.drawable.home_left_help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the item from the clicked list's adapter instead of items_one, so the same handler
		// also serves the second list.
		openMenu(((LeftMenuItem) parent.getItemAtPosition(position)).getIcon());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_frame:
			closeLeftMenu();
			break;
		case R.id.leftmenu_head_image:
		case R.id.leftmenu_nick:
			openMenu(R.drawable.home_left_personcenter);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 改过昵称或头像时刷新菜单头部
		if (requestCode == USERINFORM_CODE && data != null
				&& data.getBooleanExtra("MUPDATA", false)) {
			// Reached only when the profile screen returned data with MUPDATA true; a return with
			// no data, such as after pressing back, is skipped.
			setMenuHead();
		}
	}

	/**
	 * 登录, 注册, 退出, 支付后都会回到首页 (singleTask)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The menu is closed and the header reloaded because the login state may have changed
		// before this screen came back to the front.
		closeLeftMenu();
		setMenuHead();
		// 广告还没取到时再取一次
		homeFragment.reflashGallery();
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
	protected void onDestroy() {
		unregisterReceiver(reLoginReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu, and leaves the screen only when the menu is hidden.
		if (left_frame.getVisibility() == View.VISIBLE) {
			closeLeftMenu();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onBackKeyDown() {
		// Returns true when the key only closed the menu; otherwise it finishes the screen and
		// returns false.
		if (left_frame.getVisibility() == View.VISIBLE) {
			closeLeftMenu();
			return true;
		}
		finish();
		return false;
	}
}
