/*
 * Builds request holders for get, post and delete calls by creating a fresh holder and copying
 * each argument into it through its setters. No argument is checked, so a null URL, map or key
 * passes straight through. A null Context is simply not set, which leaves that field null.
 */
package com.belretra.lizard.http.request;

import android.content.Context;

import com.belretra.lizard.http.url.IUrl;

import java.util.Map;

public class LizardReqBodyFactory {

	/**
	 * 创建的普通GET请求
	 * 
	 * @param url
	 * @param isWriteCache
	 * @param isReadCache
	 * @return
	 */
	public LizardReqBody createBaseGetBody(IUrl url , boolean isWriteCache,
			boolean isReadCache) {
		// Only URL and cache flags are filled; context and token stay unset, unlike in
		// createGetBody.
		LizardReqBody body = new LizardReqBody();
		body.setUrl(url);
		body.setWriteCache(isWriteCache);
		body.setReadCache(isReadCache);
		return body;
	}


	/**
	 * 创建get请求
	 *
	 * @param url
	 * @param isWriteCache
	 * @param isReadCache
	 * @return
	 */
	public LizardReqBody createGetBody(IUrl url ,
									   boolean isWriteCache, boolean isReadCache,Context context) {
		LizardReqBody body = new LizardReqBody();
		body.setUrl(url);
		body.setReadCache(isReadCache);
		body.setWriteCache(isWriteCache);
		// Skipping the setter on null gives the same result as setting it, because a new holder
		// starts with a null context.
		if (context != null)
			body.setContext(context);
		return body;
	}


	/**
	 * 创建post请求
	 * @param url
	 * @param mValues 键值
	 * @param mKeyValue 同一个key中的值
	 * @param isWriteCache
	 * @param isReadCache
	 * @return
	 */
	public <T>  LizardReqPostBody<T> createPostBody(IUrl url , String mKeyValue, Map<String, String> mValues,
			T params, boolean isWriteCache,
			boolean isReadCache, Context context) {
		// The request code picks the extra form part by the runtime type of params: a byte array
		// or a String is sent under the field named by mKeyValue, a File under a fixed field, and
		// any other type adds nothing.
		LizardReqPostBody<T> body = new LizardReqPostBody<T>();
		body.setUrl(url);
		body.setParams(params);
		body.setmKeyValue(mKeyValue);
		body.setmValues(mValues);
		body.setReadCache(isReadCache);
		body.setWriteCache(isWriteCache);
		if (context != null)
			body.setContext(context);
		return body;
	}

	public <T>  LizardReqPostBody<T> createPostBody(IUrl url , String mKeyValue, Map<String, String> mValues,
													Map<String, String[]> maparray, boolean isWriteCache,
													boolean isReadCache, Context context) {
		// This overload fills the array map in place of params, which the holder leaves unset.
		LizardReqPostBody<T> body = new LizardReqPostBody<T>();
		body.setUrl(url);
		body.setMaparray(maparray);
		body.setmKeyValue(mKeyValue);
		body.setmValues(mValues);
		body.setReadCache(isReadCache);
		body.setWriteCache(isWriteCache);
		if (context != null)
			body.setContext(context);
		return body;
	}


	/**
	 * 创建delete请求
	 * @param url
	 * @param mValues 键值
	 * @param mKeyValue 同一个key中的值
	 * @param isWriteCache
	 * @param isReadCache
	 * @return
	 */
	public <T>  LizardReqDeleteBody<T> createDeleteBody(IUrl url , String mKeyValue, Map<String, String> mValues,
														Map<String, String[]> maparray, boolean isWriteCache,
														boolean isReadCache, Context context) {
		// Fills the same fields as the array-map post overload, but into the delete holder type.
		LizardReqDeleteBody<T> body = new LizardReqDeleteBody<T>();
		body.setUrl(url);
		body.setMaparray(maparray);
		body.setmKeyValue(mKeyValue);
		body.setmValues(mValues);
		body.setReadCache(isReadCache);
		body.setWriteCache(isWriteCache);
		if (context != null)
			body.setContext(context);
		return body;
	}
}
