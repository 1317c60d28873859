/*
 * Stand-in for the Qiniu Android SDK's ResponseInfo (com.qiniu.android.http): the outcome of an
 * upload by the stand-in UploadManager. The app reads none of it.
 */
package com.qiniu.android.http;

public final class ResponseInfo {
	/** HTTP status of the upload answer, -1 when none came. */
	public final int statusCode;
	/** Why the upload failed, null when it got an answer. */
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}
}
