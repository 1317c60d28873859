/*
 * Stand-in for the Qiniu Android SDK's UpCompletionHandler (com.qiniu.android.storage): told on
 * the main thread how an upload ended.
 */
package com.qiniu.android.storage;

import org.json.JSONObject;

import com.qiniu.android.http.ResponseInfo;

public interface UpCompletionHandler {
	/** response is the JSON answer of the upload, null when there was none. */
	void complete(String key, ResponseInfo info, JSONObject response);
}
