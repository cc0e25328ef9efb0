/* Stand-in for the Weibo sharing SDK's text content. */
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
	public String text;

	@Override
	String shareText() {
		return text;
	}
}
