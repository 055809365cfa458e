/*
 * Carries a form key, single-value pairs and multi-value pairs for a delete request. This class
 * has setters only and no getters.
 */
package com.belretra.lizard.http.request;

import java.util.Map;

/**
 * 删除请求的参数; 不是 LizardReqPostBody, 所以 LizardReqImpl 以GET发送
 */
public class LizardReqDeleteBody<T> extends LizardReqBody {

	private String mKeyValue;

	private Map<String, String> mValues;

	private Map<String, String[]> maparray;

	public void setmKeyValue(String mKeyValue) {
		this.mKeyValue = mKeyValue;
	}

	public void setmValues(Map<String, String> mValues) {
		this.mValues = mValues;
	}

	public void setMaparray(Map<String, String[]> maparray) {
		this.maparray = maparray;
	}
}
