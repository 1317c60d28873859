/*
 * Stand-in for the WeChat SDK's ConstantsAPI (com.tencent.mm.sdk.constants): the kind of a
 * response, as BaseResp.getType() gives it.
 */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
	/** A payment (PayReq / PayResp). */
	public static final int COMMAND_PAY_BY_WX = 5;
}
