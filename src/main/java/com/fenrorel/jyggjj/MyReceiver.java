/*
 * Handles JPush broadcasts in two ways. A received custom message is rebroadcast under
 * MainActivity's action, but only while MainActivity.isForeground is set. An opened notification
 * starts DialogActivity with the alert text and a url read from the extra JSON. Intents without
 * extras are dropped before either branch.
 */
package com.fenrorel.jyggjj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.fenrorel.jyggjj.activity.DialogActivity;
import com.fenrorel.jyggjj.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送消息接收：前台时转发自定义消息，点开通知时弹出消息框
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// When the main screen isn't in front, the message is dropped, not queued.
			if (MainActivity.isForeground) {
				Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
				msgIntent.putExtra(MainActivity.KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				// Extras are attached only when non-blank, so listeners may find KEY_EXTRAS
				// absent.
				if (!ExampleUtil.isEmpty(extras)) {
					msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
				}
				context.sendBroadcast(msgIntent);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String url = "";
			try {
				// A missing extra parses as "{}", and optString gives "" for a missing url.
				// Malformed JSON is printed and also leaves url as "".
				url = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}")).optString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent dialog = new Intent(context, DialogActivity.class);
			dialog.putExtra("msg", bundle.getString(JPushInterface.EXTRA_ALERT));
			dialog.putExtra("url", url);
			// A receiver's context is not an Activity, so starting one needs NEW_TASK.
			dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(dialog);
		}
	}
}
