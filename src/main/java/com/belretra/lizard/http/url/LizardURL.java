/*
 * Builds an app endpoint URL from a path and optional parameters. The constructor encodes the
 * parameters once into a query string. toStrURL returns the path plus query as a cache key, or for
 * a real request prefixes the host and port that LizardHttpServer reports at the time of each
 * call.
 */
package com.belretra.lizard.http.url;

import com.belretra.lizard.http.LizardHttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 应用接口的URL: 主机和端口来自LizardHttpServer, 参数拼在查询串里
 */
public class LizardURL implements IUrl {

	public enum Type {
		/** 真正请求的地址 */
		NET,
		/** 缓存用的键 */
		CACHE
	}

	/** 协议地址, 如 "yidaojia-app/user/login/exit", 不带开头的斜杠 */
	private String protocol;

	/** URL编码后的参数, 没有参数时为空串 */
	private String query;

	LizardURL(String protocol, Map<String, String> params) {
		this.protocol = protocol;
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		// Joins the pairs as key=value with "&" in map order and UTF-8 encoding, so {q="a b"}
		// becomes "q=a+b". With no pairs the result is an empty string, and no "?" is added.
		query = URLEncodedUtils.format(pairs, "UTF-8");
	}

	@Override
	public String toStrURL(Type type) {
		String path = query.isEmpty() ? protocol : protocol + "?" + query;
		if (type == Type.CACHE) {
			return path;
		}
		return "http://" + LizardHttpServer.getLocalHost() + ":"
				+ LizardHttpServer.getPort() + "/" + path;
	}
}
