/*
 * Empty event type: it has no fields, so only its class identifies it.
 */
package com.evneno.skwy.event;

/**
 * Description 刷新我的帐户
 */
public class RefreshMyAccountEvent {

	public RefreshMyAccountEvent() {

	}
}
