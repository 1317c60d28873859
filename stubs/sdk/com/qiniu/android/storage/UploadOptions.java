/*
 * Stand-in for the Qiniu Android SDK's UploadOptions (com.qiniu.android.storage), with the
 * constructor the app calls. Only params ("x:..." user variables) and the MIME type are used;
 * the app passes false and null for the CRC check and the progress and cancel handlers.
 */
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {
	final Map<String, String> params;
	final String mimeType;

	public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
			Object progressHandler, Object cancellationSignal) {
		this.params = params;
		this.mimeType = mimeType;
	}
}
