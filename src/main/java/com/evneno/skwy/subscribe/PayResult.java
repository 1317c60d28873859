/*
 * Takes the text between "resultStatus={" and the next "}" as the status, for example "9000". If
 * either marker is missing the status stays null, and a null input throws.
 */
package com.evneno.skwy.subscribe;

/**
 * The Alipay result text, "resultStatus={9000};memo={...};result={...}"; status "9000" means paid.
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		String prefix = "resultStatus={";
		int start = rawResult.indexOf(prefix);
		if (start >= 0) {
			start += prefix.length();
			int end = rawResult.indexOf('}', start);
			if (end >= 0) {
				resultStatus = rawResult.substring(start, end);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
