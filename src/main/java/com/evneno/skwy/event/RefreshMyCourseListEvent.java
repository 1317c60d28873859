/*
 * Empty event type: it has no fields, so only its class identifies it.
 */
package com.evneno.skwy.event;

public class RefreshMyCourseListEvent {

	public RefreshMyCourseListEvent() {

	}
}
