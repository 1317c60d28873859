/*
 * Main screen operations: select a tab by index with a first-start flag, show fragments, start
 * activities, pick a city, return an Intent and default city, log out and refresh.
 */
package com.evneno.skwy.main.view;

import android.content.Intent;
import android.os.Bundle;

import com.evneno.skwy.basedate.City;

public interface IMainView {
	public void checkRadioButton(int index,boolean isMyFirstStart);
	public void showMyFragment();
	public void startNewActivity(Intent intent);
	public void startSelectCity();
	public Intent getActivityIntent();
	public City getDefaultCity();
	public void showHotActivityFragment(Bundle bundle);
	public void logout();
	public void refreshMy();
}
