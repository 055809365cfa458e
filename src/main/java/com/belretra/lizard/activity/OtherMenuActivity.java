/*
 * Lists the other service packages fetched from the server in a horizontal gallery and shows the
 * selected one's name, starting price and large picture. getAllOtherMenu starts a GET request
 * whose listener posts 100 or 101 to mHandler. On 100 the handler parses serverTypeBeans into
 * mLists, selects the first entry and draws it. Tapping a gallery item changes menuBean and
 * selectorPos and redraws. The about button opens a popup of the selected package's serverInfo
 * over a background layer, and the confirm button passes menuBean to WashCarActivity. Both do
 * nothing until a load succeeds.
 */
package com.belretra.lizard.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.HorizontalScrollViewAdapter;
import com.belretra.lizard.activity.bean.OtherMenuBean;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.MyHorizontalScrollView;
import com.belretra.lizard.view.OtherMenuPoPuWindow;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他套餐列表页面
 * 
 * 
 */
public class OtherMenuActivity extends LizardBaseActivity implements
		View.OnClickListener, MyHorizontalScrollView.CurrentImageChangeListener,
		MyHorizontalScrollView.OnItemClickListener {

	private static final String TAG = OtherMenuActivity.class.getName() ;

	private HorizontalScrollViewAdapter mAdapter; // 适配器

	private MyHorizontalScrollView mGallery; // 横向滚动控件

	/**
	 * Only the handler fills this list, by appending; gallery positions index straight into it.
	 */
	private List<OtherMenuBean> mLists; // 数据列表

	private ImageView mBigIv; // 中间的imageview

	private TextView menutitleTv; // 选中的标题

	private TextView priceTv; // 选中的金额

	private TextView aboutTv; // 关于tv

	private TextView sureTv; // 确定tv

	private Context mContext; // 上下文

	private TextView topLeft ; // 上一个按钮

	private LizardReqManageTask mTask; // 网络请求 task

	/**
	 * The selected package; it stays null until the first successful load.
	 */
	private OtherMenuBean menuBean; // 获取数据

	/**
	 * Stays -1 until data loads, is then 0, then follows taps; only getAboutString reads it.
	 */
	private int selectorPos = -1; //选中位置

	/**
	 * The about popup is anchored at the top centre of this layout.
	 */
	private RelativeLayout mRl; // 引导图层

	/**
	 * Layer made visible while the about popup is open and hidden when it closes.
	 */
	private RelativeLayout about_rl; // 关于的背景

	/**
	 * Set when the about popup opens; only the back-key path sets it back to null.
	 */
	private OtherMenuPoPuWindow poPuWindow; // 显示关于的popuwindow

	@Override
	public void oncreate(Bundle savedInstanceState) {
		// Registers this activity in the application-wide list held by LizardApplicaction.
		setContentView(R.layout.activity_othermenu);
		LizardApplicaction.getInstance().addList(this);
		mContext = this;
	}

	@Override
	public void init() {
		mTask = new LizardReqManageTask(mContext);
		mLists = new ArrayList<OtherMenuBean>();
	}

	@Override
	public void findViewById() {
		mGallery = (MyHorizontalScrollView) findViewById(R.id.othermenu_gallery);
		menutitleTv = (TextView) findViewById(R.id.othermenu_menu_title);
		priceTv = (TextView) findViewById(R.id.othermenu_menu_money);
		aboutTv = (TextView) findViewById(R.id.othermenu_about);
		sureTv = (TextView) findViewById(R.id.othermenu_sure);
		mBigIv = (ImageView) findViewById(R.id.othermenu_bigiv);
		topLeft = (TextView) findViewById(R.id.othermenu_top_left); 
		mRl = (RelativeLayout) findViewById(R.id.othermenu_top_rl);
		about_rl = (RelativeLayout) findViewById(R.id.othermenu_rl);
	}

	@Override
	public void viewListener() {
		sureTv.setOnClickListener(this);
		aboutTv.setOnClickListener(this);
		topLeft.setOnClickListener(this);

		mGallery.setCurrentImageChangeListener(this);
		mGallery.setOnItemClickListener(this);
	}

	@Override
	public void initViewData() {
		// The big image spans the full screen width and 4/9 of the screen height in integer maths,
		// so a 1920 px screen gives 7680 / 9 = 853 px; setBigImageViewData resizes pictures to the
		// same size.
		mBigIv.getLayoutParams().width = Utils.getScreenWidth(mContext); // 设置大图片控件的宽度
		mBigIv.getLayoutParams().height = Utils.getScreenHeight(mContext) * 4
				/ 9; // 设置大图片的高度
		getAllOtherMenu();
	}

	@Override
	public boolean onBackKeyDown() {
		// While the about popup is showing, back closes it and re-enables the about button;
		// otherwise back leaves the screen.
		if (poPuWindow != null && poPuWindow.isShowing()) {
			poPuWindow.dismiss();
			aboutTv.setFocusable(true);
			aboutTv.setEnabled(true);
			poPuWindow = null;
		} else {
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		Intent mIntent;
		switch (view.getId()) {
		case R.id.othermenu_top_left:
			finish();
			break;
		case R.id.othermenu_about:

			// The popup content is the selected package's serverInfo; if it is empty, or nothing
			// is loaded yet, the tap does nothing.
			String mContent = menuBean != null ? menuBean.getServerInfo() : null;
			Log.i(TAG, "关于链接"+mContent);
			if (!TextUtils.isEmpty(mContent) && menuBean != null) {
				// The about button is disabled while its popup is open, so a second tap cannot
				// open another; the dismiss listener or the back key enables it again.
				aboutTv.setFocusable(false);
				aboutTv.setEnabled(false);

				about_rl.setVisibility(View.VISIBLE); // 显示背景

				// The popup's callBack and the dismiss listener both hide the background layer.
				poPuWindow = new OtherMenuPoPuWindow(mContext,
						mContent, new OtherMenuPoPuWindow.setOnCleckLisen() {

							@Override
							public void callBack(boolean state) {

								about_rl.setVisibility(View.GONE);
							}
						}); // 获取关于的popuwindow

				poPuWindow.showAtLocation(mRl, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

				poPuWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								about_rl.setVisibility(View.GONE);
								aboutTv.setFocusable(true);
								aboutTv.setEnabled(true);

							}
						});
			}

			break;
		case R.id.othermenu_sure:
			if (menuBean != null) {
				// Only reached once a package is loaded; "M_PARENT" tells WashCarActivity that it
				// was started from this screen.
				mIntent = new Intent(mContext, WashCarActivity.class); // 跳转洗车页面
				mIntent.putExtra("MENUBEAN", menuBean);
				mIntent.putExtra("M_PARENT", "OTHERMENU");
				startActivity(mIntent);
			}
			break;

		default:
			break;
		}
	}

	public String getAboutString() {
		// Positions 0 to 3 each map to a fixed static page address; any other value, including -1
		// before loading, gives null.
		String mAbout = null;
		switch (selectorPos) {
		case 0:
			mAbout = "https://ws.shop.example:8080/yidaojia-app/static/service4.html";
			break;
		case 1:
			mAbout = "https://ws.shop.example:8080/yidaojia-app/static/service2.html";
			break;
		case 2:
			mAbout = "https://ws.shop.example:8080/yidaojia-app/static/service5.html";
			break;
		case 3:
			mAbout = "https://ws.shop.example:8080/yidaojia-app/static/service1.html";
			break;
		default:
			break;
		}
		return mAbout;
	}

	/**
	 * 处理获取套餐请求的结果
	 */

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				dismissProgressDialog(); // 取消对话框
				JSONObject jsonObject = (JSONObject) msg.obj; // 获取结果
				// If the serverTypeBeans key is missing or null, the list stays empty and only the
				// dialog closes.
				if (!jsonObject.isNull("serverTypeBeans")) {
					try {
						JSONArray array = jsonObject
								.getJSONArray("serverTypeBeans");
						// Every entry needs all eleven keys; a missing key throws, and the catch
						// returns early, so entries parsed before it stay in mLists but nothing is
						// selected or drawn.
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							OtherMenuBean bean = new OtherMenuBean();
							bean.setAbbreviatedName(object
									.getString("abbreviatedName"));
							bean.setBigPic(object.getString("bigPic"));
							bean.setDefaultPrice(object
									.getDouble("defaultPrice"));
							bean.setDeleteFlag(object.getInt("deleteFlag"));
							bean.setIndexFlag(object.getInt("indexFlag"));
							bean.setServerInfo(object.getString("serverInfo"));
							bean.setServerName(object.getString("serverName"));
							bean.setServerTime(object.getInt("serverTime"));
							bean.setServerType(object.getInt("serverType"));
							bean.setSmallPic(object.getString("smallPic"));
							bean.setServerId(object.getInt("serverId"));
							mLists.add(bean);
						}
						if (mLists != null
								&& mLists.size() > 0) {

							// The first package is preselected: adapter, gallery and selectorPos
							// are all set to 0 so that the highlight matches the data shown.
							menuBean = mLists.get(0); // 获取第一个
							mAdapter = new HorizontalScrollViewAdapter(mContext,
									mLists); // 重新构造适配器
							mAdapter.setSelectort(0); // 设置选中的条目
							selectorPos = 0 ;
							mGallery.initDatas(mAdapter); // 初始化数据

							mGallery.setSelecte(0);
						}

						if (menuBean != null) {
							setViewData(); // 设置第一个数据到控件上
							setBigImageViewData(); // 绑定大图片
						}

					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
				}
				break;
			// Failure closes the dialog and shows no message.
			case 101:
				dismissProgressDialog(); // 取消对话框
				break;
			}
		}
	};

	/**
	 * 获取所有其他套餐
	 */

	private void getAllOtherMenu() {
		if (!TANetWorkUtil.isNetworkConnected(mContext)) {// 判断网络并加载
			Toast.makeText(mContext,
					getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is closed in mHandler on message 100 or 101. An invalid response posts
			// 101.
			showProgressDialog("正在获取套餐中...");
			mTask.startGetTask("yidaojia-app/user/serverType/moreServerType",
					new ILizardReqListener() {

						@Override
						public void onComplete(LizardResponse response,
								Exception exception) {
							if (response.isValid()) {
								if (response.isOKCode()) {
									mHandler.sendMessage(mHandler.obtainMessage(
											100, response.getmObjCon()));
								} else {
									mHandler.sendMessage(mHandler.obtainMessage(
											101, response.getInfo()));
								}
							} else {
								mHandler.sendEmptyMessage(101);
							}
						}
					}, false, false);
		}

	}

	/**
	 * 设置 menu title 等信息
	 */

	private void setViewData() {
		if (menuBean != null) {
			menutitleTv.setText(menuBean.getServerName());
			// The price is shown as a starting price, so 25 becomes "¥25.0起".
			priceTv.setText("¥" + menuBean.getDefaultPrice() + "起");

		}
	}

	@Override
	public void onCurrentImgChanged(int position, View viewIndicator) {

	}

	@Override
	public void onClick(View view, int pos) {
		// pos indexes mLists directly; menuBean, the adapter highlight, the gallery and
		// selectorPos are updated together before the redraw.
		menuBean = mLists.get(pos); // 获取选中的条目
		mAdapter.setSelectort(pos);
		mGallery.setSelecte(pos);
		selectorPos = pos ;
		setViewData();
		setBigImageViewData();

	}

	/**
	 * 绑定大图片数据
	 */

	private void setBigImageViewData() {
		if (menuBean != null) {
			// An empty or single-space bigPic shows the launcher icon; otherwise the path is
			// appended to a fixed image host, with the launcher icon as placeholder and as error
			// image.
			if (TextUtils.isEmpty(menuBean.getBigPic())
					|| menuBean.getBigPic().equals(" ")) {
				// Resized to the same width and 4/9 height set on the view in initViewData, so
				// every picture fills the area exactly.
				Picasso.with(mContext)
						.load(R.drawable.ic_launcher)
						.resize(Utils.getScreenWidth(mContext),
								Utils.getScreenHeight(mContext) * 4 / 9)
						.into(mBigIv); // 设置默认图片
			} else {
				Log.i(TAG, "http://ws.shop.example/" + menuBean.getBigPic());
				String url = "http://ws.shop.example/" + menuBean.getBigPic();
				Picasso.with(mContext)
						.load(url)
						.resize(Utils.getScreenWidth(mContext),
								Utils.getScreenHeight(mContext) * 4 / 9)
						.placeholder(R.drawable.ic_launcher)
						.error(R.drawable.ic_launcher).into(mBigIv); // 设置图片
			}

		}

	}

}
