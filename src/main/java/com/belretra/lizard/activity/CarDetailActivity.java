/*
 * Shows one car's details: it reads a car id from the launching intent, posts that id with the
 * user's token to the server, and fills the licence text, colour swatch and photo from the reply.
 * The network listener never touches views itself. It forwards the reply's JSON or its info string
 * to m_handler as message 100 or 101, and handleMessage updates the views. initViewData needs the
 * earlier hooks done first: init must have created manage_task and asyncImageLoaderLocal, and
 * findViewById must have bound the views the handler fills.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.CarBean;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.common.AsyncImageLoaderLocal;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * TODO:车辆详情界面Activity
 */
public class CarDetailActivity extends LizardBaseActivity implements View.OnClickListener{
	private final static String  TAG=CarDetailActivity.class.getName();
	private TextView m_carlisense;//车牌号
	private TextView m_cartype;//车型
	private TextView m_carcolor;//车身颜色	
	private TextView m_savecar;//保存车辆
	private ImageView m_carphoto;//车辆图片	
	
	private Button m_topleft;//最左的点击按钮	
	private Intent m_intent;
	private Context m_context;
	private LizardReqManageTask manage_task;//http工具类
	private AsyncImageLoaderLocal asyncImageLoaderLocal;//图片的加载
	private String m_token;//后台返回的token值，用于认证，如果为空需要登录
	/**
	 * Set from the CARID extra in init; null or a single space makes initViewData return without a
	 * request.
	 */
	private String m_carid;//默认车辆
	@Override
	public void oncreate(Bundle arg0) {
		setContentView(R.layout.activity_cardetail);
		LizardApplicaction.getInstance().addList(this);
		// Kept for later calls that need a Context, such as creating manage_task in init and
		// showing toasts, so init has to run after this assignment.
		m_context=this;
		
	}

	@Override
	public void init() {
		m_intent=getIntent();
		if (m_intent!=null) {
			// Stays null when the extra is absent, which initViewData treats as nothing to load.
			m_carid=m_intent.getStringExtra("CARID");			
		}
		manage_task=new LizardReqManageTask(m_context);
		asyncImageLoaderLocal=new AsyncImageLoaderLocal();
		
	}

	@Override
	public void findViewById() {
		m_topleft=(Button) findViewById(R.id.mycar_top_left);
		m_carlisense=(TextView) findViewById(R.id.mycar_title_carlicense_oneet);
		m_cartype=(TextView) findViewById(R.id.mycar_title_cartype_tv);
		m_carcolor=(TextView) findViewById(R.id.mycar_title_carcolor_tv);		
		m_savecar=(TextView)findViewById(R.id.mycar_selector_mycar);
		m_carphoto=(ImageView) findViewById(R.id.mycar_image_mycar);		
		
	}

	@Override
	public void viewListener() {		
		m_carphoto.setOnClickListener(this);
		m_topleft.setOnClickListener(this);
		m_savecar.setOnClickListener(this);

	}

