/*
 * An upload credential pair: the file key to store under and its token.
 */
package com.evneno.skwy.basedate;

/**
 * 七牛上传凭证：文件名（key）和 token
 */
public class ImageUpdateInfo {

	private String key;
	private String token;

	public String getKey() {
		return key;
	}

	public String getToken() {
		return token;
	}
}
