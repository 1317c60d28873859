/*
 * Stand-in for Umeng's UmengUpdateListener (com.umeng.update): told the result of an update
 * check (status 1 = no update).
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
