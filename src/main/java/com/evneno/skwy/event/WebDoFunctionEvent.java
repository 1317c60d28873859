package com.evneno.skwy.event;

/**
 * Asks the web page screen to run the page's success callback with a parameter.
 */
public class WebDoFunctionEvent {
	private boolean doSuccessFunction;
	private String parameter;

	public WebDoFunctionEvent(boolean doSuccessFunction, String parameter) {
		this.doSuccessFunction = doSuccessFunction;
		this.parameter = parameter;
	}

	public boolean isDoSuccessFunction() {
		return doSuccessFunction;
	}

	public String getParameter() {
		return parameter;
	}
}
