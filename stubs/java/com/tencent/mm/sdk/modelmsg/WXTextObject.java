/* Stand-in for the WeChat sharing SDK's text content. */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	@Override
	public String shareText() {
		return text;
	}
}
