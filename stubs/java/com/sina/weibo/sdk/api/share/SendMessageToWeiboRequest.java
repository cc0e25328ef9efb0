/* Stand-in for the Weibo sharing SDK's single message request. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
	public WeiboMessage message;

	@Override
	public int getType() {
		return 1;
	}

	@Override
	String toText() {
		return message.toText();
	}
}
