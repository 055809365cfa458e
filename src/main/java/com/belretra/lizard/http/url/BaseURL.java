/*
 * Returns the stored URL unchanged for both NET and CACHE, and null before setUrl.
 */
package com.belretra.lizard.http.url;

/**
 * 完整的URL, 原样请求
 */
public class BaseURL implements IUrl {

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toStrURL(LizardURL.Type type) {
		return url;
	}
}
