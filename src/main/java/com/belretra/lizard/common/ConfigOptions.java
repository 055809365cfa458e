/*
 * Singleton that writes and reads the user's session and settings values through
 * SharedPreferencesUtil, spread over the LIZARD_DB, MESSAGE_DB, MESSAGE_REMIND and AUTO_POSITION
 * stores. Only the token is also held in memory, and getToken reloads that copy from storage
 * whenever it gets a context. String setters skip null or empty input, so a blank value never
 * overwrites a stored one, and string getters return "" when the context is null. Boolean setters
 * and getters hand the context straight to SharedPreferencesUtil without a null check. The
 * password is stored only as the output of Utils.passworldHash.
 */
package com.belretra.lizard.common;

import android.content.Context;
import android.text.TextUtils;

import com.belretra.lizard.sp.SharedPreferencesUtil;
import com.belretra.lizard.utils.Utils;

/**
 * ConfigOptions，系统配置项参数管理
 * */
public class ConfigOptions {
	private static final String TAG = ConfigOptions.class.getName();
	/**
	 * Created on first use inside getInstance and shared by every caller afterwards.
	 */
	private static ConfigOptions m_coInstance = null;
	
	/**
	 * In-memory copy of the token; starts as "", is set by SaveToken and is reloaded by getToken.
	 */
	private String m_strToken = "";//token

	private ConfigOptions() {
	};

	/**
	 * Synchronized on the class, so two threads calling at the same time cannot each create an
	 * instance.
	 */
	public synchronized static ConfigOptions getInstance() {
		if (m_coInstance == null) {
			m_coInstance = new ConfigOptions();
		}
		return m_coInstance;
	}
	
	/**
	 * 保存Token
	 * @param str
	 */
	public void SaveToken(Context context,String str){
		// The cache is updated before the emptiness check. SaveToken(ctx, "") therefore clears the
		// in-memory token but leaves the stored one, and a later getToken(null) returns "".
		this.m_strToken = str;
		if (!TextUtils.isEmpty(m_strToken)) {
			SharedPreferencesUtil.putSharePreStr(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_ACCESSTOKEN,
				m_strToken);
		}
	}
	
	
	/**
	 * 获取保存的Token
	 */
	public String getToken(Context context){
		// With a null context, no read happens and the last cached value is returned, which is ""
		// if nothing was set in this process.
		if (context != null) {
			this.m_strToken = SharedPreferencesUtil.getSharePreStr(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_ACCESSTOKEN);
			
		}
		return this.m_strToken;
	}
	
	/**
	 * 保存的Token Remove
	 */
	public void RemoveToken(Context context){
		// The check uses the cached field, not storage. A token saved in an earlier run is only
		// removed after getToken or SaveToken has loaded it here, and the field keeps its value
		// after removal.
		if (!TextUtils.isEmpty(m_strToken)) {
			SharedPreferencesUtil.removeSharePreStr(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_ACCESSTOKEN);
		}
	}
	
	
	/**
	 * 保存登陆的phone
	 */
	public void SavePhone(Context context,String strphone){
		// A null context or null/empty phone makes this a no-op, so any previously stored phone
		// stays.
		if(context != null &&strphone != null && !strphone.isEmpty()){
			SharedPreferencesUtil.putSharePreStr(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_PHONE,strphone);
		}
	}
	
	/**
	 * 保存推送消息 db 文件名
	 * @param context
	 * @param dbname
	 */
	public void saveMessageDbName(Context context, String dbname) {
		if(context != null &&dbname != null && !dbname.isEmpty()){
			// Written to MESSAGE_DB, a separate store from the LIZARD_DB used by the other string
			// values; getMessageDbName reads the same store and key.
			SharedPreferencesUtil.putSharePreStr(context, SharedPreferencesUtil.MESSAGE_DB, SharedPreferencesUtil.KEY_MESSAGE,dbname);
		}
	}
	
	/**
	 * 获取推送消息 db文件名
	 * @param context
	 * @return
	 */
	public String getMessageDbName(Context context) {
		String strphone = "";
		if(context != null){
			strphone =SharedPreferencesUtil.getSharePreStr(context, SharedPreferencesUtil.MESSAGE_DB, SharedPreferencesUtil.KEY_MESSAGE);
		}
		return strphone;
	}
	
	/**
	 * 获取登陆的phone
	 */
	public String getPhone(Context context){
		String strphone = "";
		if(context != null){
			strphone =SharedPreferencesUtil.getSharePreStr(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_PHONE);
		}
		return strphone;
	}
	
	/**
	 * 保存登陆成功PassWorld (只存散列)
	 */
	public void SavePassWorld(Context context,String password){
		if(context != null &&password != null && !password.isEmpty()){
			// Only the hash is written, so getPassWorld returns the hash and any comparison must
			// run the input through Utils.passworldHash first.
			SharedPreferencesUtil.putSharePreStr(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_PWASSWORLD,Utils.passworldHash(password));
		}
	}
	
	/**
	 * 获取登陆的PassWorld的散列
	 */
	public String getPassWorld(Context context){
		String strphone = "";
		if(context != null){
			strphone =SharedPreferencesUtil.getSharePreStr(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_PWASSWORLD);
		}
		return strphone;
	}
	
