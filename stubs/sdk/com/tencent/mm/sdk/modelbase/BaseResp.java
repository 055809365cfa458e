// Stand-in for the WeChat open SDK: the common part of answers from WeChat. errCode 0 means done,
// -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	/** The command answered, e.g. ConstantsAPI.COMMAND_PAY_BY_WX. */
	public abstract int getType();
}
