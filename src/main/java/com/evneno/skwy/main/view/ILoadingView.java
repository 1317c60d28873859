/*
 * Loading screen operations: receive an advertisement image URL, show messages, open the main
 * activity.
 */
package com.evneno.skwy.main.view;

public interface ILoadingView {

	public void getAdvertisementImage(String imgurl);
	public void startMainActivity();
	public void showMessage(String msg);
}
