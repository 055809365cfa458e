package com.belretra.lizard.http.url;

import java.util.Map;

/**
 * 创建应用接口的URL
 */
public class LizardURLFactory {

	/**
	 * @param protocol 协议地址
	 * @param params   参数, 可以为null
	 */
	public LizardURL createURL(String protocol, Map<String, String> params) {
		// Each call builds a new URL; nothing is cached or shared.
		return new LizardURL(protocol, params);
	}
}
