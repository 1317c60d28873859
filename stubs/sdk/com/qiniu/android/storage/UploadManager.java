/*
 * Stand-in for the Qiniu Android SDK's UploadManager (com.qiniu.android.storage). Instead of
 * Qiniu's hosts it posts the file to the backend replacement: POST HttpUtil.Host + "/upload"
 * with key, token and the options' params as query parameters and the file bytes as the body,
 * on a background thread; the handler gets the answer on the main thread.
 */
package com.qiniu.android.storage;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

import com.evneno.skwy.net.HttpUtil;
import com.qiniu.android.http.ResponseInfo;

public final class UploadManager {

	public void put(final String filePath, final String key, final String token,
			final UpCompletionHandler completionHandler, final UploadOptions options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int statusCode = -1;
				String error = null;
				JSONObject response = null;
				try {
					StringBuilder url = new StringBuilder(HttpUtil.Host).append("/upload?key=")
							.append(URLEncoder.encode(key, "UTF-8")).append("&token=")
							.append(URLEncoder.encode(token, "UTF-8"));
					if (options != null && options.params != null) {
						for (Map.Entry<String, String> param : options.params.entrySet()) {
							url.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
									.append(URLEncoder.encode(param.getValue(), "UTF-8"));
						}
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", options != null && options.mimeType != null
							? options.mimeType : "application/octet-stream");
					InputStream file = new FileInputStream(filePath);
					OutputStream out = conn.getOutputStream();
					try {
						copy(file, out);
					} finally {
						file.close();
						out.close();
					}
					statusCode = conn.getResponseCode();
					InputStream in = statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					if (in != null) {
						copy(in, body);
						in.close();
					}
					conn.disconnect();
					response = new JSONObject(body.toString("UTF-8"));
				} catch (Exception e) {
					error = e.toString();
				}
				final ResponseInfo info = new ResponseInfo(statusCode, error);
				final JSONObject answer = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						completionHandler.complete(key, info, answer);
					}
				});
			}
		}).start();
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
