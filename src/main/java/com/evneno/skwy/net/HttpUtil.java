package com.evneno.skwy.net;

import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.exception.AutoLoginException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求工具。登录令牌通过请求头 X-Auth-Token 发送（postRequestNoLogin 除外）。
 * 返回：HTTP 200 时为响应正文；401 抛出 AutoLoginException；连接失败抛出 ConnectTimeoutException；
 * 其他情况返回 null。
 */
public class HttpUtil {

	// 服务器地址，可用系统属性 skwy.host 指定
	public static String Host = System.getProperty("skwy.host", "http://127.0.0.1:8080");
	// 图片地址前缀
	public static String imgHost = System.getProperty("skwy.imgHost", Host + "/image/");

	// Mob 短信 SDK 参数（占位值）
	public static String mobAppKey = "skwy-mob-appkey";
	public static String mobAppsecret = "skwy-mob-appsecret";
	// 国家区号
	public static String mobCountryNum = "86";

	private static final String TOKEN_HEADER = "X-Auth-Token";
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	public static String getImageUrl(String key) {
		return getImageUrl(key, null);
	}

	public static String getImageUrl(String key, String style) {
		return imgHost + (key == null ? "" : key) + (style == null ? "" : style);
	}

	public static String getRequest(String url) throws ConnectTimeoutException, AutoLoginException {
		return request("GET", url, null, null, true);
	}

	public static String postRequestJson(String url, JSONObject body) throws ConnectTimeoutException,
			AutoLoginException {
		return request("POST", url, "application/json", body == null ? "" : body.toString(), true);
	}

	public static String postRequest(String url, Map<String, Object> params) throws ConnectTimeoutException,
			AutoLoginException {
		return request("POST", url, "application/json", toJson(params), true);
	}

	public static String postRequestNoLogin(String url, Map<String, Object> params) throws ConnectTimeoutException,
			AutoLoginException {
		return request("POST", url, "application/json", toJson(params), false);
	}

	public static String postFormRequest(String url, Map<String, Object> params) throws ConnectTimeoutException,
			AutoLoginException {
		StringBuilder sb = new StringBuilder();
		try {
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			}
		} catch (IOException e) {
			return null;
		}
		return request("POST", url, "application/x-www-form-urlencoded", sb.toString(), true);
	}

	private static String toJson(Map<String, Object> params) {
		return params == null ? "" : new JSONObject(params).toString();
	}

	private static String request(String method, String url, String contentType, String body, boolean withToken)
			throws ConnectTimeoutException, AutoLoginException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			if (withToken) {
				String token = UserInfo.getInstance().getSkwyToken();
				if (token != null && token.length() > 0) {
					conn.setRequestProperty(TOKEN_HEADER, token);
				}
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
			}
			try {
				conn.connect();
			} catch (ConnectException e) {
				throw new ConnectTimeoutException("连接失败: " + url);
			} catch (SocketTimeoutException e) {
				throw new ConnectTimeoutException("连接超时: " + url);
			}
			if (body != null) {
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
				throw new AutoLoginException("请先登录");
			}
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return new String(buf.toByteArray(), "UTF-8");
		} catch (ConnectTimeoutException e) {
			throw e;
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
