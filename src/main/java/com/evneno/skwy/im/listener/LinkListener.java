/*
 * Callback pair that reports success, or failure with a hint string.
 */
package com.evneno.skwy.im.listener;

/**
 * 回调接口
 */
public interface LinkListener {
	public void onSuccess();

	public void onError(String errorHint);
}
