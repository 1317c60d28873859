/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). No payment can be made here: pay
 * answers the user-cancelled result (resultStatus 6001). Only a test may make it answer paid
 * (9000) through setPaidForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean sPaidForTest;

	public PayTask(Activity activity) {
	}

	/** Test use only: true makes pay answer paid, false cancelled again. */
	public static void setPaidForTest(boolean paid) {
		sPaidForTest = paid;
	}

	/** Answers at once, in Alipay's result format. */
	public String pay(String orderInfo) {
		if (sPaidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
