/*
 * Holds what a POST request uploads: one typed value under its own form key, plus plain key/value
 * pairs. Both have getters for the sender, while the multi-value map has only a setter.
 */
package com.belretra.lizard.http.request;

import java.util.Map;

/**
 * POST请求: 键值对和参数作为multipart表单发送
 */
public class LizardReqPostBody<T> extends LizardReqBody {

	/** 上传的内容: byte[], File 或 String */
	private T params;

	/** params 的表单键 */
	private String mKeyValue;

	/** 普通键值对 */
	private Map<String, String> mValues;

	/** 同一个键的多个值 (LizardReqImpl 不发送) */
	private Map<String, String[]> maparray;

	/**
	 * T is not checked, so any type can be stored, though the field comment expects byte[], File
	 * or String.
	 */
	public T getParams() {
		return params;
	}

	public void setParams(T params) {
		this.params = params;
	}

	public String getmKeyValue() {
		return mKeyValue;
	}

	public void setmKeyValue(String mKeyValue) {
		this.mKeyValue = mKeyValue;
	}

	public Map<String, String> getmValues() {
		return mValues;
	}

	public void setmValues(Map<String, String> mValues) {
		this.mValues = mValues;
	}

	public void setMaparray(Map<String, String[]> maparray) {
		this.maparray = maparray;
	}
}
