/*
 * Shows short or long toasts at the center, the bottom or the default position through one lazily
 * created singleton that keeps a single Toast. The first show call builds that Toast with its own
 * context, duration and gravity. Every later call, whichever method it is, only replaces the text
 * and shows the Toast again.
 */
package com.fenrorel.jyggjj.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    private static ToastUtils toastUtil;

    private ToastUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every call after.
     */
    public static ToastUtils getInstance() {
        if (toastUtil == null) {
            toastUtil = new ToastUtils();
        }
        return toastUtil;
    }

    /**
     * 显示在屏幕中央，短格式
     */
    public void showMiddleToast(Context context, String content) {
        if (toast == null) {
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    /**
     * 显示在屏幕中央，长格式
     */
    public void showMiddleLengthToast(Context context, String content) {
        if (toast == null) {
            toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
            toast .setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    /**
     * Shared by all five show methods and never reset to null, so the duration and gravity chosen
     * by the first caller stay for the life of the singleton.
     */
    private Toast toast = null;

    /**
     * 普通长度的toast
     */
    public void showNormalToast(Context context, String content) {
        if (toast == null) {
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }
    
    /**
     * 长格式 
     */
    public void showLongToast(Context context, String content){
    	// Example: after showMiddleToast has run once, this call only changes the text, so the
    	// message still appears centered and for the short duration.
    	if(toast == null){
			toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
		}else{
			toast.setText(content);
		}
    	
    	toast.show();
    }

    /**
     * 屏幕底部
     */
    public void showBottomToast(Context context, String content) {
        if (toast == null) {
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

}
