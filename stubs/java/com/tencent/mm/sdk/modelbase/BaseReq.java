/* Stand-in for the WeChat sharing SDK's request base (no registry serves the SDK). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
