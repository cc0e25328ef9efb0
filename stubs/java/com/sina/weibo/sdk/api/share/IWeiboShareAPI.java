/* Stand-in for the Weibo sharing SDK's API. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
	boolean registerApp();

	boolean isWeiboAppInstalled();

	boolean isWeiboAppSupportAPI();

	/** false when Weibo is not installed */
	boolean sendRequest(Activity activity, BaseRequest request);

	/** hands a result that Weibo sent back in the intent to the handler */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