	@Override
	public void initViewData() {
		// Only the exact string " " counts as blank here; an empty string passes and is sent as
		// userCarId.
		if (m_carid==null||m_carid.equals(" ")) {
			Log.i(TAG, "m_carid为空");
			return;
		}
		// Read from UserInformSP into a local on every call. An empty token ends the call with a
		// toast, because the request needs it for authentication.
		String m_token = UserInformSP.getIntance().getUserToken();
		if (TextUtils.isEmpty(m_token)) {
			Toast.makeText(this,
					this.getResources()
							.getString(R.string.token_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Connectivity is checked before posting, so an offline device gets a toast instead of a
		// request.
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(
					m_context,
					m_context.getResources().getString(
							R.string.http_net_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		// Request body: the token and the car id under the keys the server reads.
		Map<String, String> map=new HashMap<String, String>();		
		map.put("token", m_token);
		map.put("userCarId", m_carid);
		//请求后台，获取默认车辆的详细信息
		manage_task.startPostTask("yidaojia-app/user/userCar/add", map, new ILizardReqListener() {
			
			@Override
			public void onComplete(LizardResponse inResp, Exception error) {
				// Replies that are not valid are dropped with no message, so the handler never
				// runs and the screen stays unchanged.
				if (inResp.isValid()) {
					if (inResp.isOKCode()) {
						// Message 100 carries the reply's JSON object; message 101 carries the
						// info string, which the handler parses as a numeric code.
						m_handler.sendMessage(m_handler.obtainMessage(100, inResp.getmObjCon()));
					}else {
						m_handler.sendMessage(m_handler.obtainMessage(101, inResp.getInfo()));
					}
				}
				
			}
		}, false, false);
		
	}

	@Override
	public boolean onBackKeyDown() {		
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycar_image_mycar:
			//图片
			//TODO:点击图片处理事件
			Toast.makeText(m_context, "点击修改图片", Toast.LENGTH_SHORT).show();
			break;
		case R.id.mycar_top_left:
			finish();
			break;	
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can track time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {	
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Created during construction, so it runs on the activity's thread and may touch views; every
	 * message first dismisses the progress dialog.
	 */
	private Handler m_handler=new Handler(){
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 100:
				try {
					// Expects the payload under "data"; a missing required key or a wrong type
					// throws JSONException, and the views keep their old content.
					JSONObject tmpjson=((JSONObject) msg.obj).getJSONObject("data");
					CarBean bean=new CarBean();
					bean.setCarLicense(tmpjson.getString("carLicense"));
					bean.setCarModelName(tmpjson.getString("carModelName"));
					bean.setCarSeriesId(tmpjson.getInt("carSeriesId"));
					// color arrives as a number and is stored as its decimal string, the form
					// passed to Utils.getCarColorBg below.
					bean.setColor(String.valueOf(tmpjson.getInt("color")));
					if (!tmpjson.isNull("createDate")) {
						// createDate is an object whose time field holds epoch milliseconds; of
						// the formatted text, only the part before the first space is kept, so
						// "DATE TIME" becomes "DATE".
						long tmplong=tmpjson.getJSONObject("createDate").getLong("time");
						String createdate=Utils.getDateTimeByMillisecond(tmplong);
						bean.setCreateDate(createdate.split(" ")[0]);
					}else {
						// A null date becomes a single space, the same blank placeholder this
						// class checks for elsewhere.
						bean.setCreateDate(" ");
					}
					
					bean.setId(tmpjson.getInt("id"));
					bean.setPicturePath(tmpjson.getString("picturePath"));
					//车牌
					m_carlisense.setText(bean.getCarLicense());
					//车辆颜色
					m_carcolor.setBackgroundResource(Utils.getCarColorBg(bean.getColor()));
					
					lodingCarPhoto(bean.getPicturePath());
					
				} catch (JSONException e) {				
					e.printStackTrace();
				}
				break;
			case 101:
				//网络或参数错误
				String folg=(String)msg.obj;
				 
				// 1 shows the parameter-error toast and 2 the service-error toast. Any other
				// number shows nothing, and non-numeric text throws NumberFormatException.
				if (Integer.parseInt(folg) == 1) {
					Toast.makeText(CarDetailActivity.this.m_context,
							CarDetailActivity.this.getResources().getString(R.string.http_params_error), Toast.LENGTH_SHORT).show();
				} else if (Integer.parseInt(folg) == 2) {

					Toast.makeText(CarDetailActivity.this.m_context,
							CarDetailActivity.this.getResources().getString(R.string.http_service_error), Toast.LENGTH_SHORT).show();				
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * TODO:加载车辆图片
	 *
	 */	
	private void lodingCarPhoto(String url){
		// A null url or a single space shows the launcher icon instead of a photo.
		if (url!=null&&!url.equals(" ")) {
			m_carphoto.setTag(url);
			// A non-null return is shown at once. On null, the launcher icon stands in, and
			// imageLoaded replaces it when the callback is called. Both sides of the requested
			// size are the mycar_photo dimension.
			Drawable drawable = asyncImageLoaderLocal
					.loadDrawable(
							url,
							new AsyncImageLoaderLocal.ImageCallback() {

								@Override
								public void imageLoaded(
										Drawable imageDrawable,
										String imageUrl) {
									m_carphoto
											.setImageDrawable(imageDrawable);
								}
							},
							getResources().getDimensionPixelSize(
									R.dimen.mycar_photo), getResources()
									.getDimensionPixelSize(
											R.dimen.mycar_photo));
			if (drawable != null) {
				m_carphoto
						.setImageDrawable(drawable);
			} else {
				m_carphoto.setImageResource(R.drawable.ic_launcher);
			}
		}else {
			m_carphoto.setImageResource(R.drawable.ic_launcher);
		}
		

	}
}
