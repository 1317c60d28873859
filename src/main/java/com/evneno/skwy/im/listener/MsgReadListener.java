/*
 * Callback that reports success with an unread-message flag, or failure with a hint string.
 */
package com.evneno.skwy.im.listener;

/**
 * 消息回调接口
 */
public interface MsgReadListener {
	public void onSuccess(boolean isUnReadMsg);

	public void onError(String errorHint);
}
