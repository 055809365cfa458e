/*
 * Holds app-wide state: a static handle to itself, a list of open activities filled through
 * addList and pruned as each one is destroyed, and a shared in-memory map. On creation it starts a
 * Baidu location client. Its listener writes the first non-empty city into UserInformSP and then
 * stops the client. ExitApp finishes every tracked activity. jumpActivity and jumpHomeActivity
 * start one screen before calling ExitApp; startActivity only queues the launch, so that screen is
 * created after the list is cleared and is not finished.
 */
package com.belretra.lizard.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belretra.lizard.activity.HomeActivity;
import com.belretra.lizard.activity.LoginActivity;
import com.belretra.lizard.sp.UserInformSP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用: 保存打开的页面 (销毁时移除), 内存缓存, 定位当前城市
 */
public class LizardApplicaction extends Application {

	/**
	 * Stays null until onCreate runs, so Utils.getCarInformFile and every other getInstance()
	 * caller must run after the application is created.
	 */
	private static LizardApplicaction instance;

	/** 定位, 得到城市后存入 UserInformSP 并停止 */
	public static LocationClient location;

	/** 打开过的页面 */
	private List<Activity> activityList = new ArrayList<Activity>();

	/** 内存缓存 */
	private Map<String, Object> map = new HashMap<String, Object>();

	public static LizardApplicaction getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Initialises the preferences with a context before the listener below uses the no-arg
		// getIntance().
		UserInformSP.getIntance(this);
		location = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		location.setLocOption(option);
		// A result with no city is ignored and the client keeps running. Only the first result
		// that has a city is stored, because the client is stopped right after it.
		location.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getCity())) {
					UserInformSP.getIntance().setUserCity(bdLocation.getCity());
					location.stop();
				}
			}
		});
		// Started only after the option and the listener are in place, so the first result already
		// carries an address and is delivered.
		location.start();
		// 页面销毁后不再记录
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Dropping destroyed pages keeps ExitApp and finishActivity from finishing them a
				// second time. Removing a page that was never added does nothing.
				activityList.remove(activity);
			}
		});
	}

	public Map<String, Object> getMap() {
		return map;
	}

	/**
	 * 记录页面, 同一页面只记一次
	 */
	public void addList(Activity activity) {
		// A page added twice is stored once, so ExitApp finishes it once.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * 关闭某一类的页面
	 */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy because the loop removes from activityList, which would break an
		// iterator over the list itself. Only exact class matches are finished; subclasses of cls
		// are kept.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
				activityList.remove(activity);
			}
		}
	}

	/**
	 * 关闭所有页面, 退出应用
	 */
	public void ExitApp() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared at once rather than waiting for each onActivityDestroyed, so a later addList
		// starts from an empty list.
		activityList.clear();
	}

	/**
	 * 密码修改后: 关闭所有页面, 重新登录
	 */
	public void jumpActivity(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		ExitApp();
	}

	/**
	 * 关闭所有页面, 只留下首页
	 */
	public void jumpHomeActivity(Activity activity) {
		activity.startActivity(new Intent(activity, HomeActivity.class));
		ExitApp();
	}
}
