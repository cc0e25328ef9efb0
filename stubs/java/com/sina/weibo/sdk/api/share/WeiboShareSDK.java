/*
 * Stand-in for the Weibo sharing SDK: a send hands the message's text to Weibo with an intent
 * when Weibo is installed; without it the API says Weibo is not installed.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {
	private static final String PACKAGE = "com.sina.weibo";

	public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return isWeiboAppInstalled();
			}

			@Override
			public boolean isWeiboAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return isWeiboAppInstalled();
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				if (!isWeiboAppInstalled()) {
					return false;
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setPackage(PACKAGE);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, request.toText());
				intent.putExtra("transaction", request.transaction);
				activity.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(WBConstants.RESPONSE_ERRCODE)) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(WBConstants.RESPONSE_ERRCODE, WBConstants.ErrorCode.ERR_FAIL);
				response.errMsg = intent.getStringExtra(WBConstants.RESPONSE_ERRMSG);
				handler.onResponse(response);
				return true;
			}
		};
	}
}
