/*
 * Builds and shows an AlertDialog with a positive button. With force set, the negative button is
 * left out and neither back nor outside taps can dismiss it.
 */
package com.fenrorel.jyggjj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHelper {

	/**
	 * 确认对话框；强制时没有取消按钮，也不能关闭
	 */
	public static void Confirm(Activity activity, CharSequence title, CharSequence message,
			CharSequence okText, DialogInterface.OnClickListener ok, CharSequence cancelText,
			boolean force, DialogInterface.OnClickListener cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(okText, ok);
		if (!force) {
			builder.setNegativeButton(cancelText, cancel);
		}
		// cancelText and cancel are ignored when force is true.
		builder.setCancelable(!force);
		builder.show();
	}
}
