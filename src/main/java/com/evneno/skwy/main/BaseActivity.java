package com.evneno.skwy.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.evneno.skwy.common.MyLoadingDialog;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.view.IBaseView;

/**
 * Base of the app's screens: one loading dialog shown while a request of the screen
 * (setIsRunningPD) or of its presenters (setIsRunningPDThread, counted) is pending.
 */
public class BaseActivity extends Activity implements IBaseView {
	private MyLoadingDialog pd;
	private boolean runningPD = false;
	/** Pending presenter requests; several may run at once. */
	private int runningPDThread = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTaskManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		ActivityTaskManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean isRunningPD() {
		return runningPD || runningPDThread > 0;
	}

	/**
	 * true shows the dialog at once; false ends the screen's request and, as error paths rely on,
	 * also every pending presenter request.
	 */
	@Override
	public void setIsRunningPD(boolean isRunningPD) {
		runningPD = isRunningPD;
		if (isRunningPD) {
			checkRunning();
		} else {
			runningPDThread = 0;
		}
	}

	@Override
	public void setIsRunningPDThread(boolean isRunningPDThread) {
		if (isRunningPDThread) {
			runningPDThread++;
			checkRunning();
		} else if (runningPDThread > 0) {
			runningPDThread--;
		}
	}

	/**
	 * Shows the dialog while anything is pending and hides it once nothing is.
	 */
	@Override
	public void checkRunning() {
		if (isRunningPD()) {
			if (pd == null) {
				pd = MyLoadingDialog.createDialog(this, "");
			}
			if (!pd.isShowing() && !isFinishing()) {
				pd.show();
			}
		} else if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	@Override
	public void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Called when a request answers "login required" (995): opens the login screen.
	 */
	@Override
	public void startAutoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * Lets the content run under the status bar; callers pad their title bar by
	 * UserInfo.getWindowTitleHeight().
	 */
	protected void setStatusBarTranslucent() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
}
