/*
 * Stand-in for Umeng's UmengDialogButtonListener (com.umeng.update): told which button of the
 * update dialog was pressed. The stand-in agent never shows that dialog.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