	/**
	 * 保存用户定位城市
	 */
	public void SaveUserCity(Context context,String city){
		if(context != null &&city != null && !city.isEmpty()){
			SharedPreferencesUtil.putSharePreStr(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_CITY,city);
		}
	}
	
	/**
	 * 获取用户定位的城市
	 */
	public String getUserCity(Context context){
		String city = "";
		if(context != null){
			city =SharedPreferencesUtil.getSharePreStr(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_CITY);
		}
		return city;
	}
	
	/**
	 * 保存推送id
	 * @param context
	 * @param channelid
	 */
	public void SaveChannelID(Context context,String channelid){
		if(context != null &&channelid != null && !channelid.isEmpty()){
			SharedPreferencesUtil.putSharePreStr(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_CHANNELID,channelid);
		}
	}
	
	/**
	 * 获取推送id
	 * @param context
	 * @return
	 */
	public String getChannelId(Context context){
		String channelid = "";
		if(context != null){
			channelid =SharedPreferencesUtil.getSharePreStr(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_CHANNELID);
		}
		return channelid;
	}
	
	/**
	 * @category 保存用户定位消息通知是否勾选(false代表未勾选，true代表已勾选)
	 * **/
	public void SaveUserLocationNoticationCheck(Context context,boolean state){
		// The context is passed through unchecked, and the value is read back by
		// getUserLocationNoticationCheck with the same store and key.
		SharedPreferencesUtil.putSharePreBoolean(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_LOCATION_NOCATION,state);
	}
	
	/**
	 * @category 保存用户首页消息气泡是否开启
	 * @param context
	 * @param state
	 */
	public void SaveMessageRemindCheck(Context context,boolean state){
		// Kept in the MESSAGE_REMIND store rather than LIZARD_DB; getMessageRemindCheck must use
		// the same store and key.
		SharedPreferencesUtil.putSharePreBoolean(context, SharedPreferencesUtil.MESSAGE_REMIND, SharedPreferencesUtil.KEY_MESSAGE_REMIND,state);
	}
	
	/**
	 * @category 获取首页消息通知是否开启状态
	 * @param context
	 * @return
	 */
	public boolean getMessageRemindCheck(Context context){
		// For a key never saved, the result is whatever default
		// SharedPreferencesUtil.getSharePreBoolean applies, not one set here.
		boolean state = SharedPreferencesUtil.getSharePreBoolean(context, SharedPreferencesUtil.MESSAGE_REMIND, SharedPreferencesUtil.KEY_MESSAGE_REMIND);
		return  state;
	}
	
	/**
	 * @category 保存自动定位状态
	 * @param context
	 * @param state
	 */
	public void SaveAutoLocationCheck(Context context,boolean state){
		// Stored under AUTO_POSITION, its own store, and paired with getAutoLocationCheck.
		SharedPreferencesUtil.putSharePreBoolean(context, SharedPreferencesUtil.AUTO_POSITION, SharedPreferencesUtil.KEY_AUTO_POSITION,state);
	}
	
	/**
	 * @category 获取自动定位开启状态
	 * @param context
	 * @return
	 */
	public boolean getAutoLocationCheck(Context context){
		boolean state = SharedPreferencesUtil.getSharePreBoolean(context, SharedPreferencesUtil.AUTO_POSITION, SharedPreferencesUtil.KEY_AUTO_POSITION);
		return  state;
	}
	
	/**
	 * @category 获取用户定位消息通知是否勾选(false代表未勾选，true代表已勾选)
	 * **/
	public boolean getUserLocationNoticationCheck(Context context){
		boolean state = SharedPreferencesUtil.getSharePreBoolean(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_LOCATION_NOCATION);
		return  state;
	}
	
	/**
	 * @category 保存用户设置我的车辆提醒中是否勾选复选框
	 * **/
	public void SaveUserMyCarNoticationCheck(Context context,boolean state){
		// Pairs with getUserMyCarNoticationCheck; both use LIZARD_DB and KEY_MYCAR_NOTICATION, so
		// renaming one key means changing both.
		SharedPreferencesUtil.putSharePreBoolean(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_MYCAR_NOTICATION,state);
	}
	
	/**
	 * @category 获取用户设置我的车辆提醒中是否勾选复选框
	 * **/
	public boolean getUserMyCarNoticationCheck(Context context){
		boolean state = SharedPreferencesUtil.getSharePreBoolean(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_MYCAR_NOTICATION);
		return  state;
	}
	
	/**
	 * @category 保存修改密码的以后返回状态
	 * */
	public void SaveChangePassworldState(Context context,boolean state){
		// Written to LIZARD_DB under KEY_CHANGEPASSWORLD and read back by getChangePassworldState.
		SharedPreferencesUtil.putSharePreBoolean(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_CHANGEPASSWORLD,state);
	}
	
	/**
	 * @category 获取修改密码的以后返回状态
	 * */
	public boolean getChangePassworldState(Context context){
		boolean state = SharedPreferencesUtil.getSharePreBoolean(context, SharedPreferencesUtil.LIZARD_DB, SharedPreferencesUtil.KEY_CHANGEPASSWORLD);
		return  state;
	}
}
