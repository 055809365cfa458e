/*
 * Drives the three add-on cells of a car-wash booking (interior wash, tip, message) and keeps the
 * order total shown in the pay button text in step with them. Tapping a cell's image or title
 * opens a dialog picked by the cell's position. Confirming sets that item's "state" to "1",
 * redraws the grid and adds the cost to m_price. Cancelling sets it back to "0" and subtracts the
 * cost. setBeanPrice sets both the base and the running total, so it belongs before any selection.
 * The public getters report only confirmed choices.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.view.LizardAlertDialog;
import com.belretra.lizard.view.LizardLeaveMsgDialog;
import com.belretra.lizard.view.LizardTipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 洗车预约的数据适配器
 */
public class WashCarGridviewAdapter extends BaseAdapter {

	private static final String TAG = WashCarGridviewAdapter.class.getName();	
	private LayoutInflater inflater;									//布局填充者
	private Context context;											//上下文
	/**
	 * Each map needs "image" (a drawable id as a decimal string), "title" and "state", where "1"
	 * means selected; a missing "state" throws in getView.
	 */
	private List<Map<String, String>> list;								//上存数据容器
	//正常状态下的图片ID集合
	private int[] normalImages = {R.drawable.neixi0,R.drawable.money0,R.drawable.message0};
	//按下状态下的图片ID集合
	private int[] presslImages = {R.drawable.neixi,R.drawable.money,R.drawable.message};
	private TextView payMoney;											//价格
	private LizardAlertDialog dialog;									//自定义Dialog
	private LizardTipDialog tipdialog;									//自定义tipdialog
	private LizardLeaveMsgDialog leaveMsgDialog;						//自定义leavemsg-dialog
	private LizardReqManageTask manageTask;								//网络请求
	private List<Map<String, String>> msglist;							//存放常用短语的list容器
	private Map<String, String> leaveMap;								//保存当前item数据
	private int requestposition;										//保存当前position值
	public String leaveMsg;												//留言内容
	/**
	 * The tip amount currently counted in m_price; it is subtracted before a new tip is added, so
	 * only one tip is ever in the total.
	 */
	private int tips = 0;												//小费数值
	/**
	 * Set once the interior fee has been added, so confirming again does not add the fee a second
	 * time.
	 */
	private boolean inwashstate = false;								//洗车状态
	private boolean additionstate = false;								//增值服务状态
	private boolean in_state = false;									//内部洗车状态
	private boolean tip_state = false;									//小费状态
	private boolean msg_state = false;//留言状态
	/**
	 * The running total shown to the user: the base from setBeanPrice plus every confirmed add-on.
	 */
	private double m_price = 0;											//该界面的总价格
	/**
	 * The base price; subtractAllMoney never takes the total down while it is not above this
	 * value.
	 */
	private double bean_price;											//美豆的总价格
	private static final int in_price = 10;								//内部洗车的费用
	private Handler mHandler;	
	
	public WashCarGridviewAdapter(Context context, List<Map<String, String>> list, TextView pay) {
		this.context = context;
		this.list = list;
		this.payMoney = pay;
		manageTask = new LizardReqManageTask(context);
		
		// A no-argument Handler binds to the Looper of the thread that builds the adapter, so the
		// dialogs below open on that thread. What 100 parses the server's "list" into msglist with
		// every phrase unselected, then opens the message dialog; what 101 opens it without
		// parsing anything.
		mHandler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					JSONObject json = (JSONObject) msg.obj;				//获取返回的Json对象
					msglist = new ArrayList<Map<String,String>>();		//实例化服务器返回的留言容器
					try {
						if(!json.isNull("list")){
							JSONArray jsonArray = json.getJSONArray("list");
							for(int i=0; i<jsonArray.length(); i++){
								JSONObject object = jsonArray.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("msg_id", object.getString("id"));
								map.put("msg_name", object.getString("content"));
								map.put("state", "0");
								msglist.add(map);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
                    // Runs even when parsing fails, so the dialog still opens, possibly with a
                    // partly filled msglist.
                    getLeaveMsgDialog(leaveMap, requestposition);
					break;
				case 101:
					getLeaveMsgDialog(leaveMap, requestposition);
					break;
				}
			}
		};
	}
	
	/**
	 * 设置数据源的方法
	 * @param list
	 */
	public void setData(List<Map<String, String>> list){
		this.list = list;
	}
	
	/**
	 * 初始化价格的方法
	 * @param price 洗车总价格
	 */
	public void setBeanPrice(double price){
		this.bean_price = price;
		this.m_price = price;
		payMoney.setText("共计"+String.format("%.2f", bean_price)+"元,确定下单");
	}
		
