/* Stand-in for the WeChat sharing SDK's API. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** false when WeChat is not installed */
	boolean sendReq(BaseReq req);
}
