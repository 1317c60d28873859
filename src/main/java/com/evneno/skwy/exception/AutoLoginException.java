/*
 * Checked exception offering only a no-argument and a message constructor; callers must catch or
 * declare it.
 */
package com.evneno.skwy.exception;

/**
 * 未登录或登录已失效：服务器拒绝了当前的登录令牌（HTTP 401），需要重新登录。
 */
public class AutoLoginException extends Exception {

	public AutoLoginException() {
		super();
	}

	public AutoLoginException(String message) {
		super(message);
	}
}
