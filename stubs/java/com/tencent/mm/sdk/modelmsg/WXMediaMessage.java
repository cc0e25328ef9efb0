/* Stand-in for the WeChat sharing SDK's message: title, description, content and thumbnail. */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public interface IMediaObject {
		/** the content as the text handed to the app */
		String shareText();
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;
	public Bitmap thumb;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap thumb) {
		this.thumb = thumb;
	}
}
