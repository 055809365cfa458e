/*
 * Mutable holder for the settings of one request: a URL object that renders itself in more than
 * one form, cache read and write flags, a token string and an Android Context. Callers set it
 * through plain setters and the request code reads it back.
 */
package com.belretra.lizard.http.request;

import android.content.Context;

import com.belretra.lizard.http.url.IUrl;

public class LizardReqBody {

	/** 封装一个不确定的URL，便于统一管理 */
	private IUrl url;

	/** 是否写缓存 */
	private boolean isWriteCache;

	/** 是否读缓存 */
	private boolean isReadCache;

	/** 用于判断是否用户登录过 ，获取token*/
	private String token;

	/**
	 * Stays null unless set; the factory methods skip the setter when handed a null context.
	 */
	private Context context;

	public IUrl getUrl() {
		return url;
	}

	public void setUrl(IUrl url) {
		this.url = url;
	}

	public boolean isWriteCache() {
		return isWriteCache;
	}

	public void setWriteCache(boolean isWriteCache) {
		this.isWriteCache = isWriteCache;
	}

	public boolean isReadCache() {
		return isReadCache;
	}

	public void setReadCache(boolean isReadCache) {
		this.isReadCache = isReadCache;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	
	

}
