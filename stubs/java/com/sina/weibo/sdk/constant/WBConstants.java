/* Stand-in for the Weibo sharing SDK's constants: result codes and the result's intent keys. */
package com.sina.weibo.sdk.constant;

public class WBConstants {
	public static final String RESPONSE_ERRCODE = "errCode";
	public static final String RESPONSE_ERRMSG = "errMsg";

	public interface ErrorCode {
		int ERR_OK = 0;
		int ERR_CANCEL = 1;
		int ERR_FAIL = 2;
	}
}
