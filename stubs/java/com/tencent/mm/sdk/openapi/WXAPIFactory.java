/*
 * Stand-in for the WeChat sharing SDK: a send hands the message to WeChat with an intent when
 * WeChat is installed, and answers false otherwise.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public class WXAPIFactory {
	static final String PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return isInstalled();
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isInstalled() || !(req instanceof SendMessageToWX.Req)) {
					return false;
				}
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				WXMediaMessage message = send.message;
				String text = message.description;
				if (message.mediaObject != null && message.mediaObject.shareText() != null
						&& !message.mediaObject.shareText().equals(text)) {
					text = text == null ? message.mediaObject.shareText() : text + " " + message.mediaObject.shareText();
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setPackage(PACKAGE);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, message.title);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				intent.putExtra("scene", send.scene);
				intent.putExtra("transaction", send.transaction);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			private boolean isInstalled() {
				try {
					context.getPackageManager().getPackageInfo(PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}
		};
	}
}
