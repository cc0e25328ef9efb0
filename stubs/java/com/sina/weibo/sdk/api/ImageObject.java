/* Stand-in for the Weibo sharing SDK's image content. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
	public Bitmap image;

	public void setImageObject(Bitmap image) {
		this.image = image;
	}

	@Override
	String shareText() {
		return null;
	}
}
