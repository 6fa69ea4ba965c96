/*
 * Turns a map into a URL-encoded form body, posts it through HttpURLConnHelper and returns the
 * response text.
 */
package com.rendanor.www.bsaAssociatorApp.network;

import com.rendanor.www.bsaAssociatorApp.utils.HttpURLConnHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

	/**
	 * 以表单方式 POST 参数，返回响应正文；null 值按空字符串发送
	 */
	public static String sendPushRequest(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		// Pairs are joined with '&' in the map's iteration order, and a space encodes as '+'. For
		// example, token=ab and score=5 become "token=ab&score=5", though a HashMap may order them
		// differently.
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		return HttpURLConnHelper.post(url, form.toString());
	}

	/**
	 * Does the same as sendPushRequest but is declared to throw Exception.
	 */
	public static String getResultForHttpPost(String url, Map<String, String> params) throws Exception {
		return sendPushRequest(url, params);
	}
}
