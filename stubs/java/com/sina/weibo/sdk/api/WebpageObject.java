/* Stand-in for the Weibo sharing SDK's web page content. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject extends BaseMediaObject {
	public String identify;
	public String description;
	public String actionUrl;
	public String defaultText;
	public Bitmap thumb;

	public void setThumbImage(Bitmap thumb) {
		this.thumb = thumb;
	}

	@Override
	String shareText() {
		return description + " " + actionUrl;
	}
}
