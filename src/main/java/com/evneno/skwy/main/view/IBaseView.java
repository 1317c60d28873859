/*
 * Operations a base screen exposes: PD running flags, message display, a running check and
 * starting automatic login.
 */
package com.evneno.skwy.main.view;

public interface IBaseView {
	public boolean isRunningPD();
	public void setIsRunningPD(boolean isRunningPD);
	public void setIsRunningPDThread(boolean isRunningPDThread);
	public void showMessage(String msg);
	public void checkRunning();
	public void startAutoLogin();
}
