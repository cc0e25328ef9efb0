/* Stand-in for the Weibo sharing SDK's content base (no registry serves the SDK). */
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
	public String title;

	/** the content as the text handed to the app */
	abstract String shareText();
}
