/* Stand-in for the Weibo sharing SDK's request base. */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
	public String transaction;

	public abstract int getType();

	/** the text handed to the app */
	abstract String toText();
}
