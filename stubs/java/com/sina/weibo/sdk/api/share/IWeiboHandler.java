/* Stand-in for the Weibo sharing SDK's callbacks. */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Request {
		void onRequest(BaseRequest request);
	}

	interface Response {
		void onResponse(BaseResponse response);
	}
}