	@Override
	public int getCount() {
		// A null list shows an empty grid instead of throwing.
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.washcar_gridview_item, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.washcar_gridview_iv);
		final TextView tv = (TextView) convertView.findViewById(R.id.washcar_gridview_tv);
		final Map<String, String> map = list.get(position);
		iv.setImageResource(Integer.parseInt(map.get("image")));
		tv.setText(map.get("title"));
		// The image set from "image" just above is replaced here by the pressed or normal drawable
		// for this position.
		if(map.get("state").equals("1")){
			// Both image arrays have three entries, so a fourth grid item would throw
			// ArrayIndexOutOfBoundsException.
			iv.setImageResource(presslImages[position]);
			tv.setTextColor(context.getResources().getColor(R.color.washcar_title_id));
		}else{
			iv.setImageResource(normalImages[position]);
			tv.setTextColor(context.getResources().getColor(R.color.common_black));
		}
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The action is chosen by cell position, not by the map contents: 0 is the
				// interior wash, 1 the tip, 2 the message.
				switch(position){
				case 0://内洗
					inCleanDialog(map, position, in_price);
					break;
				case 1://小费
					getTipDialog(map, position);
					break;
				case 2://留言
					getLeaveMsgDialog(map, position);
					break;
				}
			}
		});
		
		// The title repeats the image's handler, so a tap on either part of the cell does the same
		// thing.
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(position){
				case 0://内洗
					inCleanDialog(map, position, in_price);
					break;
				case 1://小费
					getTipDialog(map, position);
					break;
				case 2://留言
					getLeaveMsgDialog(map, position);
					break;
				}
			}
		});
		
		return convertView;
	}

	/**
	 * 洗车增值服务
	 * @param map 被选中项
	 * @param position 位置下标值
	 * @param market_price 该项的价格
	 */
	private void inCleanDialog(final Map<String, String> map, final int position, final int market_price) {
	    String msg = "车辆内部清洗,需打开车门.增加费用"+market_price+"元";
        dialog = new LizardAlertDialog(context, context.getResources().getString(R.string.washcar_in_dialog_title), 
        		msg, context.getResources().getString(R.string.common_sure), context.getResources().getString(R.string.common_cancle), R.style.lizard_alert_dialog, new LizardAlertDialog.LizardAlertDialogListener() {
			
				@Override
				public void onClick(View v) {
					switch(v.getId()){
					case R.id.positiveButton:
						map.put("state", "1");
						list.set(position, map);
						notifyDataSetChanged();
						dialog.dismiss();
						//如果增值服务未被选中
						if(!inwashstate){
							m_price += market_price;
							payMoney.setText("共计"+String.format("%.2f", m_price)+"元,确定下单");
						}
						//更新增值服务状态
						inwashstate = true;
						in_state = true;
						break;
					case R.id.negativeButton:
						// Cancel subtracts only after a confirm, so cancelling an unchosen service
						// leaves the total alone.
						if(inwashstate){
							cancleService(map, position, market_price);
							inwashstate = false;
						}
						dialog.dismiss();
						in_state = false;
						break;
					}
				}
		});
        dialog.show();
	}
	
	/**
	 * 获取小费界面
	 * @param map 被选中项
	 * @param position 位置下标值
	 */
	private void getTipDialog(final Map<String, String> map, final int position) {
		tipdialog = new LizardTipDialog(context, context.getResources().getString(R.string.washcar_tip_dialog_title), 
				context.getResources().getString(R.string.common_sure), context.getResources().getString(R.string.common_cancle), R.style.lizard_alert_dialog, new LizardTipDialog.LizardTipDialogListener() {
			
			@Override
			public void callback(boolean flag, int price) {
				if(flag){
					map.put("state", "1");
					list.set(position, map);
					notifyDataSetChanged();
					tipdialog.dismiss();
					//判断默认值是否发生改变
					if(!(price == tips)){
						subtractAllMoney(tips);
						tips = price;
						m_price += price;
						payMoney.setText("共计"+String.format("%.2f", m_price)+"元,确定下单");
					}else{
						subtractAllMoney(tips);
						m_price += price;
						payMoney.setText("共计"+String.format("%.2f", m_price)+"元,确定下单");
					}
					tip_state = true;
				}else{
					// Uses the tip currently in the total before it is reset to 0.
					cancleService(map, position, tips);
					tips = 0;
					tipdialog.dismiss();
					tip_state = false;
				}
			}
		});
		tipdialog.show();
	}
	
	/**
	 * 获取留言界面
	 * @param map
	 * @param position
	 */
	private void getLeaveMsgDialog(final Map<String, String> map, final int position) {
		leaveMsgDialog = new LizardLeaveMsgDialog(context, context.getResources().getString(
				R.string.washcar_leavemsg_dialog_title), context.getResources().getString(R.string.common_sure),
				leaveMsg,context.getResources().getString(R.string.common_cancle), R.style.lizard_alert_dialog, new LizardLeaveMsgDialog.LizardLeaveMsgDialogListener() {
			
			@Override
			public void callback(boolean flag, String msg) {
				if(flag){
					map.put("state", "1");
					list.set(position, map);
					notifyDataSetChanged();
					leaveMsgDialog.dismiss();
					// The saved text is passed to the next message dialog when it is built.
					leaveMsg = msg;
					Log.i(TAG, "留言:"+leaveMsg);
					msg_state = true;
				}else{//取消
					// Cancel clears the selection but still keeps the typed text, so
					// getLeaveMessage returns null until the user confirms again.
					if(map.get("state").equals("1")){
						map.put("state", "0");
						list.set(position, map);
						notifyDataSetChanged();
						msg_state = false;
					}
					leaveMsg = msg;
				}
			}
		});
		leaveMsgDialog.show();
	}
	
	/**
	 * 获取账户下的所有留言
	 * @param map
	 * @param position
	 */
	private void getLeaveMessageHttp(Map<String, String> map, int position) {
		// The request finishes later, so the target item and position are kept in fields for the
		// Handler to use.
		requestposition = position;
		leaveMap = map;
		String m_token = UserInformSP.getIntance().getUserToken();
		Map<String, String> mapbean = new HashMap<String, String>();
		// Without a token no request is made; what 101 opens the dialog straight away.
		if(m_token == null || m_token.equals("")){
			Log.i(TAG, "token为空");
			mHandler.sendMessage(mHandler.obtainMessage(101));
		}else{
			mapbean.put("token", m_token);
			if (TANetWorkUtil.isNetworkAvailable(context)) {
				manageTask.startGetTask("yidaojia-app/user/message/getAllMessage", mapbean, new ILizardReqListener() {

							@Override
							public void onComplete(LizardResponse response,
									Exception e) {
								// An invalid response posts no message, so no dialog opens in that
								// case.
								if (response.isValid()) {
									if (response.isOKCode()) {
										mHandler.sendMessage(mHandler.obtainMessage(100,response.getmObjCon()));
									} else {
										mHandler.sendMessage(mHandler.obtainMessage(101, response.getInfo()));
									}
								}
							}
				
				}, false, false);
			}
		}
	}
	
	/**
	 * 取消预约服务
	 * @param map
	 * @param position
	 * @param price
	 */
	private void cancleService(Map<String, String> map, int position, int price){
		// Only a selected item is reverted and charged back, which stops a price being subtracted
		// twice.
		if(map.get("state").equals("1")){
			map.put("state", "0");
			list.set(position, map);
			notifyDataSetChanged();
			subtractAllMoney(price);
		}
	}
	
	/**
	 * 减去个别服务的加费
	 * @param price 该项服务的价格
	 */
	private void subtractAllMoney(int price) {
		double end = 0.00;
		// Subtracts only while the total is above the base. For example, 35 with a base of 25
		// minus 10 gives 25. At 25 with a base of 25, nothing changes.
		if(m_price > bean_price){
			end = m_price-price;
			m_price-=price;
			if(end > 0 || end == 0){
				payMoney.setText("共计"+String.format("%.2f", end)+"元,确定下单");
			}
		}		
	}
	
	/**
	 * 获取留言内容
	 * @return
	 */
	public String getLeaveMessage(){
		// Gives null unless a message has been confirmed.
		return msg_state ? this.leaveMsg : null;
	}
	
	/**
	 * 获取增值服务(内洗,是否改变)
	 * @return
	 */
	public boolean isAdditionState(){
		return in_state;
	}
	
	/**
	 * 获取小费数
	 * @return
	 */
	public int getTips(){
		// Gives 0 unless the tip dialog was last confirmed.
		return tip_state ? tips : 0;
	}
	
	/**
	 * 获取内洗价格
	 * @return
	 */
	public int getInCar(){
		// Gives the fixed interior fee of 10 only after a confirm, otherwise 0.
		return  in_state ? in_price : 0;
	}
	
	
}
