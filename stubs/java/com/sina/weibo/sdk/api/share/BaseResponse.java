/* Stand-in for the Weibo sharing SDK's response: see WBConstants.ErrorCode. */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
