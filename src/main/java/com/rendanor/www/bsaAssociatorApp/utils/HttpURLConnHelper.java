/*
 * Sends a URL-encoded form as a UTF-8 POST and reads the whole reply as UTF-8 text. post throws on
 * I/O errors and on non-2xx statuses, while doPostSubmit prints those and returns null instead.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpURLConnHelper {

	/**
	 * 以表单方式 POST，返回响应正文；失败时返回 null
	 *
	 * @param formBody 如 "username=a&password=b"
	 */
	public static String doPostSubmit(String url, String formBody) {
		try {
			return post(url, formBody);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 以表单方式 POST，返回响应正文，非 2xx 时抛出异常 */
	public static String post(String url, String formBody) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Both connecting and reading give up after 10 seconds, which surfaces as an
			// IOException.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.getOutputStream().write(formBody.getBytes("UTF-8"));
			// Integer division groups the statuses: 200 and 204 give 2 and pass, while 302 and 404
			// give 3 and 4 and throw.
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs whether the request succeeded or threw.
			conn.disconnect();
		}
	}
}
