/* Stand-in for the Weibo sharing SDK's single message. */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public BaseMediaObject mediaObject;

	/** the text handed to the app */
	public String toText() {
		return mediaObject.shareText();
	}
}
