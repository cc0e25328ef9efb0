/* Stand-in for the Weibo sharing SDK's message of text, image and web page. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;

	/** the text handed to the app */
	public String toText() {
		String text = textObject == null ? "" : textObject.shareText();
		return mediaObject == null ? text : text + " " + mediaObject.shareText();
	}
}
