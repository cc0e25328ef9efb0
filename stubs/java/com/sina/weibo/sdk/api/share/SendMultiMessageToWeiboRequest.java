/* Stand-in for the Weibo sharing SDK's multi message request. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
	public WeiboMultiMessage multiMessage;

	@Override
	public int getType() {
		return 1;
	}

	@Override
	String toText() {
		return multiMessage.toText();
	}
}
