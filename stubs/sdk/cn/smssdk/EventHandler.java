/*
 * Stand-in for Mob SMS's EventHandler (cn.smssdk): told the outcome of an SMS SDK event. The
 * stand-in SDK sends no SMS, so it never calls it; the app's own server verifies codes.
 */
package cn.smssdk;

public abstract class EventHandler {
	public abstract void afterEvent(int event, int result, Object data);
}
