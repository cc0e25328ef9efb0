/* Stand-in for the WeChat sharing SDK's web page content. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	@Override
	public String shareText() {
		return webpageUrl;
	}
}
